package src.lsdx;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;

import src.misc.PagedFile;
import src.parser.myParser.XMLTree;

public class IdentifierUtils extends PagedFile{
	
	
	protected final static long NULL_POINTER=-1L; 
	private static final String fileName = "output//structure//addressTable//addressTable.txt";
	
	public static Hashtable nodeIdentifierStringToNumberMap=null;
	public static Hashtable nodeIdentifierNumberToStringMap=null;
	private ByteBuffer buf;
	private long position=-1;
	public static String FIELD_SEPERATOR="\u00e6";//special character
	static boolean found;
	
/**
 * This static code block creates a HashTable with values of a:1 to z:26 for
 * the labeling operations
 */
	static{
		nodeIdentifierStringToNumberMap =new Hashtable();
		nodeIdentifierNumberToStringMap = new Hashtable();
		
		nodeIdentifierNumberToStringMap.put(new Integer(1),"a");
		nodeIdentifierStringToNumberMap.put("a",new Integer(1));
		
		nodeIdentifierNumberToStringMap.put(new Integer(2),"b");
		nodeIdentifierStringToNumberMap.put("b",new Integer(2));
		
		nodeIdentifierNumberToStringMap.put(new Integer(3),"c");
		nodeIdentifierStringToNumberMap.put("c",new Integer(3));
		
		nodeIdentifierNumberToStringMap.put(new Integer(4),"d");
		nodeIdentifierStringToNumberMap.put("d",new Integer(4));
		
		nodeIdentifierNumberToStringMap.put(new Integer(5),"e");
		nodeIdentifierStringToNumberMap.put("e",new Integer(5));
		
		nodeIdentifierNumberToStringMap.put(new Integer(6),"f");
		nodeIdentifierStringToNumberMap.put("f",new Integer(6));
		
		nodeIdentifierNumberToStringMap.put(new Integer(7),"g");
		nodeIdentifierStringToNumberMap.put("g",new Integer(7));
		
		nodeIdentifierNumberToStringMap.put(new Integer(8),"h");
		nodeIdentifierStringToNumberMap.put("h",new Integer(8));
		
		nodeIdentifierNumberToStringMap.put(new Integer(9),"i");
		nodeIdentifierStringToNumberMap.put("i",new Integer(9));
		
		nodeIdentifierNumberToStringMap.put(new Integer(10),"j");
		nodeIdentifierStringToNumberMap.put("j",new Integer(10));
		
		nodeIdentifierNumberToStringMap.put(new Integer(11),"k");
		nodeIdentifierStringToNumberMap.put("k",new Integer(11));
		
		nodeIdentifierNumberToStringMap.put(new Integer(12),"l");
		nodeIdentifierStringToNumberMap.put("l",new Integer(12));
		
		nodeIdentifierNumberToStringMap.put(new Integer(13),"m");
		nodeIdentifierStringToNumberMap.put("m",new Integer(13));
		
		nodeIdentifierNumberToStringMap.put(new Integer(14),"n");
		nodeIdentifierStringToNumberMap.put("n",new Integer(14));
		
		nodeIdentifierNumberToStringMap.put(new Integer(15),"o");
		nodeIdentifierStringToNumberMap.put("o",new Integer(15));
		
		nodeIdentifierNumberToStringMap.put(new Integer(16),"p");
		nodeIdentifierStringToNumberMap.put("p",new Integer(16));
		
		nodeIdentifierNumberToStringMap.put(new Integer(17),"q");
		nodeIdentifierStringToNumberMap.put("q",new Integer(17));
		
		nodeIdentifierNumberToStringMap.put(new Integer(18),"r");
		nodeIdentifierStringToNumberMap.put("r",new Integer(18));
		
		nodeIdentifierNumberToStringMap.put(new Integer(19),"s");
		nodeIdentifierStringToNumberMap.put("s",new Integer(19));
		
		nodeIdentifierNumberToStringMap.put(new Integer(20),"t");
		nodeIdentifierStringToNumberMap.put("t",new Integer(20));
		
		nodeIdentifierNumberToStringMap.put(new Integer(21),"u");
		nodeIdentifierStringToNumberMap.put("u",new Integer(21));
		
		nodeIdentifierNumberToStringMap.put(new Integer(22),"v");
		nodeIdentifierStringToNumberMap.put("v",new Integer(22));
		
		nodeIdentifierNumberToStringMap.put(new Integer(23),"w");
		nodeIdentifierStringToNumberMap.put("w",new Integer(23));
		
		nodeIdentifierNumberToStringMap.put(new Integer(24),"x");
		nodeIdentifierStringToNumberMap.put("x",new Integer(24));
		
		nodeIdentifierNumberToStringMap.put(new Integer(25),"y");
		nodeIdentifierStringToNumberMap.put("y",new Integer(25));
		
		nodeIdentifierNumberToStringMap.put(new Integer(26),"z");
		nodeIdentifierStringToNumberMap.put("z",new Integer(26));
		
	}
	
	public IdentifierUtils(String aFile, boolean isNew) throws IOException {
		super(aFile, isNew);
		
	}
	
	
	/**
	 * Adds a new NodeIdentifier under parent and returns it.
	 * 
	 * @param aParentNodeIdentifier
	 *            The parent node.
	 * @return The newly created NodeIdentifier.
	 */
	public NodeIdentifier addChild(NodeIdentifier aParentNodeIdentifier) {
		NodeIdentifier node = new NodeIdentifier(aParentNodeIdentifier);
		
		if (aParentNodeIdentifier != null) {
			aParentNodeIdentifier.getChildIdentifiers().add(node);
		}
		return node;
	}
	
	/**
	 * This method writes the NodeIdentifier tree below the parameter node as bytes to the file.
	 * The buffer size is derived from the xmlTree, with a constant byte number for each identifier
	 * 
	 * @param node NodeIdentifier as Parent
	 * @param xmlTree 
	 * @throws Exception 
	 */
	public void writeFileToDisk(NodeIdentifier node,XMLTree xmlTree) throws Exception{
		
		int size=0;
		
		/*
		 * That is the size of bytes, which will be written from parent to children on the file:
		 * the number of elements plus the number of attribute elements, times the record size
		 */
		size+=xmlTree.getNumberOfElements();
		size+=xmlTree.getNumberOfAttributeElements();
		size=size*NodeIdentifier.DEFAULT_SIZE;
		
		//create data structure
		ByteBuffer treeBuffer=ByteBuffer.allocate(size);

		//start nested method for writing the data structure into the buffer
		writeFile(node,treeBuffer);

		//write a whole file to disk
		file.write(treeBuffer.array());
	}
	
	/**
	 * This method writes the NodeIdentifier as byte array
	 * This method is recursively calls its itself
	 * @param parent
	 * @param treeBuffer
	 * @throws Exception
	 */
	private void writeFile(NodeIdentifier parent,ByteBuffer treeBuffer) throws Exception{
		//write the NodeIdentifier as byte in a data structure
		
		NodeIdentifier tempNode;
		writeNode(parent,treeBuffer);
		ArrayList list=parent.getChildIdentifiers();
		if(list==null || list.size()<1) return;
		for(int i=0;i<list.size();i++){
			tempNode=(NodeIdentifier)list.get(i);
			writeFile(tempNode,treeBuffer);			
		}
	}
	
	/**
	 * this method writes an identifier as bytes into the buffer
	 * 
	 * @param node
	 * @param treeBuffer
	 * @throws Exception
	 */
	private void writeNode(NodeIdentifier node,ByteBuffer treeBuffer) throws Exception{

		buf=ByteBuffer.allocate(NodeIdentifier.identifierLength);
		buf.put(node.getNodeIdentfier().getBytes());
		treeBuffer.put(buf.array());
		
		buf=ByteBuffer.allocate((NodeIdentifier.identifierLength*30));
		// the children field has a fixed size: a longer list is cut to it, so the records stay aligned
		byte[] childBytes=node.getChildIdentifiersWithFileFormat().getBytes();
		buf.put(childBytes,0,Math.min(childBytes.length,buf.capacity()));
		treeBuffer.put(buf.array());
		
		buf=ByteBuffer.allocate(NodeIdentifier.identifierLength);
		if(node.getParentIdentifier()!=null)
			buf.put(node.getParentIdentifier().getBytes());
		else buf.put(" ".getBytes());
		treeBuffer.put(buf.array());

		
	}
	
	 /**
	 * This method search for the NodeIdentifier
	 * 
	 * @param nodeID Identifier we search(encoded)
	 * @return this method returns the NodeIdentifier if the identifier exists on disk
	 * else it returns 'null' if identifier didn't exists
	 * 
	 * @throws Exception
	 */
	public NodeIdentifier getNodeIdentifierByNodeId(String nodeID) throws Exception{
	    NodeIdentifier returnIdentifier=null;
	    
	    found=false;
	    String tempIdentifierFromFile=null;            
	    long location=0L;
	    
	    file.seek(NodeIdentifier.identifierLength);
	    byte[] tempBytes=new byte[NodeIdentifier.DEFAULT_SIZE];
	    	    	
		while(file.read(tempBytes)!=-1){
			tempIdentifierFromFile=new String(tempBytes).substring(0,NodeIdentifier.identifierLength).trim();
			if(tempIdentifierFromFile.equals(nodeID)){                
				found=true;
				break;
			}
		}
	    if(found){
	    		        	
		    	String nodeIdentfier=new String(tempBytes).substring(0,NodeIdentifier.identifierLength).trim();            
	        	String strChildIdentifiers=new String(tempBytes).substring(NodeIdentifier.identifierLength,NodeIdentifier.identifierLength*31).trim();
	        	String strParent=new String(tempBytes).substring(NodeIdentifier.identifierLength*31).trim();               	        	
	        
	        	returnIdentifier=new NodeIdentifier(nodeIdentfier,strChildIdentifiers,strParent);        	    	
	    }                      
	    return returnIdentifier;
	}
	
	/**
	 * returns the parent's identifier's id of the node with given nodeID
	 * 
	 * @param nodeID
	 * @return
	 * @throws Exception
	 */
	public String getParentNodeIdByNodeId(String nodeID) throws Exception{
		NodeIdentifier thisNode=getNodeIdentifierByNodeId(nodeID);
		if(thisNode==null) return null;
		
		return thisNode.getParentIdentifier();
	}
	
// this method is only for testing	
    public static void main(String[] args) throws Exception{
        IdentifierUtils id=new IdentifierUtils("output//structure//identifier//1.txt",false);
        NodeIdentifier ni=id.getNodeIdentifierByNodeId("2ab.b");
        System.out.println("ni.getNodeIdentfier() = "+ni.getNodeIdentfier()); 
    }
}
