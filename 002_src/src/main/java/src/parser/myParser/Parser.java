/*
 * Reads XML text one character at a time with a state machine and builds two trees as it goes: a
 * light tree of Parser objects, each holding a tag, attributes and either a text value or a Vector
 * of children, and a labelled XMLTree of XMLElement, time-element, time-type, attribute and value
 * nodes made in setTag, setValue and the QUOTE state. The labelled tree, the element stack,
 * currentNode, identifierUtils, schema and documentIdentifier are static, so only one document is
 * parsed at a time. readXMLFile must set the document identifier and identifierUtils before the
 * BufferedReader constructor runs readXML, which recurses once per nested element over one shared
 * FileReader. Afterwards identifierUtils writes the root's identifiers to disk, and a Parser tree
 * can be written back as XML by serialize.
 */
package src.parser.myParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Stack;
import java.util.Vector;

import src.core.CollectionFileUtils;
import src.core.CollectionObject;
import src.indexStructures.schema.Schema;
import src.lsdx.IdentifierUtils;
import src.lsdx.NodeIdentifier;
import src.main.TXML;
import src.parser.Attribute;
import src.parser.FileReader;
import src.parser.XMLParserEncodingException;
import src.parser.XMLParserException;

/*
 * A simple XML parser that builds an element tree.  
 */
public class Parser implements Serializable
{
	/**
	 * serialize prints these two lines before the element tree.
	 */
	private final String XMLheader = "<?xml version=\"1.0\" standalone=\"yes\"?>",
							XMLcomment = "<!-- Written by WiSH XML writer -->"; 
	
	/**
	 * Stays null for a Parser made from a reader or by addElement(null) until readXML reads its
	 * name; readXML uses that null to tell this element's own open tag from a child's.
	 */
	private String      tag;
	/**
	 * Holds null for no content, a String for a text value, or a Vector of child Parser objects.
	 * Every accessor branches on which of the three it is. setValue and addElement throw rather
	 * than mix a String with a Vector.
	 */
	private Object      element = null;
	/**
	 * Attributes of this element in the Parser tree; the QUOTE state fills them and dumpelements
	 * writes them.
	 */
	public Attribute    Attribute = new Attribute();

	/**
	 * The labelled tree being built; the outermost readXML call replaces it, and getXmlTree reads
	 * it after parsing.
	 */
	private static XMLTree xmlTree;
	/**
	 * Passed to every XMLElement that setTag creates.
	 */
	private static Schema schema;
	/**
	 * Stored as a string in each element's tree label; readXMLFile takes it from the collection
	 * file.
	 */
	private static int documentIdentifier;
	
	/**
	 * Labelled nodes from the root down to the node now open. setTag reads the parent by
	 * pop-then-push and pushes the new node, and the CLOSE_TAG state pops it.
	 */
	public static Stack elementStack;
	/**
	 * Issues child node identifiers for elements and attributes and writes them out; setTag and
	 * the attribute branch call it with no null check, so it must be set before parsing.
	 */
	private static IdentifierUtils identifierUtils;
	
	/**
	 * @return the identifierUtils
	 */
	public static IdentifierUtils getIdentifierUtils() {
		return identifierUtils;
	}

	/**
	 * @param identifierUtils the identifierUtils to set
	 */
	public static void setIdentifierUtils(IdentifierUtils identifierUtils) {
		Parser.identifierUtils = identifierUtils;
	}

	/**
	 * @return the documentIdentifier
	 */
	public int getDocumentIdentifier() {
		return documentIdentifier;
	}

	/**
	 * @param documentIdentifier the documentIdentifier to set
	 */
	public void setDocumentIdentifier(int documentIdentifier) {
		// Writes a static field, so the value is shared by every Parser instance.
		Parser.documentIdentifier = documentIdentifier;
	}

	public void parseXML(BufferedReader br){
		
	}
	
	/**
	 * setTag sets this to each non-VALUE XMLElement it creates. setValue and the attribute branch
	 * of readXML attach their value and attribute nodes to it.
	 */
	private static XMLElement currentNode = null;
	
	/**
	 * @return the currentNode
	 */
	public static XMLElement getCurrentNode() {
		return currentNode;
	}

	/**
	 * @param currentNode the currentNode to set
	 */
	public static void setCurrentNode(XMLElement currentNode) {
		Parser.currentNode = currentNode;
	}

	/**
	 * @return the xmlTree
	 */
	public XMLTree getXmlTree() {
		return xmlTree;
	}

	/**
	 * @param xmlTree the xmlTree to set
	 */
	public void setXmlTree(XMLTree xmlTree) {
		Parser.xmlTree = xmlTree;
	}

	/**
	 * Used for trees built in code and by addElement; content starts as null.
	 */
	public Parser(String tag)
	{    
		this.tag = tag;
	}

	/**
	 * this.schema is a static field, so this constructor sets the schema for every later parse.
	 */
	public Parser(Schema schema)
	{    
		this.schema = schema;
	}
	/*
	 * This method returns the tag of the current element.
	 */
	public String getTag()
	{
		return tag;
	}

	/*
	 * This method returns the value of the element.  It will return
	 * null if the element has subelements.
	 */
	public String getValue()
	{
		if (element == null)
			return null;   
		// A Vector means the element has children, so there is no single text value.
		if (element.getClass() == Vector.class)
			return null;
		else
			return (String)element;
	}

	/*
	 * This method returns the number of subelements.  If there are none,
	 * it returns 0.
	 */
	public int size()
	{
		if (element == null)
			return 0;
		// A text value counts as zero subelements.
		if (element.getClass() == Vector.class)
			return ((Vector)element).size();
		else
			return 0;
	}

	/*
	 * This method returns an XML element object if a subelement has the
	 * requested tag.  If it doesn't, then it returns null.
	 */
	public Parser findElement(String tag)
	{
		// Searches depth first. On a match below, it returns the direct child whose subtree holds
		// it, not the matching descendant: for root > a > b, root.findElement("b") gives a.
		if (this.tag.compareTo(tag) == 0)
			return this;
		if (element == null)
			return null;
		if (element.getClass() != Vector.class)
			return null;

		Parser xml = null;
		Vector  v = (Vector)element;

		for (int i = 0;i < v.size();i++)
		{
			xml = (Parser)v.get(i);
			// Null entries are skipped here; findattribute has no such check.
			if (xml != null)
				if (xml.findElement(tag) != null)
					return xml;
		}
		return null;
	}
	/*
	 * This method returns true if an element object is successfully
	 * pruned from the tree under where this element is located. The
	 * element searched for must be parented by the element calling
	 * prune.
	 */
	public boolean removeElement(Parser element) throws XMLParserException
	{
		// can't be null
		if (element == null)
			throw new XMLParserException("Cannot prune if target element is null");
		// elements must have at least one element
		if (this.element == null)
			throw new XMLParserException("No subelements");
		// make sure the current element isn't a single element
		if (this.element.getClass() != Vector.class)
			throw new XMLParserException("No subelements");

		// Parser does not override equals, so Vector.remove matches the given object by identity.
		Vector v = (Vector)this.element;

		if (v.size() > 0)
			if (v.remove(element)) 
			{
				// An emptied Vector goes back to null so isEmpty agrees with size and a value can
				// be set later.
				if (v.size() == 0)
					this.element = null;
				return true;
			}
		return false;
	}

	/*
	 * This method returns true if an element object is a member of the subelements
	 * of the element calling it.
	 */
	public boolean contains(Parser element) throws XMLParserException
	{
		// can't be null
		if (element == null)
			throw new XMLParserException("Cannot prune if target element is null");
		// elements must have at least one element
		if (this.element == null)
			throw new XMLParserException("No subelements");
		// make sure the current element isn't a single element
		if (this.element.getClass() != Vector.class)
			throw new XMLParserException("No subelements");

		// Vector.contains also compares by identity here, since Parser keeps Object.equals.
		Vector v = (Vector)this.element;

		if (v.size() > 0)
			return v.contains(element);
		else
			return false;
	}

	/*
	 * This method removes any subelements directly under the current element.  It 
	 * does not remove the element using the remove command.  This is to prevent 
	 * orphaned elements from existing in the tree. It returns true if the command 
	 * was a success, false otherwise.
	 */
	public boolean removeAllElements()
	{
		if (element == null)
			return false;
		if (element.getClass() != Vector.class)
			return false;
		// Drops the whole child Vector at once. Elements with a text value return false and keep
		// it.
		element = null;
		return true;
	}
	/*
	 * This method returns true if there are no elements subordinate
	 * to this element which has called it. Note: that this can also
	 * return true if the element has a value.
	 */
	public boolean isEmpty()
	{
		// A text value also counts as not empty.
		if (element == null)
			return true;
		return false;
	}

	/*
	 * This methods returns an XMLElement containing the attribute, or null
	 * if the attribute is not found.
	 */
	public Parser findattribute(String name)
	{
		// Like findElement(String), a match below returns the direct child on the path to it, not
		// the match itself.
		if (Attribute.find(name) != null)
			return this;
		if (element == null)
			return null;
		if (element.getClass() != Vector.class)
			return null;

		Parser xml = null;
		Vector  v = (Vector)element;

		for (int i = 0;i < v.size();i++)
		{
			xml = (Parser)v.get(i);
			if (xml.findattribute(name) != null)
				return xml;
		}
		return null;
	}

	/*
	 * This method returns an XML element object if a subelement has the
	 * requested tag and the attribute with name specified.  If it doesn't, 
	 * then it returns null.
	 */
	public Parser findElement(String tag, String attname)
	{
		// This element matches only when both tag and attribute agree. For a child, the tag may be
		// found anywhere in its subtree, but the attribute is checked on the child itself.
		if ((this.tag.compareTo(tag) == 0) && (Attribute.find(attname) != null))
			return this;
		if (element == null)
			return null;
		if (element.getClass() != Vector.class)
			return null;

		Parser xml = null;
		Vector  v = (Vector)element;

		for (int i = 0;i < v.size();i++)
		{
			xml = (Parser)v.get(i);
			if (xml.findElement(tag) != null)
				if (xml.Attribute.find(attname) != null)
					return xml;
		}
		return null;
	}

	/*
	 * This method returns a XMLLElement object located at position
	 * index of this element's subelements.  If index is not a valid
	 * index, it returns null.
	 */
	public Parser getElement(int index)
	{
		if (element == null)
			return null;
		if (element.getClass() != Vector.class)
			return null;
		Vector v = (Vector)element;
		// Both bounds are checked, so any int is accepted and out-of-range values give null.
		if (index >= v.size())
			return null;
		if (index < 0)
			return null;

		return (Parser)v.get(index);
	}

	/*
	 * This method is the interface to the XML serializer portion
	 * of the API. It typically is called by the highest level object
	 * which wishes to write out an XML stream.
	 */
	public void serialize(PrintWriter out) throws IOException
	{
		int depth = 0;

		out.println(XMLheader);
		out.println(XMLcomment);

		// Starts at no indent; each nesting level adds two spaces.
		dumpelements("",out);

	}
	/*
	 * This method writes out the current element and it descendants 
	 * recursively.  It writes all of this to PrintWriter out.
	 */
	private void dumpelements(String indent,PrintWriter out) 
	{
		// Open the tag
		out.print(indent+"<"+tag+Attribute.dumpattributes());

		// With no content the tag closes itself, so an element2 with only attributes is written as
		// one line ending in "/>".
		if (element == null)
		{
			out.println("/>");
			return;
		}

		// Children are written one per line, indented, between the open and close tags. A String
		// value is written inline between them.
		if (element.getClass() == Vector.class)
		{
			// If there is more than one subelement, dump each one
			Vector v = (Vector)element;

			out.println(">");
			for (int i = 0;i<v.size();i++)
				((Parser)v.get(i)).dumpelements(new String(indent+"  "),out);
			out.println(indent+"</"+tag+">");
		}
		else
			out.println(">"+getValue()+"</"+tag+">");
	}
	/*
	 * This method changes the tag name in this element to tag.
	 */
	private void setTag(String tag)
	{
		// Besides naming this element, builds its labelled node. "TimeElement" becomes an
		// XMLTimeElement under the XMLElement on top of elementStack. VT, TT, ET and AT become an
		// XMLTimeType under the XMLTimeElement on top. Any other tag becomes an XMLElement.
		this.tag = tag;
		
		if (tag.equals("TimeElement"))
		{				
			XMLTimeElement xmlTimeElement = null;				
			xmlTimeElement = new XMLTimeElement();
			// With an empty stack the time element is created but neither pushed nor attached.
			if(elementStack.size() > 0){				
				// Pop then push reads the top without removing it.
				XMLElement parent = (XMLElement) elementStack.pop();
				xmlTimeElement.setParentElement(parent);
				elementStack.push(parent);
				
				// Add time element in the list of time elements of the parent node
				int numTimeElements = parent.getTimeElementsCount();
				// Time elements are numbered from 1 within each parent: a parent that already has
				// 2 gets "3" as the second part of the new label.
				numTimeElements++;
				xmlTimeElement.setLabel(parent.getNodeIdentifier().getNodeIdentfier(), numTimeElements+"");
				parent.addTimeElement(xmlTimeElement);
				// Pushed so the VT/TT/ET/AT tags inside it find it on top, and so its close tag
				// has a node to pop.
				elementStack.push(xmlTimeElement);								
			}
			else
				xmlTimeElement.setParentElement(null);
		}		
		else if(tag.equals("VT") || tag.equals("TT") || tag.equals("ET") || tag.equals("AT")){
			
			XMLTimeType xmlTimeType = null;
			xmlTimeType = new XMLTimeType();
			
			// The stored type is always the tag itself.
			if(tag.equals("VT"))
				xmlTimeType.setType("VT");
			else if(tag.equals("TT"))
				xmlTimeType.setType("TT");
			else if(tag.equals("ET"))
				xmlTimeType.setType("ET");
			else if(tag.equals("AT"))
				xmlTimeType.setType("AT");
				
			if(elementStack.size() > 0){
				// The cast requires an XMLTimeElement on top, so these tags only work directly
				// inside a TimeElement; anywhere else it throws ClassCastException.
				XMLTimeElement parentTimeElement = (XMLTimeElement)elementStack.pop();
				xmlTimeType.setParent(parentTimeElement);
				elementStack.push(parentTimeElement);
				parentTimeElement.addTimeType(xmlTimeType);
				elementStack.push(xmlTimeType);				
			}
			else
				xmlTimeType.setParent(null);			
		}
		else
		{
			// Create a new element object for the parser
			// to use
			XMLElement node = new XMLElement(xmlTree);
			node.setSchema(schema);
			node.setName(tag);
			// The tree label is the document identifier as a decimal string, for example "7".
			node.setTreeLabel(documentIdentifier+"");
			
			// Set the Parent node for the node
			if(elementStack.size() > 0){
				// The cast requires an XMLElement on top, so an ordinary element placed directly
				// inside a time node would throw ClassCastException.
				XMLElement parent = (XMLElement)elementStack.pop();			
				node.setParent(parent);
				elementStack.push(parent);
			}
			else
				node.setParent(null);
			
			// Set the node identifier for the node
			if(xmlTree.getElementList() != null && xmlTree.getElementList().size() > 0){		
				// Once the tree has elements, each new non-VALUE node gets a fresh child
				// identifier under its parent's, and the tree records the new depth. VALUE nodes
				// get no identifier.
				NodeIdentifier parentIdentifier = node.getParent().getNodeIdentifier();
				if(!node.getName().equals("VALUE")){
					NodeIdentifier childIdentifier = identifierUtils.addChild(parentIdentifier);
					node.setNodeIdentifier(childIdentifier);
					xmlTree.updateLevel(childIdentifier.getLevel());
				}					
			}
			else{
				// The first element of the document becomes the root, with an identifier built
				// from null.
				NodeIdentifier rootIdentifier = new NodeIdentifier(null);
				node.setNodeIdentifier(rootIdentifier);
				xmlTree.setRoot(node);
				xmlTree.updateLevel(rootIdentifier.getLevel());
			}
			
			// Construct the path information for the tag
			node.constructPathInfo();
			
			// Push the current node in current element stack
			elementStack.push(node);
			
			// VALUE nodes are still pushed so their close tag has something to pop, but they are
			// kept out of the tree's list and the parent's children and never become currentNode.
			if(!node.getName().equals("VALUE")){
				// Add the node to the xmlTree
				xmlTree.addElement(node);
			}
			
			// Add the node to the parent's list of child nodes
			if(node.getParent() != null){
				if(!node.getName().equals("VALUE")){
					node.getParent().addChildElement(node);
				}						
			}
			
			if(!node.getName().equals("VALUE")){
				// Set the node as currentNode
				this.setCurrentNode(node);
			}								
		}
	}
	/*
	 * This method sets the value of the element to v.
	 */
	private void setValue(String v) throws XMLParserException
	{
		// Rejects a value only when children already exist; a second value simply replaces the
		// first String.
		if (element != null)
		{
			if (element.getClass() == Vector.class)
			      throw new XMLParserException("Cannot assign a value to an element with subelements");
		}
		element = v;
		// With no document being parsed there is no labelled node to take the value.
		if (currentNode == null)
			return;
		
		XMLValue nodeValue = new XMLValue();
		// For a VALUE currentNode, the text is attached to its parent as well as to the node
		// itself.
		if(currentNode.getName().equals("VALUE")){
			nodeValue.setParentElement(currentNode.getParent());
			currentNode.getParent().setValue(nodeValue);
		}
		else
			nodeValue.setParentElement(currentNode);
		
		nodeValue.setAttributeValue(false);
		// The value node takes the identifier string of the element that owns it.
		nodeValue.setLabel(currentNode.getNodeIdentifier().getNodeIdentfier());
		nodeValue.setValue(v);
		
		currentNode.setValue(nodeValue);		
	}
	/*
	 * This method adds the XMLElement e to this element's
	 * subelements.
	 */
	public Parser addElement(String tag) throws XMLParserException
	{
		Vector v = null;
		if (element != null)
		{
			if (element.getClass() != Vector.class)
			      throw new XMLParserException("Cannot create a subelement to an element with a value");
		}
		// The child Vector is created when the first child is added.
		if (element == null)
		{
			v = new Vector();
			element = v;
		}
		else
			v = (Vector)element;
		// readXML passes null here, so the child's own open tag sets its name when it is read.
		Parser xml = new Parser(tag);
		v.add(xml);
		return xml;
	}

	/*
	 * This method adds the element tag with value value to this element.
	 */
	public Parser addElement(String tag,Object value) throws XMLParserException, IOException
	{
		// value must be non-null, since toString is called on it.
		System.out.println("Add a leaf element");
		Vector v = null;
		if (element != null)
		{
			if (element.getClass() != Vector.class)
			      throw new XMLParserException("Cannot create a subelement to an element with a value");
		}
		if (element == null)
		{
			v = new Vector();
			element = v;
		}
		else
			v = (Vector)element;
		Parser e = new Parser(tag);
		// setValue also builds a labelled XMLValue under currentNode, not just the String content.
		e.setValue(value.toString());
		
		v.add(e);
		return e;
	}
	/*
	 * This is the constructor for the XML parser.  It is called
	 * with a BufferedReader to read from.
	 */
	public Parser(BufferedReader in) throws XMLParserException,XMLParserEncodingException,IOException
	{
		// readXML depends on this wrapper's unread to push back characters for a child element.
		FileReader f = new FileReader(in);
		try {
			// start true makes readXML create a fresh XMLTree and elementStack.
			readXML(this,true,f);
		}
		catch (XMLParserEncodingException e)
		{
			throw e;
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (XMLParserException e)
		{
			throw e;
		}
	}

	/**
	 * The states of readXML's machine; the numbers only serve as distinct switch labels.
	 */
	private static final int 	TEXT 			= 1,
	ENTITY 			= 2,
	OPEN_TAG 		= 3,
	CLOSE_TAG 		= 4,
	START_TAG 		= 5,
	ATTRIBUTE_LVALUE 	= 6,
	ATTRIBUTE_EQUAL 	= 9,
	ATTRIBUTE_RVALUE 	= 10,
	QUOTE 			= 7,
	IN_TAG 			= 8,
	SINGLE_TAG 		= 12,
	COMMENT 		= 13,
	DONE 			= 11,
	DOCTYPE 		= 14,
	PRE 			= 15,
	CDATA 			= 16;

	/**
	 * Positions for error messages, updated by checkforlinefeed. Nested calls run readXML on this
	 * same instance, so counting continues across elements.
	 */
	private int line = 1, col = 0;
	private boolean eol = false;

	/**
	 * An empty stack gives PRE, which waits for the next '<'.
	 */
	private static int popState(Stack st)
	{
		if (!st.empty())
			return ((Integer)st.pop()).intValue();
		else
			return PRE;
	}
	/*
	 * This function tracks line and column positions. It returns true
	 * if the character is the line feed of a CR/LF pair and should be
	 * skipped, false otherwise.
	 */
	private boolean checkforlinefeed(int c)
	{
		// Trace for "a\r\nb": '\r' counts a line and sets eol, '\n' is then skipped, and 'b' is
		// column 1. A lone '\n' counts a line itself.
		if ((c == (int)'\n') && eol)
			// Ignore the line feed as it represents the
			// second half of a CRLF pair
		{
			eol = false;
			return true;
		}
		else if (eol)
			eol = false;       
		else if (c==(int)'\n')
		{
			// UNIX - add a line count and return the '\n'
			line++;
			col = 0;   
		}
		else if (c==(int)'\r')
		{
			// A Mac - since this position could be a CR/LF pair
			// tag the eol and return a '\n' ignoring the \r
			eol = true;
			c = (int)'\n';
			line++;
			col = 0;
		}
		else
			col++;

		return false;
	}

	/*
	 * This method builds an XML element tree from the BufferedReader
	 * object that is passed to it.  It throws an exception if the tree
	 * is invalid as an XML document should be.  This method is called
	 * from the constructor.
	 */
	public String readXML(Parser xml,boolean start,FileReader in) throws XMLParserException,XMLParserEncodingException,IOException
	{
		// Each call parses one element. Its state starts at PRE. When a child's start tag appears,
		// the call pushes back "<" and the first letter and recurses with a new child Parser. The
		// call returns at its own close tag or "/>".
		int state = PRE,c;
		Stack stack = new Stack();
		StringBuffer sb = new StringBuffer();
		StringBuffer etag = new StringBuffer();
		String lvalue = null,rvalue = null;
		// The quote character that will end the current attribute value; the QUOTE state replaces
		// it with the opening quote.
		int quotec = (int)'\"';

		// Only the outermost call resets the shared tree and stack. Nested calls pass false so
		// they add to the same ones.
		if(start){
			// Initialize an XMLTree for a new document			
			xmlTree = new XMLTree();
			// Initalize the stack that will be used to store 
			// information related to the current element being visited
			elementStack = new Stack();
		}
			
		while ((c = in.read()) != -1)
		{
			if (checkforlinefeed(c))
				continue;
			else
			{
				switch (state)
				{
				case TEXT:
					// Leading whitespace is skipped and trailing whitespace kept, so "  hi " is
					// stored as "hi ".
					if (Character.isWhitespace(((char)c)) && (sb.length() < 1))
						break;
					else if (c == (int)'<')
					{
						// Text read so far is stored as this element's value before a child or
						// close tag; if a child follows, its addElement then throws because a
						// value exists.
						stack.push(new Integer(state));
						state = START_TAG;
						if (sb.length() > 0)
						{
							xml.setValue(sb.toString());
							sb.setLength(0);
						}
					}
					else if (c == (int)'&')
					{
						stack.push(new Integer(state));
						state = ENTITY;
						etag.setLength(0);
					}
					else
						sb.append((char)c);
					break;

				case ENTITY:
					if (c == (int)';')
					{
						// Returns to the interrupted state, TEXT or QUOTE, and appends the decoded
						// character to sb. "&#65;" is parsed as decimal and gives 'A'; a
						// hexadecimal form, "&#x41;", is parsed base 16 and gives 'A' too.
						state = popState(stack);
						String cent = etag.toString();
						System.out.println("cent = "+cent);
						etag.setLength(0);
						if (cent.equals("lt"))
							sb.append('<');
						else if (cent.equals("gt"))
							sb.append('>');
						else if (cent.equals("amp"))
							sb.append('&');
						else if (cent.equals("quot"))
							sb.append('\"');
						else if (cent.equals("apos"))
							sb.append('\'');
						else if (cent.startsWith("#x"))
							sb.append((char)Integer.parseInt(cent.substring(2), 16));
						else if (cent.startsWith("#"))
							sb.append((char)Integer.parseInt(cent.substring(1)));
						else
							throw new XMLParserEncodingException("Unknown entity: &" + cent +
									"; near line " + line + ", column " + col);
					}
					else
						etag.append((char)c);
					break;

				case OPEN_TAG:
					if (c == (int)'>')
					{
						// On '>' with no tag yet, the name read so far becomes this element's tag,
						// and setTag builds its labelled node.
						if (xml.getTag() == null)
							xml.setTag(sb.toString());
						else
							xml.addElement(sb.toString());
						sb.setLength(0);
						// Goes back to the state saved at START_TAG, normally TEXT for the
						// element's content.
						state = popState(stack);
					}
					else if (c == (int)'/')
						state = SINGLE_TAG;
					else if ((c == (int)'-') && sb.toString().equals("!-"))
						state = COMMENT;
					else if ((c == (int)'[') && sb.toString().equals("![CDATA"))
					{
						// For "<![CDATA[", sb holds "![CDATA" when '[' arrives.
						state = CDATA;
						sb.setLength(0);
					}
					else if ((c == (int)'E') && sb.toString().equals("!DOCTYP"))
					{
						// For "<!DOCTYPE", sb holds "!DOCTYP" when 'E' arrives; the rest is
						// skipped up to '>'.
						sb.setLength(0);
						state = DOCTYPE;
					}
					else if (Character.isWhitespace((char)c))
					{
						// Whitespace ends the name; attributes follow in IN_TAG.
						xml.setTag(sb.toString());
						sb.setLength(0);
						state = IN_TAG;
					}
					else
						sb.append((char)c);
					break;

				case CLOSE_TAG:
					if (c == (int)'>')
					{
						// Pops the labelled node setTag pushed, so the parent is on top again. A
						// different name throws, but only after the pop.
						state = popState(stack);
						String endTag = sb.toString();
						elementStack.pop();
						if (endTag.compareTo(xml.getTag()) != 0)
							throw new XMLParserEncodingException("Mismatched close tag near line " + line + ", column " + col);
						sb.setLength(0);
						// sb was just cleared, so the parent call receives an empty string.
						return sb.toString();
					}
					else
						sb.append((char)c);
					break;

				case START_TAG:
					// Takes back the state saved when '<' was read, then decides by the next
					// character.
					state = popState(stack);
					if (c == (int)'/')
					{
						stack.push(new Integer(state));
						state = CLOSE_TAG;
					}
					else if (c == (int)'?')
						state = DOCTYPE;
					else
					{
						// No tag yet means this '<' opens the element this call is parsing.
						// A comment or CDATA section in its content is read by this call as well.
						if (xml.getTag() == null || c == (int)'!')
						{
							stack.push(new Integer(state));
							state = OPEN_TAG;
							sb.append((char)c);
						}
						else
						{
							// Both characters are pushed back so the child call reads its start
							// tag from '<'.
							in.unread(c);
							in.unread((int)'<');
							try {
								// The child starts with a null tag, and false keeps the shared
								// tree.
								readXML(xml.addElement(null),false,in);
							}
							catch (XMLParserException e) {
								throw e;
							}
							// After the child returns, the state comes from the stack. The pop
							// above usually leaves it empty, so this gives PRE, which waits for
							// the next '<'.
							state = popState(stack);
						}
					}
					break;

				case SINGLE_TAG:
					// Reached from OPEN_TAG or IN_TAG on '/'. The tag is set here if '/' came
					// straight after the name, as in "<b/>".
					if (xml.getTag() == null)
					{
						xml.setTag(sb.toString());
						sb.setLength(0);
					}
					if (c != (int)'>')
						throw new XMLParserEncodingException("Expected > for tag <" + xml.getTag() +
								"/> near line " + line + ", column " + col);
					// Returning ends this element's call.
					elementStack.pop();
					return sb.toString();

				case IN_TAG:
					// '>' ends the open tag and returns to the saved content state.
					if (c == (int)'>')
						state = popState(stack);
					else if (c == (int)'/')
						state = SINGLE_TAG;
					else
					{
						if (!Character.isWhitespace((char)c))
						{
							// The first non-space character starts an attribute name.
							state = ATTRIBUTE_LVALUE;
							sb.append((char)c);
						}
					}
					break;

				case ATTRIBUTE_LVALUE:
					if (Character.isWhitespace((char)c))
					{
						// Whitespace between name and '=' sends the next character to
						// ATTRIBUTE_EQUAL.
						lvalue = sb.toString();
						sb.setLength(0);
						state = ATTRIBUTE_EQUAL;
					}
					else if (c == (int)'=')
					{
						lvalue = sb.toString();
						sb.setLength(0);
						state = ATTRIBUTE_RVALUE;
					}
					else
						sb.append((char)c);
					break;

				case ATTRIBUTE_EQUAL:
					// Only spaces may come between the name and '='.
					if (c == (int)'=')
						state = ATTRIBUTE_RVALUE;
					else if (!Character.isWhitespace((char)c))
						throw new XMLParserEncodingException("Error in attribute processing near line " + line + ", column " + col);
					break;

				case ATTRIBUTE_RVALUE:
					if ((c == (int)'\"') || (c == (int)'\''))
					{
						// Either quote kind may open the value; only the same kind closes it, so
						// 'a"b' keeps the double quote.
						quotec = c;
						state = QUOTE;
					}
					else if (!Character.isWhitespace((char)c))
						throw new XMLParserEncodingException("Error in attribute processing near line " + line + ", column " + col);
					break;

					// This state is always entered from the ATTRIBUTE_RVALUE state
				case QUOTE:
					if (c == quotec)
					{
						rvalue = sb.toString();
						sb.setLength(0);
						// The attribute is always stored in the Parser tree, and then also as a
						// labelled node.
						xml.Attribute.add(lvalue,rvalue);
						
						// Check whether the attribute name is H or L
						// If this is the case, then the attribute belongs to the data
						// element stage. The the attribute will create a time range 
						// value that will belong to the VT, TT or AT component							
						if(lvalue.equals("H") || lvalue.equals("L")){
							
							// H and L become time ranges of the XMLTimeType on top of
							// elementStack, so they are only accepted on a VT, TT, ET or AT tag.
							XMLTimeRange xmlTimeRange = null;
							xmlTimeRange = new XMLTimeRange();
							if(lvalue.equals("H"))
								xmlTimeRange.setType("H"); //High Time
							else if(lvalue.equals("L"))
								xmlTimeRange.setType("L"); //Low Time
							
							//Get the parent VT or TT node from the elementStack and add this 
							// time range as its attribute
							XMLTimeType parentTimeType = (XMLTimeType)elementStack.pop();
							// The range is linked both ways, to the time type and from it, and
							// carries the raw attribute value.
							parentTimeType.addTimeRange(xmlTimeRange);
							xmlTimeRange.setParentTimeType(parentTimeType);							
							xmlTimeRange.setValue(rvalue);							
							elementStack.push(parentTimeType);							
						}
						else{							
							// Create a new XML attribute object
							XMLAttribute xmlAttribute = new XMLAttribute();
							
							// Set the parent element
							xmlAttribute.setParentElement(currentNode);
							
							// Get the attribute type and set it
							xmlAttribute.setType(lvalue);
							
							// Set the name
							xmlAttribute.setName(lvalue);
							
							// Set the node identifier
							NodeIdentifier parentNodeIdentifier = xmlAttribute.getParentElement().getNodeIdentifier();
							// An attribute gets a child identifier of currentNode from the same
							// issuer as element children, and the tree's depth is updated from it.
							NodeIdentifier childIdentifier = identifierUtils.addChild(parentNodeIdentifier);
							xmlAttribute.setNodeIdentifier(childIdentifier);
																				
							// Construct the path info for the attribute
							xmlAttribute.constructPathInfo();
							xmlTree.updateLevel(childIdentifier.getLevel());
							System.out.println("xmlTree = "+xmlTree.getLevel());
							System.out.println("Label for attribute type = "+xmlAttribute.getName()+"--->"+xmlAttribute.getLabel());
							
							// Create a value node for attribute and add that to the attribute node
							XMLValue attrValue = new XMLValue();							
							// The value node shares the attribute's identifier string and is
							// marked as an attribute value so it can be told apart from element
							// text.
							attrValue.setAttribute(xmlAttribute);
							attrValue.setValue(rvalue);
							attrValue.setAttributeValue(true);
							attrValue.setLabel(xmlAttribute.getNodeIdentifier().getNodeIdentfier());							
							System.out.println("Label for the attribute value node= "+attrValue.getValue()+"-->"+attrValue.getLabel());							
							xmlAttribute.setValue(attrValue);
							
							// Add the attribute node to the list of currentNode attributes
							currentNode.addAttribute(xmlAttribute);														
						}
						// Back to IN_TAG so more attributes or the tag's end can follow.
						state = IN_TAG;
					}
					else if (c == '&')
					{
						// Entities also work inside attribute values. After this branch, CR, LF
						// and tab are each replaced with a single space.
						stack.push(new Integer(state));
						state = ENTITY;
						etag.setLength(0);
					}
					else if ("\r\n\t ".indexOf(c) >= 0)
						sb.append(' ');
					else
						sb.append((char)c);
					break;

				case DONE:
					return sb.toString();

				case PRE:
					// Everything before the first '<' is ignored. TEXT is saved as the state to
					// resume after the tag.
					if (c == '<')
					{
						stack.push(new Integer(TEXT));
						state = START_TAG;
					}
					break;

				case DOCTYPE:
					if (c == '>')
					{
						state = popState(stack);
						// A DOCTYPE or instruction read before the root returns to PRE, not TEXT,
						// so the root's start tag is still sought.
						if (state == TEXT)
							state = PRE;
					}
					break;

				case COMMENT:
					// The comment body builds up in sb until a '>' follows "--", as in "<!-- x
					// -->".
					if ((c == '>') && sb.toString().endsWith("--"))
					{
						sb.setLength(0);
						state = popState(stack);
					}
					else
						sb.append((char)c);
					break;

				case CDATA:
					// The "]]" before '>' is removed, so "<![CDATA[a<b]]>" stores "a<b" as the
					// value without entity decoding.
					if ((c == '>') && sb.toString().endsWith("]]"))
					{
						// Need to check if this is the corect location as the previous state was START_TAG
						sb.setLength(sb.length()-2);
						xml.setValue(sb.toString());
						sb.setLength(0);
						state = popState(stack);
					}
					else
						sb.append((char)c);
					break;

				default:
					// Any state value not handled above throws.
					throw new XMLParserEncodingException("State exception near line " + line +
							", column " + col);
				}
			}
		}

		if (state == DONE) 
		{
			System.out.println("STATE DONE");
			return sb.toString();
		}
		// Input ended before this element's close tag or "/>" made the call return.
		throw new XMLParserEncodingException("Missing end tag near line " + line + ", column " + col);
	}
	// This method creates a test parser XML document and then
	// writes it to data//output2.txt
	public static void createXMLFile() throws XMLParserException,IOException
	{
		// Builds a small Parser tree in code and writes it with serialize.
		Parser root = new Parser("root");      // creates the root element

		Parser sub1 = root.addElement("element1","value1");
		sub1.Attribute.add("attribute1","att1");
		sub1.Attribute.add("attribute2","att2");
		Parser sub2 = root.addElement("element2");
		sub2.Attribute.add("attribute20","att20");

		PrintWriter pw = new PrintWriter(new File("data//output2.txt"));

		root.serialize(pw);   
		pw.close();
	}
	// This method reads an XML file and creates an XMLTree
	// from the file which has node identifiers assigned to 
	// each node. The node identifiers of the XMLTree are then
	// written to disk for later processing
	public void readXMLFile(File file)throws XMLParserException,IOException,XMLParserEncodingException{
		
		// The document is looked up by file name in the collection file. A new name gets a fresh
		// identifier from insertDocument and an IdentifierUtils created with true; a known name
		// reuses its identifier and passes false.
		CollectionFileUtils cfu = new CollectionFileUtils(new File("output//structure//collection//collection.txt"));
		CollectionObject co = cfu.getDocument(file.getName());
		if(co == null ){
			this.setDocumentIdentifier(cfu.insertDocument(file.getName()));
			this.setIdentifierUtils(new IdentifierUtils("output//structure//identifier///"+this.getDocumentIdentifier()+".txt", true));
		}
		else{
			this.setDocumentIdentifier(co.getDocumentId());
			this.setIdentifierUtils(new IdentifierUtils("output//structure//identifier///"+this.getDocumentIdentifier()+".txt", false));
		}
		
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
		// The new Parser object itself is not kept; parsing leaves its results in the static
		// xmlTree and identifierUtils.
		new Parser(in);
		in.close();
		
		try{  
	        
			// Writes identifiers from the root of the tree just built. IOException and other
			// exceptions are reported here and not rethrown.
			identifierUtils.writeFileToDisk(xmlTree.getRoot().getNodeIdentifier(), xmlTree);
	        
	    } catch ( IOException error ) {
	        System.err.println("Error writing to output file: " + error );
	    } catch(Exception e){
	    	e.printStackTrace();
	    }
		
	}
		
	// Main
	public static void main(String[] args) throws Exception,XMLParserEncodingException,XMLParserException
	{
		TXML txml = new TXML();
		txml.constructTXML4DefaultSchema();
		Schema schema = txml.getSchema();
		
		Parser parser = new Parser(schema);
		
		File file = new File("data//simple_cd_catalog2.xml");
		parser.readXMLFile(file);
				
		// Reads the static tree filled by readXMLFile, writes it with XMLTreeWriter, then reads
		// the document back by file name.
		XMLTree xmlTree = parser.getXmlTree();
		xmlTree.setSchema(schema);
		XMLTreeWriter xmltreeWriter = new XMLTreeWriter(xmlTree.getSchema());
		xmltreeWriter.writeToDisk(xmlTree);
		xmltreeWriter.readDocument(file.getName());
		
		System.out.println("Exit");
	}
}
