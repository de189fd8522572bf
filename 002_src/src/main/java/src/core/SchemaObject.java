package src.core;

/*
 * One schema of the schema store file: a "name;id" line, held as a collection document's line is.
 */
public class SchemaObject extends CollectionObject {
	
	public SchemaObject(String documentName) {
		super(documentName);
	}
	
	public SchemaObject(String documentName, int documentId) {
		super(documentName, documentId);
	}
}
