/*
 * Collects the parsed XML elements of one document, with its root, counters, parser and schema; a
 * shared SINGLETON instance is also provided. addElement keeps numberOfElements in step with the
 * list. The time, attribute and value counts are computed lazily by getNumberOfTimeElements from
 * each element's own counts. level records the deepest level passed to updateLevel.
 */
package src.parser.myParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import src.indexStructures.schema.Schema;

public class XMLTree implements  Serializable {
	
	public static final XMLTree SINGLETON= new XMLTree();
	public List preOrderElementList = new ArrayList();
	public List inOrderElementList = new ArrayList();
	public List postOrderElementList = new ArrayList();
	public List elementList = new ArrayList(); 
	public XMLElement root;
	
	public int numberOfElements = 0; 
	public int numberOfTimeElements = 0; 
	public int numberOfValueElements = 0;   
	public int numberOfAttributeElements = 0;  
	
	
	public Parser parser;
	public Schema schema;
	private String description;
	private int level = 0 ;
	private int size ;
	
	
	
	public int getNumberOfTimeElements() {
		// The totals are recomputed while the time count is 0, so the other two are reset first to
		// avoid adding to old sums. Example: elements with (2 time, 1 attribute, value set) and
		// (0, 0, no value) give 2 time, 1 attribute and 2 value elements.
		if(numberOfTimeElements == 0){
			numberOfAttributeElements = 0;
			numberOfValueElements = 0;
			
			for(int i = 0 ;i<elementList.size(); i++ ){
				XMLElement xmlElement =  (XMLElement)elementList.get(i) ;
				numberOfTimeElements += xmlElement.getTimeElementsCount(); 
				numberOfAttributeElements += xmlElement.getAttributeCount();
				numberOfValueElements += xmlElement.getAttributeCount(); 
				if(xmlElement.getValue()!= null)
					numberOfValueElements++;
			}
		}
		return numberOfTimeElements;
	}
	
	/**
	 * Stays 0 until getNumberOfTimeElements or getNumberOfAttributeElements has run.
	 */
	public int getNumberOfValueElements() { 
		return numberOfValueElements;
	}

	public int getNumberOfAttributeElements() {
		getNumberOfTimeElements();
		return numberOfAttributeElements;
	}

	public int getNumberOfElements() {
		return numberOfElements;
	}
	public Parser getParser() {
		return parser;
	}
	public void setParser(Parser parser) {
		this.parser = parser;
	}
	public Schema getSchema() {
		return schema;
	}
	public void setSchema(Schema schema) {
		this.schema = schema;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	
	
	
	public List getElementList() {
		return elementList;
	}
	/**
	 * numberOfElements is not updated here; only addElement changes it.
	 */
	public void setElementList(List elementList) {
		this.elementList = elementList;
	}
	public XMLElement getRoot() {
		return root;
	}
	public void setRoot(XMLElement treeRoot) {
		this.root = treeRoot;
		// Marks the element as root; a null argument throws NullPointerException.
		treeRoot.setRoot(true);
	}
	
	public void addElement(XMLElement xmlElement) {
		this.elementList.add(xmlElement);
		this.numberOfElements++;
	}
public int getLevel() {
	return level;
}
public void setLevel(int level) {
	this.level = level;
}

	public static void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException 
	{
		aInputStream.defaultReadObject();
	}
	
	public void writeObject(ObjectOutputStream aOutputStream) throws IOException 
	{
		aOutputStream.defaultWriteObject();
	}

	public void updateLevel(int newLevel) {
		// Keeps the maximum, so a level lower than or equal to the current one is ignored.
		if(getLevel() < newLevel){
			setLevel(newLevel);
		}
		
	}
	
}
