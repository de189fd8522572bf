/*
 * Pairs a document's name with an int id; the id may be given at construction or set later.
 */
package src.core;

/*
 * One document of the collection file: a "name;id" line.
 */
public class CollectionObject {
	private String documentName;
	private int documentId;
	
	/**
	 * Leaves documentId at 0 until setDocumentId is called.
	 */
	public CollectionObject(String documentName) {
		this.documentName = documentName;
	}
	
	public CollectionObject(String documentName, int documentId) {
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
