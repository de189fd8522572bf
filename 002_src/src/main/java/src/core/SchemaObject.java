package src.core;

/*
 * One schema of the schema store file: a "name;id" line.
 */
public class SchemaObject {
	private String documentName;
	private int documentId;
	
	public SchemaObject(String documentName) {
		this.documentName = documentName;
	}
	
	public SchemaObject(String documentName, int documentId) {
		this.documentName = documentName;
		this.documentId = documentId;
	}
	
	public String getDocumentName() {
		return documentName;
	}
	
	public int getDocumentId() {
		return documentId;
	}
	
	public void setDocumentId(int documentId) {
		this.documentId = documentId;
	}
}
