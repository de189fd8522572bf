package src.lsdx;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import src.parser.myParser.XMLTree;

public class NodeIdentifier{
	
	/** Size in bytes of one stored identifier record */
	protected final static int DEFAULT_SIZE=640;
	
	/** The node's overall identifier */
	private String nodeIdentfier;
	
	/** The Level of this identifier */
	private int level;
	
	/** The parent of this identifier */
	private NodeIdentifier parent;
	
	/** This is the last several characters of this identifiers */
	private String remainingPart;
	
	/** The array of children of this identifier */
	private ArrayList childIdentifiers;
	
	/** The string of children of this identifier */
	private String strChildIdentifiers;
	
	/** The strParentId is parent ID of this identifier */
	private String strParentId;
	
	/** The location is pointer for this identifier */
	public long location;
	
	//Data stroage Attributes
	protected final static int identifierLength=20;	
	protected final static int numOfChilds=25;
	protected ByteBuffer buf;
	
	/**
	 * Basic constructor
	 * 
	 * @param parent NodeIdentifier The parent of the node which is to be created
	 */
	public NodeIdentifier(NodeIdentifier parent) {
		//defines the level	
		if(parent!=null) 
			level=parent.getLevel()+1;
		else
			level=0;
		
		//the remainingPart of identifer
		remainingPart=createRemainingPart(parent);

		this.nodeIdentfier=level+remainingPart;
		this.childIdentifiers=new ArrayList();
		if(parent!=null)
			this.strParentId=parent.getNodeIdentfier();
		else
			this.strParentId=null;
	}
	
	/**
	 * This public constructor is used for building a NodeIdentifier Object on the basis of a string
	 * 
	 * @param nodeIdentfier is the (Unique, composite) identifier as string
	 * @param childIdentifiers the child identifiers as string
	 * @param parentId parent's Identifier as String
	 */
	public NodeIdentifier(String nodeIdentfier, String childIdentifiers, String parentId) {
	    this.nodeIdentfier=nodeIdentfier;
	    String strLevel=extractLevel(nodeIdentfier);

	    this.level=Integer.parseInt(strLevel);
	    this.remainingPart=nodeIdentfier.substring(strLevel.length());
	    this.strChildIdentifiers=childIdentifiers;

	    this.strParentId=parentId;
	}	
		
	public long getLocation() {
	    return location;
	}

	public void setLocation(long location) {
	    this.location = location;
	}

	public String getNodeIdentfier() {
		return nodeIdentfier;
	}


	public void setNodeIdentfier(String nodeIdentfier) {
		this.nodeIdentfier = nodeIdentfier;
	}


	public String getRemainingPart() {
		return remainingPart;
	}


	public void setRemainingPart(String remainingPart) {
		this.remainingPart = remainingPart;
	}


	public int getLevel() {
		return level;
	}


	public void setLevel(int level) {
		this.level = level;
	}


	public ArrayList getChildIdentifiers() {
		return childIdentifiers;
	}

	public String getParentIdentifier() {
        return strParentId;
    }

    public void setParentIdentfier(String parentIdentfier) {
        this.strParentId = parentIdentfier;
    }

    public String getChildIdentifiersWithFileFormat() {
	    String returnString="";
	    if(childIdentifiers!=null && childIdentifiers.size()<1) return returnString;
	    
	    for(int i=0;i<childIdentifiers.size();i++){
	    	returnString+=";"+((NodeIdentifier)childIdentifiers.get(i)).getNodeIdentfier();
	    	}
	    return returnString.substring(1);
	}

	public void setChildIdentifiers(ArrayList childIdentifiers) {
		this.childIdentifiers = childIdentifiers;
	}

		
	public ByteBuffer toByteBuffer() throws Exception{
		
		if(this==null) return null;
		buf=ByteBuffer.allocate(DEFAULT_SIZE);
		buf.putInt(this.getLevel());	    
	    byte[] nodeID=this.getNodeIdentfier().getBytes();
	    byte[] childID=this.getChildIdentifiersWithFileFormat().getBytes();
	    byte[] parentID=(this.getParentIdentifier()!=null ? this.getParentIdentifier() : " ").getBytes();
	        		
	    int nodeLength=nodeID.length;
	    Exception nodeIdexp = new Exception ("nodeIDLength is greater than 10");
	    int childLength=childID.length;
	    Exception childIdexp = new Exception ("childIdentifiersLength is greater than 100");
	    int parentLength=parentID.length;
	    Exception parentIdexp = new Exception ("parentIDLength is greater than 10");
	    
	    if(identifierLength>=nodeLength){
	    	ByteBuffer bf=ByteBuffer.allocate(identifierLength);
	        bf.put(nodeID);
	        buf.put(bf.array());
	        if(identifierLength*numOfChilds>=childLength){
	        	ByteBuffer bf1=ByteBuffer.allocate(identifierLength*numOfChilds);
	            bf1.put(childID);
	            buf.put(bf1.array());
	            
	            if(identifierLength>=parentLength){
	            	ByteBuffer bf2=ByteBuffer.allocate(identifierLength);
	                bf2.put(parentID);	                
	                buf.put(bf2.array());
	                
	                buf.rewind();
		            return buf;
	            }else{                
	                throw parentIdexp;
	            }
	        }else{
	            throw childIdexp;
	        }
	    }else{            
	        throw nodeIdexp;
	    }
	    
	
	}
	
	public byte[] toBytes() throws Exception{
	    return toByteBuffer().array();
	}
	
	/**
	 * Creates a string containing all the needed information to build the node's identifier
	 * 
	 * @param parent The parent for which the last node of child ID's will be found and incremented
	 * @return the remaining part of the new identifier
	 */
	 private String createRemainingPart(NodeIdentifier parent){
		// if there's no parent, create a root, by setting it simple to 'a'
		if(parent==null)
			return (String)IdentifierUtils.nodeIdentifierNumberToStringMap.get(new Integer(1));
		else{
			String currentChildRemainingPart="";

			// it is used only for being identify that does the current parent has at least one child 
			int lastChildPosition= parent.getChildIdentifiers().size()-1;
			
			// If there's no children, then create a child with 'b'
			if(lastChildPosition<0)
				return eliminatePoints(parent.getRemainingPart())+"."+
					   (String)IdentifierUtils.nodeIdentifierNumberToStringMap.get(new Integer(2));	
			
			//get the last child from the parent
			NodeIdentifier lastChild=(NodeIdentifier)parent.getChildIdentifiers().get(lastChildPosition);
			String lastChildRemainingPart=lastChild.getRemainingPart();
			String lastChildLastPart=lastChildRemainingPart.substring(lastChildRemainingPart.lastIndexOf(".")+1);
			
			//get the last sq part from the complete last child part
			if(lastChildLastPart.length()>1)
				lastChildLastPart=lastChildLastPart.substring(lastChildLastPart.length()-1);
			
			// if the last child ends with a 'z', then append a 'b'
			if(lastChildLastPart.equals("z")){
				 return lastChildRemainingPart+
					(String)IdentifierUtils.nodeIdentifierNumberToStringMap.get(new Integer(2));
			}else{
				//	if the last child does not end with 'z', then increase the Character by 1
				int lastChildNumber=((Integer)IdentifierUtils.nodeIdentifierStringToNumberMap.get(lastChildLastPart)).intValue();
				String currentChildLastPart=(String)IdentifierUtils.nodeIdentifierNumberToStringMap.get(new Integer(lastChildNumber+1));
				currentChildRemainingPart=lastChildRemainingPart.substring(0,lastChildRemainingPart.length()-1);
				currentChildRemainingPart+=currentChildLastPart;
				return currentChildRemainingPart;
			}
				
		}
	}

	/**
	 * This method eliminates points from a NodeIdentifier
	 * 
	 * @param identifier
	 * @return String
	 */
	private String eliminatePoints(String identifier){
		//STEP-1 check the parameter
		if(identifier.indexOf(".")<0) return identifier; 
		
		//STEP-2 eliminate the points
		StringTokenizer strTokenizer=new StringTokenizer(identifier,".");		
		String result="";
		while(strTokenizer.hasMoreElements())
			result+=strTokenizer.nextToken();
		return result;		
	}
	
	
	private String extractLevel(String nodeID){
	    String level=null;
	    if(nodeID.indexOf(".")!=-1)
	        level=nodeID.substring(0,nodeID.indexOf("."));
	    else
	        level=nodeID;
	    
	    Pattern expression= Pattern.compile ("[0-9]*");
	    Matcher matcher = expression.matcher(level);
        if(matcher.find()){
            String tmp=matcher.group(0);
            System.out.println(tmp);
            return tmp;
        }
        else return "-1";
	}
	
	public static void main(String[] args){
		
		try{		
			IdentifierUtils utils=new IdentifierUtils("c:\\userdir\\test.file",true);
		
			NodeIdentifier temp=null;
			NodeIdentifier first=null;
			NodeIdentifier second=null;
			NodeIdentifier third=null;
			
		
			NodeIdentifier root=new NodeIdentifier(null);
				
			first=new NodeIdentifier(root);	
			root.getChildIdentifiers().add(first);
			
			temp=new NodeIdentifier(first);
			first.getChildIdentifiers().add(temp);
			
			temp=new NodeIdentifier(first);
			first.getChildIdentifiers().add(temp);
			
			second=new NodeIdentifier(root);
			root.getChildIdentifiers().add(second);
			
			temp= new NodeIdentifier(second);
			second.getChildIdentifiers().add(temp);			
			
			System.out.println(temp.getLevel()+" -- "+temp.getNodeIdentfier());
						
			third=new NodeIdentifier(root);
			root.getChildIdentifiers().add(third);

			System.out.println(third.getLevel()+" -- "+third.getNodeIdentfier());	
			XMLTree xmlTree=new XMLTree();
			xmlTree.numberOfElements=7;
			utils.writeFileToDisk(root, xmlTree);
			
			System.out.println("\n\n\n");
			NodeIdentifier nodeTemp=utils.getNodeIdentifierByNodeId("0a");
			
			System.out.println(nodeTemp.getNodeIdentfier()+" is found");
			nodeTemp=utils.getNodeIdentifierByNodeId("1a.d");
			System.out.println(nodeTemp.getNodeIdentfier()+" is found");
						
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
}
