/*
 * Parses XML into a DOM with external entities turned off, runs XPath queries through XPathAPI,
 * walks child elements by '/'-separated name paths, and reads attribute and text values. Callers
 * share the stateless SINGLETON instance. evaluate parses and then hands the Document to
 * getNodeList, and getNodeText and getNodeCDATA build on getContent and getNodeList. Most failures
 * are printed and become null or "".
 */
package com.siemens.tr.ik.helper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLUtils {

    public final static XMLUtils SINGLETON = new XMLUtils();
    
    public NodeList evaluate(File file, String xpExpression) throws FileNotFoundException {
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        return evaluate(in, xpExpression);
    } 
    
    /**
     * Any parse or XPath error is printed and null is returned, so callers must check for null.
     */
    public NodeList evaluate(InputStream inStream, String xpExpression) throws FileNotFoundException {
        NodeList nl = null;
        try {
            InputSource in = new InputSource(inStream);
            final DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
            dfactory.setNamespaceAware(true);
            dfactory.setValidating(false);
            // do not resolve external entities
            dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            final Document doc = dfactory.newDocumentBuilder().parse(in);
            System.out.println("&gnl&");
            nl = getNodeList(doc, xpExpression);
            System.out.println("&nl&"+nl);                
        } catch(Exception ex) {
            ex.printStackTrace();
        }                                  
        return nl;
    }
  
  
	public String getAttributeString(Node node, String attribName) {
		NamedNodeMap map = node.getAttributes();
		Node n = map.getNamedItem(attribName);
		// A missing attribute gives ""; a node that is not an element has no attribute map, so
		// getAttributes returns null and the lookup throws.
		return (n != null) ? n.getNodeValue() : "";
	}
	  	
	//returns the index-th (1-based) child matching the '/'-separated element path
  	public Node getContent(Node node, String element, int index) {
     
		String currentNodeName = null;
		Node	 currentNode = null;

		int strindex = element.indexOf("/");
          
		if (strindex != -1) {
			currentNodeName = element.substring(0, strindex);
		}
		else {
			currentNodeName = element;
		}
          
		if (node.hasChildNodes()) {
			NodeList nl = node.getChildNodes();

			int listLength = nl.getLength();
			int count = 0;

			for (int i = 0; i < listLength; i++) {
				currentNode = nl.item(i);
				if (currentNode.getNodeName().compareTo(currentNodeName) == 0) {
					if (strindex != -1) {
						// Each path segment before the last follows only the first child with that
						// name, and the count applies only at the last segment: for "a/b" with
						// index 2, the second b under the first a is returned.
						return getContent(currentNode, element.substring(strindex+1), index);
					}
					else {
						count++;
						if (count == index) return currentNode;
					}   					  
				}
			}
    
		}
		return null;
	} 

	  
	public Node getNode(Node root, String nodeName) {
		Node node = null;

		try {
			// The name is an XPath expression evaluated against root; an error is printed and the
			// result is null.
			node = XPathAPI.selectSingleNode(root, nodeName);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return node;
	}
  	
	/**
	 * Will return the first child of the given leaf 
	 */
	public String getNodeCDATA(Node root, String nodeName) {
		String result = "";
		try {
			NodeList nodeList = getNodeList(root, nodeName);
			if (nodeList != null) {
				// Takes the value of the first child of the first match; an empty match list makes
				// item(0) null, and the resulting exception is caught and gives "".
				result = nodeList.item(0).getChildNodes().item(0).getNodeValue();
			}
			return result;
		}
		catch(Exception ex) {
			System.out.println(ex);
			return "";
		}
	}
	
	public NodeList getNodeList(Node root, String nodeName) {
		NodeList nl = null;

		try {
			// An XPath error is printed and null is returned instead of a list.
			nl = XPathAPI.selectNodeList(root, nodeName);
		}
		catch(TransformerException e) {
			e.printStackTrace();
		}
		return nl;
	} 
    
	public String getNodeText(Node node, String element){
		String result = "";
	   
		try {
			Node node1 = getContent(node, element, 1);
			// Uses the first match of the path; if no node matches, node1 is null and the
			// swallowed exception leaves "".
			result = node1.getFirstChild().getNodeValue();
		}
		catch(Exception e) {
		}

		return result;
	} 

	public String getNodeText(Node node){
		String result = "";
	 
		try {
			NodeList nl = node.getChildNodes();
			Node currentNode = null;

			currentNode = nl.item(0);
			// A node with no children makes item(0) null; the exception is swallowed and "" is
			// returned.
			result = currentNode.getNodeValue();
		}
		catch(Exception e) {
		}

		return result;
	} 
   
}
