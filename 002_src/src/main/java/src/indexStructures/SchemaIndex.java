/*
 * Plain mutable record of one indexed node: its label and element type, its document, and its
 * parent's element type and label, each a public field with a matching getter and setter.
 */
package src.indexStructures;

public class SchemaIndex {
	public String nodeLabel;

	public String elementType;

	// document identifier
	public String documentIdentfier;

	public String getDocumentIdentfier() {
		return documentIdentfier;
	}

	/**
	 * Assigns the value as given with no checks, so null or empty values pass through.
	 */
	public void setDocumentIdentfier(String documentIdentfier) {
		this.documentIdentfier = documentIdentfier;
	}

	public String getElementType() {
		return elementType;
	}

	public void setElementType(String elementType) {
		this.elementType = elementType;
	}

	public String getNodeLabel() {
		return nodeLabel;
	}

	public void setNodeLabel(String nodeLabel) {
		this.nodeLabel = nodeLabel;
	}

	public String getParentElementType() {
		return parentElementType;
	}

	/**
	 * @param parentElementType
	 *            the parentElementType to set
	 */
	public void setParentElementType(String parentElementType) {
		this.parentElementType = parentElementType;
	}

	/**
	 * @return the parentNodeLabel
	 */
	public String getParentNodeLabel() {
		return parentNodeLabel;
	}

	/**
	 * @param parentNodeLabel
	 *            the parentNodeLabel to set
	 */
	public void setParentNodeLabel(String parentNodeLabel) {
		this.parentNodeLabel = parentNodeLabel;
	}

	/**
	 * Like every field here, it stays null until set.
	 */
	public String parentElementType;

	public String parentNodeLabel;
}
