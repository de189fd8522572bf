/*
 * Stand-in for the Data entry of an outside R*-tree library, written from its callers.
 * data holds 2 * dimension longs, low then high bound of each dimension. Serializable, so
 * that RTree saves the entries with everything the callers attach to them.
 */
package src.indexStructures.RStarTree;

import java.io.Serializable;

public class Data implements Serializable {

	public long[] data;
	public int dimension;
	private int id;
	private boolean alive;
	private String xmlElement;
	private String xmlTimeElement;
	private String uniqueIdentifier;

	public Data(int dimension, int id) {
		this.dimension = dimension;
		this.id = id;
		data = new long[2 * dimension];
	}

	public int getId() {
		return id;
	}

	public boolean isAlive() {
		return alive;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	public String getXmlElement() {
		return xmlElement;
	}

	public void setXmlElement(String xmlElement) {
		this.xmlElement = xmlElement;
	}

	public String getXmlTimeElement() {
		return xmlTimeElement;
	}

	public void setXmlTimeElement(String xmlTimeElement) {
		this.xmlTimeElement = xmlTimeElement;
	}

	public String getUniqueIdentifier() {
		return uniqueIdentifier;
	}

	public void setUniqueIdentifier(String uniqueIdentifier) {
		this.uniqueIdentifier = uniqueIdentifier;
	}
}
