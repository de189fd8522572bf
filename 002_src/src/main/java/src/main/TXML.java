/*
 * Builds the store for an XML Schema and feeds documents into it. store constructs the schema and
 * its index structures, parses and writes the first anaesthesia document, then writes the path,
 * join, TAR and MBR indices, timing each step. A construct or load method must run first, because
 * it sets the schema and the static XMLTreeWriter that the static insertNewDocument uses. The
 * writer and the last parsed tree are static, so every TXML instance shares them and the last
 * setter wins. The default methods create or open the address table file before any index work.
 */
package src.main;

import java.io.File;
import java.util.Date;

import src.core.SchemaFileUtils;
import src.indexStructures.schema.Schema;
import src.parser.Utils4TXML;
import src.parser.XMLParserEncodingException;
import src.parser.XMLParserException;
import src.parser.myParser.Parser;
import src.parser.myParser.XMLTree;
import src.parser.myParser.XMLTreeWriter;
import src.misc.Constants4TXML;
import src.storageStructures.AddressTableFile;

public class TXML {

	private Schema schema;
	/**
	 * TAR unless a subclass passes another type to the protected constructor; the construct and
	 * load methods copy it onto the schema.
	 */
	private String multiDimensionalIndexType = Constants4TXML.MultiDimensionalIndexTypeTAR;
	/**
	 * Overwritten by every insertNewDocument call, so it holds only the last document parsed.
	 */
	private static XMLTree parsedTree;
	private static XMLTreeWriter xmlTreeWriter;
	/**
	 * Sets the static writer, so it changes what insertNewDocument uses for all instances.
	 */
	public void setXmlTreeWriter(XMLTreeWriter xmlTreeWriter) {
		TXML.xmlTreeWriter = xmlTreeWriter;
	}

	public XMLTreeWriter getXmlTreeWriter() {
		return xmlTreeWriter;
	}

	public Schema getSchema() {
		return schema;
	}
	public void setSchema(Schema readSchema) {
		this.schema = readSchema;
	}

	public TXML() {
	}

	protected TXML(String multiDimensionalIndexType) {
		this.multiDimensionalIndexType = multiDimensionalIndexType;
	}

	public static void main(String [] args) throws Exception, XMLParserEncodingException, XMLParserException{
		
		store(new TXML());
	}

	/**
	 * The calls are ordered: construction first sets up the schema and writer, documents are
	 * inserted next, and the indices are written only after all inserts.
	 */
	protected static void store(TXML txml) throws Exception, XMLParserEncodingException, XMLParserException{

		System.out.println("***********************TXML**************************");
		txml.constructTXML4DefaultSchema();

		File[] anaesthesiaDocuments = Utils4TXML.SINGLETON.getAnaesthesiaDocuments();
		// With the bound 1, only anaesthesiaDocuments[0] is inserted.
		for ( int i = 0 ; i < 1; i++){
			File file = anaesthesiaDocuments[i];
			System.out.println("***********************Inserting a new document"+file.getName()+"**************************");
			insertNewDocument(file, txml.getSchema());
		}
		txml.writePathIndex();
		txml.writeJoinIndex();
		txml.writeIndicesToDisk();

		System.out.println("***********************TXML**************************");
	}
	



	/**
	 * Parses file against schema, attaches the schema to the tree and writes it through the static
	 * writer, printing parse and storage times; the returned tree is the same object that later
	 * calls replace in parsedTree.
	 */
	public static XMLTree insertNewDocument(File file, Schema schema) throws Exception, XMLParserEncodingException, XMLParserException{


		Parser parser = new Parser(schema);

		Date parseStartTime = new Date();
		parser.readXMLFile(file);
		Date parseFinishTime = new Date();
		System.out.println(" Tree parsing time: ");
		Utils4TXML.SINGLETON.getQueryExecutionTime(parseStartTime, parseFinishTime);

		parsedTree = parser.getXmlTree();
		// Set before writeToDisk, which receives the tree.
		parsedTree.setSchema(schema);
		
		Date writeStorageStartTime = new Date();
		xmlTreeWriter.writeToDisk(parsedTree);
		Date writeStorageFinishTime = new Date();
		System.out.println(" Tree storage time: ");
		Utils4TXML.SINGLETON.getQueryExecutionTime(writeStorageStartTime, writeStorageFinishTime);
		
		return parsedTree;
	}

	/**
	 * Writes TAR before MBR; writeTARIndex is private, so this is its only caller in this class.
	 */
	public void writeIndicesToDisk() throws Exception{
		
		this.writeTARIndex();
		this.writeMbrIndex();
	}
	
	public void  writeMbrIndex() throws Exception{

		System.out.println("*************Saving MBR Index*************");
		Date mbrIndexStartTime = new Date();
		this.getSchema().writeMBRIndex();
		Date mbrIndexFinishTime = new Date();
		System.out.println(" mbr Index time: ");
		Utils4TXML.SINGLETON.getQueryExecutionTime(mbrIndexStartTime, mbrIndexFinishTime);
	}
	
	private void  writeTARIndex() throws Exception{


		System.out.println("*************Saving TAR Index*************");
		Date tarIndexStartTime = new Date();
		this.getSchema().writeTARIndex();
		Date tarIndexFinishTime = new Date();
		System.out.println(" tar Index time: ");
		Utils4TXML.SINGLETON.getQueryExecutionTime(tarIndexStartTime, tarIndexFinishTime);
	}
	public void  writePathIndex() throws Exception{

		System.out.println("*************Constructing path Index*************");
		Date pathIndexStartTime = new Date();
		this.getSchema().writePathIndex();
		Date pathIndexFinishTime = new Date();
		System.out.println(" path Index time: ");
		Utils4TXML.SINGLETON.getQueryExecutionTime(pathIndexStartTime, pathIndexFinishTime);

	}
	public void  writeJoinIndex() throws Exception{

		System.out.println("*************Constructing join Index*************");
		Date joinIndexStartTime = new Date();
		this.getSchema().writeJoinIndex();
		Date joinIndexFinishTime = new Date();
		System.out.println(" join Index time: ");
		Utils4TXML.SINGLETON.getQueryExecutionTime(joinIndexStartTime, joinIndexFinishTime);
	}

	/**
	 * Loads the schema from the default XSD through the schema store file, attaches the address
	 * table, index type and a new writer, then creates the path lists and the join and MBR index
	 * files that inserts and the write methods use.
	 */
	public void constructTXML4DefaultSchema() throws Exception{
		
		System.out.println("****************Constructing Schema*****************");
		SchemaFileUtils schemaFileUtils = new SchemaFileUtils(new File("output//structure//schemastore//schema.txt"));
		Schema schema = schemaFileUtils.loadSchema("data//SampleAnaesthesiaRecord.xsd");
		
		System.out.println("****************Constructing Address File*****************");
		File addFile = new File("output//structure//addressTable//addressTable.txt");
		// The second AddressTableFile argument is true only when the file does not exist yet; both
		// branches attach the table to the schema.
		if (!addFile.exists()){
			AddressTableFile atf = new AddressTableFile("output//structure//addressTable//addressTable.txt", true );
			schema.setAddressTableFile(atf);
		}else{
			AddressTableFile atf = new AddressTableFile("output//structure//addressTable//addressTable.txt", false );
			schema.setAddressTableFile(atf);
		}
		schema.setMultiDimensionalIndexType(multiDimensionalIndexType);
		this.setSchema(schema);
		this.setXmlTreeWriter(new XMLTreeWriter(schema));
		
		System.out.println("****************Constructing PathIndex Structure*****************");
		// Root-to-leaf paths are created before root-to-non-leaf paths.
		schema.createAllRootToLeafPaths();
		schema.createRootToNonLeafAllPaths();

		System.out.println("****************Constructing JoinIndex Structure*****************");
		schema.createJoinIndexFile();

		System.out.println("****************Constructing MBRIndex Structure*****************");
		schema.createMBRIndexFile();
	}

	/**
	 * Same setup as constructTXML4DefaultSchema, but loads the stored path, TAR, join and MBR
	 * indices instead of creating them, and returns the schema it also keeps in this object.
	 */
	public Schema loadTXML4DefaultSchema() throws Exception{
		
		System.out.println("****************Loading Schema*****************");
		SchemaFileUtils schemaFileUtils = new SchemaFileUtils(new File("output//structure//schemastore//schema.txt"));
		Schema schema = schemaFileUtils.loadSchema("data//SampleAnaesthesiaRecord.xsd");
		
		System.out.println("****************Constructing Address File*****************");
		File addFile = new File("output//structure//addressTable//addressTable.txt");
		if (!addFile.exists()){
			AddressTableFile atf = new AddressTableFile("output//structure//addressTable//addressTable.txt", true );
			schema.setAddressTableFile(atf);
		}else{
			AddressTableFile atf = new AddressTableFile("output//structure//addressTable//addressTable.txt", false );
			schema.setAddressTableFile(atf);
		}
		schema.setMultiDimensionalIndexType(multiDimensionalIndexType);
		this.setSchema(schema);
		this.setXmlTreeWriter(new XMLTreeWriter(schema));
		
		System.out.println("****************Loading PathIndex Structure*****************");
		schema.loadPathIndex();

		System.out.println("****************Loading TARIndex Structure*****************");
		schema.loadTARIndex();
		
		System.out.println("****************Loading JoinIndex Structure*****************");
		schema.loadJoinIndex();

		System.out.println("****************Loading MBRIndex Structure*****************");
		schema.loadMBRIndex();
		
		return schema;
	}
	
	/**
	 * Takes the XSD path as an argument and, unlike the default methods, attaches no address table
	 * file to the schema.
	 */
	public void constructTXMLFromSchema(String schemaFile) throws Exception{
		
		System.out.println("****************Constructing Schema*****************");
		SchemaFileUtils schemaFileUtils = new SchemaFileUtils(new File("output//structure//schemastore//schema.txt"));
		
		Schema schema = schemaFileUtils.loadSchema(schemaFile);
		schema.setMultiDimensionalIndexType(multiDimensionalIndexType);
		this.setSchema(schema);
		this.setXmlTreeWriter(new XMLTreeWriter(schema));
		
		System.out.println("****************Constructing PathIndex Structure*****************");
		schema.createAllRootToLeafPaths();
		schema.createRootToNonLeafAllPaths();

		System.out.println("****************Constructing JoinIndex Structure*****************");
		schema.createJoinIndexFile();

		System.out.println("****************Constructing MBRIndex Structure*****************");
		schema.createMBRIndexFile();
	}
}
