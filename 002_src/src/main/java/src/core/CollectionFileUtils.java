/*
 * Keeps a registry of documents as lines of the form name;id in one text file, with an in-memory
 * copy loaded on first use. getDocuments fills the cache, getLastDocumentId derives the highest id
 * from it, and insertDocument appends a new line, updates both cached values and prepares the
 * per-document files under output//structure. After the first load the file is not read again, so
 * later changes made to it outside this instance are not seen.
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

import src.storageStructures.AddressTableFile;

public class CollectionFileUtils {
	/**
	 * -1 means not yet computed; getLastDocumentId replaces it on its first call.
	 */
	private int lastDocumentId = -1;
	private File collectionFile;
	private List documents;
	
	public CollectionFileUtils(File collectionFile) throws IOException {		
		// The directory is fixed and created whatever file is passed in; createNewFile then makes
		// an empty collection file if none exists, which needs the file's parent directory to
		// exist.
		new File("output//structure//collection").mkdirs();//Create directory structure for objects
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
				
				// Each line must be name;id with an integer id, so names must not contain ';'; a
				// line such as doc;3 yields name doc and id 3.
				String[] splittedString = stringRead.split(";");
				CollectionObject collectionObject = new CollectionObject(splittedString[0], Integer.parseInt(splittedString[1]));
				documentList.add(collectionObject);
				stringRead = bufferedReader.readLine();				
			}
			
			bufferedReader.close();
			setDocuments(documentList);
		}
		
		return documents;
	}
	
	public int getLastDocumentId() throws IOException{
		// Scans for the largest id, so ids 1, 4, 2 give 4; an empty collection gives 0, which
		// makes the first inserted document id 1.
		if(lastDocumentId == -1){
			List documentList = this.getDocuments();
			for(int i = 0; i < documentList.size(); i++){
				CollectionObject collectionObject = (CollectionObject)documentList.get(i);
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
		CollectionObject newDocument = new CollectionObject(documentName);
		//Find last document id and assign a new id for new document
		int lastDocumentId = this.getLastDocumentId();
		int newDocumentId = lastDocumentId + 1;
		newDocument.setDocumentId(newDocumentId);
		
		//Insert document to collection file
		FileWriter fileWriter = new FileWriter(this.collectionFile, true);
		BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
		bufferedWriter.write(newDocument.getDocumentName()+ ";" + newDocument.getDocumentId());
		bufferedWriter.newLine();
		bufferedWriter.close();
		fileWriter.close();
		
		// create the address table file if it does not exist
		File addFile = new File("output//structure//addressTable//addressTable.txt");
		// The address table file is created once, by the first insert that finds it missing.
		if (!addFile.exists()){
			AddressTableFile atf = new AddressTableFile("output//structure//addressTable//addressTable.txt", true);
			atf.close();
		}
		
		//Create identifier directory and file for the new document
		File identifierDir = new File("output//structure//identifier//");
		identifierDir.mkdirs();
		File identifierFile = new File("output//structure//identifier///" + newDocumentId + ".txt");
		identifierFile.createNewFile();
		
		//update document list
		List documents = this.getDocuments();
		documents.add(newDocument);
		this.setDocuments(documents);
		
		//update last document id
		this.setLastDocumentId(newDocumentId);
		return newDocumentId;
	}
	
	public static void main(String args[]) throws IOException{
		CollectionFileUtils collection = new CollectionFileUtils(new File("output//structure//collection//collection.txt"));
		System.out.println(collection.insertDocument("sample_document"));
	}

	public CollectionObject getDocument(String documentName) throws IOException {		
		List documents = this.getDocuments();
		// Linear search by exact name; returns the first match, or null when no entry has that
		// name.
		for(int i = 0; i < documents.size(); i++){
			CollectionObject collectionObject = (CollectionObject)documents.get(i);
			if(collectionObject.getDocumentName().equals(documentName))
				return collectionObject;
		}
		return null;
	}
}
