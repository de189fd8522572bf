/*
 * Keeps a schema store: a text file of name;id lines, one per registered schema file, cached in
 * memory after the first read, with each new id one more than the highest stored id. createSchema
 * registers a schema file and builds it through SchemaManager under that id, while loadSchema
 * reuses the stored id for a known name and falls back to createSchema otherwise. The registry
 * methods follow the same load, scan and append order as the collection registry but create no
 * per-document files.
 */
package src.core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import src.indexStructures.schema.Schema;
import src.indexStructures.schema.SchemaManager;

public class SchemaFileUtils {
	/**
	 * -1 marks an id not yet derived from the stored entries.
	 */
	private int lastDocumentId = -1;
	private File collectionFile;
	private List documents;
	
	public SchemaFileUtils(File collectionFile) throws IOException {		
		new File("output//structure//schemastore").mkdirs();//Create directory structure for objects
		collectionFile.createNewFile();
		this.collectionFile = collectionFile;
	}
	
	public void setDocuments(List documents){
		this.documents = documents;
	}
	
	public List getDocuments() throws IOException {		
		if(documents == null){
			List documentList = new ArrayList();
			FileReader fileReader = new FileReader(this.collectionFile);
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			
			String stringRead = bufferedReader.readLine();
			while(stringRead != null){
				
				// Lines must have the form name;id with an integer id, so a schema path containing
				// ';' would not parse.
				String[] splittedString = stringRead.split(";");
				SchemaObject collectionObject = new SchemaObject(splittedString[0], Integer.parseInt(splittedString[1]));
				documentList.add(collectionObject);
				stringRead = bufferedReader.readLine();				
			}
			
			bufferedReader.close();
			setDocuments(documentList);
		}
		
		return documents;
	}
	
	public int getLastDocumentId() throws IOException{
		// Largest stored id, or 0 for an empty store, so ids start at 1.
		if(lastDocumentId == -1){
			List documentList = this.getDocuments();
			for(int i = 0; i < documentList.size(); i++){
				SchemaObject collectionObject = (SchemaObject)documentList.get(i);
				if(lastDocumentId < collectionObject.getDocumentId())
					setLastDocumentId(collectionObject.getDocumentId());
			}
			
			if(documentList == null || documentList.size() <= 0)
				this.setLastDocumentId(0);
			
		}
		return lastDocumentId;
	}
	
	public void setLastDocumentId(int lastDocumentId){
		this.lastDocumentId = lastDocumentId;
	}
	
	public int insertDocument(String documentName) throws IOException{
		SchemaObject newDocument = new SchemaObject(documentName);
		//Find last document id and assign a new id for new document
		int lastDocumentId = this.getLastDocumentId();
		// For a store holding ids up to 5 this gives 6.
		int newDocumentId = lastDocumentId + 1;
		newDocument.setDocumentId(newDocumentId);
		
		//Insert document to schema store file
		FileWriter fileWriter = new FileWriter(this.collectionFile, true);
		BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
		bufferedWriter.write(newDocument.getDocumentName()+ ";" + newDocument.getDocumentId());
		bufferedWriter.newLine();
		bufferedWriter.close();
		fileWriter.close();	
		
		//update document list
		List documents = this.getDocuments();
		documents.add(newDocument);
		this.setDocuments(documents);
		
		//update last document id
		this.setLastDocumentId(newDocumentId);
		return newDocumentId;
	}
	
	
	public SchemaObject getDocument(String documentName) throws IOException {		
		List documents = this.getDocuments();
		for(int i = 0; i < documents.size(); i++){
			SchemaObject collectionObject = (SchemaObject)documents.get(i);
			if(collectionObject.getDocumentName().equals(documentName))
				return collectionObject;
		}
		return null;
	}
	
	public static void main(String args[]) throws IOException{
		SchemaFileUtils schema = new SchemaFileUtils(new File("output//structure//schemastore//schema.txt"));
        System.out.println(schema.insertDocument("data//SampleAnaesthesiaRecord.xsd"));
	}

	public Schema createSchema(String fileName) throws Exception {		
		//Insert schema to schema store
		int schemaID = this.insertDocument(fileName);
		SchemaManager schemaManager = new SchemaManager();
		Schema newSchema = schemaManager.createSchema(new File(fileName), schemaID);
		// Both tables are fetched before the manager is closed; their return values are not used
		// here.
		newSchema.getIDIndexedTable();
		newSchema.getValueIndexedTable();
		schemaManager.close();		
		return newSchema;		
	}

	public Schema loadSchema(String fileName) throws Exception {
		// Lookup is by exact string, so data//a.xsd and data/a.xsd count as different schemas and
		// the second would be registered again under a new id.
		SchemaObject schemaObject = this.getDocument(fileName);
		
		if(schemaObject != null){
			int schemaID = schemaObject.getDocumentId();
			SchemaManager schemaManager = new SchemaManager();		
			Schema loadedSchema = schemaManager.loadSchema(new File(fileName), false, schemaID);
			schemaManager.close();
			return loadedSchema;
		}else{
			return this.createSchema(fileName);
		}
	}
	
}
