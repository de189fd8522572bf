/*
 * Models one element node of a parsed XML tree, together with arrays of labels that link it to its
 * attributes, children, time elements and MBR ids. Labels come from the node identifier, and the
 * identifier "0a" marks the root. The root anchors path building and the upward fallback in
 * getMbrBlock and getTimeElementBlock. Adding a child or attribute appends the object to its list
 * and its label to a matching array that doubles when full, with a counter as the fill index. The
 * list setters replace the lists and counts but leave the arrays as they are. Path maps must be
 * built top-down, since each element copies its parent's map.
 */
package src.parser.myParser;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import src.indexStructures.schema.Schema;
import src.lsdx.NodeIdentifier;
import src.misc.Constants4TXML;

public class XMLElement implements Serializable {

	/**
	 * Set through setRoot or by setNodeIdentifier when the identifier is "0a"; the fallback
	 * getters expect every non-root element to have a parent.
	 */
	private boolean isRoot = false;
	private XMLElement parent;
	private XMLTree tree;
	private XMLValue value;
	private java.lang.String treeLabel;
	private java.lang.String label;
	private java.lang.String name;
	private Schema schema;
	/**
	 * Starts true; the add and set list methods only ever clear it, never set it back.
	 */
	private boolean isLeaf = true;
	private boolean addedToJoinIndex = false;
	private boolean addedToPathIndex = false;


	private LinkedList timeElements = new LinkedList();
	private List attributes = new ArrayList();
	private List childElements = new ArrayList();

	private int childCount = 0;
	private int attributeCount = 0;
	private int timeElementsCount = 0;
	private java.lang.String status = "LD";
	private long location;
	private NodeIdentifier nodeIdentifier;

	private LinkedHashMap pathInfo;
	private String pathInfoString;

	private String schemaPathInfoString;

	public java.lang.String groupIdentifier;
	public java.lang.String[] attributeBlock = new String[Constants4TXML.maxAttributeCount];
	public java.lang.String[] childElementBlock = new String[Constants4TXML.maxChildCount];
	public java.lang.String[] timeElementBlock = new String[Constants4TXML.maxTimeElementCount];
	/**
	 * Starts with room for five ids; addToMbrBlock doubles it when full, and mbrBlockCount is the
	 * fill index.
	 */
	public java.lang.String[] mbrBlock = new String[5];
	public int mbrBlockCount = 0;

	protected ByteBuffer buf;

	/**
	 * The schema is copied from the tree here, so the tree must be non-null and should already
	 * have its schema.
	 */
	public XMLElement(XMLTree tree) {

		this.setTree(tree);
	}


	public Schema getSchema() {
		return schema;
	}

	public void setSchema(Schema schema) {
		this.schema = schema;
	}

	public boolean isAddedToPathIndex() {
		return addedToPathIndex;
	}

	public void setAddedToPathIndex(boolean addedToPathIndex) {
		this.addedToPathIndex = addedToPathIndex;
	}

	/**
	 * The recursion climbs ancestors until it finds one with entries or reaches the root; it
	 * returns that element's array itself, whose slots past its count may be null.
	 */
	public String[] getMbrBlock() {

		// without own entries, a non-root element uses its parent's block
		if (mbrBlockCount == 0 && !isRoot)
			return this.parent.getMbrBlock();

		else
			return mbrBlock;
	}

	public void addToMbrBlock(String mbrId) {

		// With five ids stored, the sixth call copies into an array of length ten before writing
		// index 5.
		if (mbrBlockCount >= mbrBlock.length)
			mbrBlock = Arrays.copyOf(mbrBlock, mbrBlockCount * 2);
		mbrBlock[mbrBlockCount] = mbrId;
		mbrBlockCount++;
	}

	public boolean isAddedToJoinIndex() {
		return addedToJoinIndex;
	}

	public void setAddedToJoinIndex(boolean addedToJoinIndex) {
		this.addedToJoinIndex = addedToJoinIndex;
	}


	public java.lang.String[] getTimeElementBlock() {

		// Same upward fallback as getMbrBlock, but keyed on the time element count.
		if (timeElementsCount == 0 && !isRoot)
			return this.parent.getTimeElementBlock();

		else
			return timeElementBlock;
	}

	public XMLTree getTree() {
		return tree;
	}

	public void setTree(XMLTree tree) {
		this.tree = tree;
		this.schema = tree.getSchema();
	}

	public String getPathInfoString() {

		// Computed once from the current pathInfo and cached; keys are cast to String and joined,
		// so keys r and c give "r/c".
		if (pathInfoString == null) {

			pathInfoString = "";
			Iterator keyIter = this.getPathInfo().keySet().iterator();

			while (keyIter.hasNext()) {
				String tempId = (String) keyIter.next();

				if (pathInfoString.length() <= 0)
					pathInfoString += tempId;

				else
					pathInfoString += "/" + tempId;

			}
			setPathInfoString(pathInfoString);
		}
		return pathInfoString;
	}

	public void setPathInfoString(String pathInfoString) {
		this.pathInfoString = pathInfoString;
	}

	public java.lang.String getStatus() {
		return status;
	}

	public void setStatus(java.lang.String status) {
		this.status = status;
	}

	public NodeIdentifier getNodeIdentifier() {
		return nodeIdentifier;
	}

	public void setNodeIdentifier(NodeIdentifier nodeIdentifier) {
		this.nodeIdentifier = nodeIdentifier;
		// The identifier must be non-null; this method can set isRoot to true but never back to
		// false.
		this.label = getNodeIdentifier().getNodeIdentfier();

		// "0a" identifies the root element
		if (nodeIdentifier.getNodeIdentfier().equals("0a"))
			this.setRoot(true);

	}

	public java.lang.String getName() {
		return name;
	}

	public void setName(java.lang.String name) {
		// Names longer than Constants4TXML.elementNameLength are cut to that length and a message
		// is printed.
		if (name.length() > Constants4TXML.elementNameLength) {
			this.name = name.substring(0, Constants4TXML.elementNameLength);
			System.out.println("Element's name is too long! Max. element length is 40");
		} else
			this.name = name;
	}

	public java.lang.String getTreeLabel() {
		return treeLabel;
	}

	public void setTreeLabel(java.lang.String treeLabel) {
		this.treeLabel = treeLabel;
	}

	public XMLElement getParent() {
		return parent;
	}

	public void setParent(XMLElement parent) {
		this.parent = parent;

	}

	public boolean isRoot() {
		return isRoot;
	}

	public void setRoot(boolean root) {
		isRoot = root;
	}

	public XMLValue getValue() {
		return value;
	}

	public void setValue(XMLValue value) {
		this.value = value;
	}

	public long getLocation() {
		return location;
	}

	public void setLocation(long location) {
		this.location = location;
	}

	public java.lang.String getLabel() {
		return label;
	}

	public LinkedList getTimeElements() {
		return timeElements;
	}

	public void setTimeElements(LinkedList timeElements) {
		this.timeElements = timeElements;
		// The count follows the new list's size, but timeElementBlock is not rebuilt from it.
		this.setTimeElementsCount(this.timeElements.size());
	}

	public List getAttributes() {
		return attributes;
	}

	public void setAttributes(List attributes) {
		// Clears leaf status when a list is passed or children exist; attributeBlock is not
		// refreshed from the new list.
		if (attributes != null || this.getChildCount() > 0)
			this.setLeaf(false);
		this.attributes = attributes;
		this.setAttributeCount(this.attributes.size());

	}

	public void addAttribute(XMLAttribute attribute) {
		this.setLeaf(false);
		this.attributes.add(attribute);
		if (attributeCount >= attributeBlock.length)
			attributeBlock = Arrays.copyOf(attributeBlock, attributeCount * 2);
		// The attribute's label must be set before adding it, otherwise null is stored in the
		// block.
		attributeBlock[attributeCount] = attribute.getLabel();
		this.attributeCount++;
	}

	public void addTimeElement(XMLTimeElement element) {

		// Time elements do not change leaf status.
		this.timeElements.add(element);
		if (timeElementsCount >= timeElementBlock.length)
			this.timeElementBlock = Arrays.copyOf(timeElementBlock, timeElementsCount * 2);
		this.timeElementBlock[timeElementsCount] = element.getLabel();
		this.timeElementsCount++;

	}

	public void addChildElement(XMLElement element) {
		// "VALUE" children keep the element a leaf and get no label in childElementBlock, yet
		// still advance childCount, which leaves a null slot. Children A, VALUE, B give [A, null,
		// B] with a count of 3.
		if (!element.getName().equals("VALUE"))
			this.setLeaf(false);
		this.childElements.add(element);
		// The child takes this element's current status; a later change here does not reach
		// children already added.
		element.setStatus(this.status);


		if (childCount >= childElementBlock.length)
			this.childElementBlock = Arrays.copyOf(childElementBlock, childCount * 2);
		if (!element.getName().equals("VALUE"))
			this.childElementBlock[childCount] = element.getLabel();
		this.childCount++;

	}

	public List getChildElements() {
		return childElements;
	}

	public void setChildElements(List childElements) {
		// Works like setAttributes: clears leaf status when a list is passed or attributes exist,
		// and leaves childElementBlock untouched.
		if (childElements != null || this.getAttributeCount() > 0)
			this.setLeaf(false);
		this.childElements = childElements;
		this.setChildCount(this.childElements.size());
	}

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	public int getAttributeCount() {
		return attributeCount;
	}

	public void setAttributeCount(int attributeCount) {
		this.attributeCount = attributeCount;
	}

	public int getTimeElementsCount() {
		return timeElementsCount;
	}

	public void setTimeElementsCount(int timeElementsCount) {
		this.timeElementsCount = timeElementsCount;
	}

	public LinkedHashMap getPathInfo() {
		return pathInfo;
	}

	public void setPathInfo(LinkedHashMap pathInfo) {
		this.pathInfo = pathInfo;
	}

	public void constructPathInfo() {

		LinkedHashMap subElementInfo = null;
		// The root starts an empty map, and every other element copies its parent's map, so the
		// parent's constructPathInfo must have run first. Root r, child c and grandchild g give
		// keys in the order r, c, g.
		if (this.isRoot()) {
			subElementInfo = new LinkedHashMap();
			subElementInfo.put(this.schema.getSchemaElementsByName().get(this.getName()), this.getLabel());
		} else {
			subElementInfo = new LinkedHashMap(this.getParent().getPathInfo());
			subElementInfo.put(this.schema.getSchemaElementsByName().get(this.getName()), this.getLabel());
		}
		this.setPathInfo(subElementInfo);

	}

	public java.lang.String getGroupIdentifier() {
		return groupIdentifier;
	}

	public void setGroupIdentifier(java.lang.String groupId) {
		this.groupIdentifier = groupId;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public void setLeaf(boolean leaf) {
		isLeaf = leaf;
	}

	public java.lang.String parentIdentifier() {

		// Needs a parent whose node identifier is set, so it is meant for non-root elements.
		return this.getParent().getNodeIdentifier().getNodeIdentfier();

	}


	public String getSchemaPathInfoString() {

		if (this.schemaPathInfoString == null) {
			this.schemaPathInfoString = "";

			Iterator keyIter = this.getPathInfo().keySet().iterator();
			while (keyIter.hasNext()) {
				Object tempId = keyIter.next();

				// Each key is looked up by id in the schema; pathInfo needs at least one entry so
				// that the trailing separator can be removed.
				this.schemaPathInfoString += this.schema.getSchemaElementsById().get(tempId) + "/";
			}

			// drop the trailing separator
			this.schemaPathInfoString =
					this.schemaPathInfoString.substring(0, this.schemaPathInfoString.length() - 1);
		}

		return schemaPathInfoString;

	}


}
