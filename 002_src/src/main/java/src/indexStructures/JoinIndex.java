/*
 * Keeps join index elements in memory in two B+ trees, one keyed by node id and one by schema path
 * info, and stores them on disk as fixed-length records. addElement puts each element into both
 * in-memory trees, and addPathIndexElement attaches path index instances to elements that are
 * already there. writeToDisk appends every element to the data file and appends a
 * node-id-to-byte-offset entry for each one to a companion BTree file, then empties memory.
 * readIndexFromFile loads those offset entries into the third tree, which readFromFile uses to
 * seek records and re-add them to memory. Disk lookups therefore need readIndexFromFile after the
 * write and a schema set beforehand.
 */
package src.indexStructures;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import src.indexStructures.BTrees.BPlusTree2;
import src.indexStructures.BTrees.BPlusTree4JoinIndex;
import src.indexStructures.schema.Schema;
import src.misc.Constants4TXML;

public class JoinIndex {	
	
	//maintains elements with key node ids 
	BPlusTree2 nodeIdBPTree= null;  
	//maintains elements with key schemaPathInfo (nodeSchemaPah info)
	BPlusTree2 schemaPathInfoBPTree= null;	
	//Join index b plus tree
	BPlusTree4JoinIndex joinIndexBPTree= null;
	//file holding the join index elements on disk
	String fileName= null;	
	/**
	 * Used by readFromFile to decode records read from disk, so it must be set before any disk
	 * lookup or that call fails.
	 */
	private Schema schema;
	
	//true when the current buffer has just been flushed to disk
	// for write index (for control of repeated write of the last batch)
	private static boolean writedBefore= false;
	
	/**
	 * Index type tags passed to setIndexType; the disk address tree also uses the node-id tag,
	 * because it is keyed by node id.
	 */
	protected static final String indexTypeNodeId= "4";
	protected static final String indexTypeSchemaPathInfo= "5";
	
	 
	//this values will be the file name for holding the btree node adress locations
	//will be appended to the original file name
	String joinIndexBTreeFileName;
			
	
	/**
	 * Builds three empty trees with the same node capacity; no file names are set, so writeToDisk
	 * and readFromFile need the String constructor.
	 */
	public JoinIndex(){
		nodeIdBPTree=new BPlusTree2(Constants4TXML.maxBTreeNodeCountJoinIndexCount);
		nodeIdBPTree.setIndexType(indexTypeNodeId);
		schemaPathInfoBPTree=new BPlusTree2(Constants4TXML.maxBTreeNodeCountJoinIndexCount);
		schemaPathInfoBPTree.setIndexType(indexTypeSchemaPathInfo);
		joinIndexBPTree= new BPlusTree4JoinIndex(Constants4TXML.maxBTreeNodeCountJoinIndexCount);
		joinIndexBPTree.setIndexType(indexTypeNodeId);
	}
	
	public JoinIndex(String fileName){
		this();
		this.fileName= fileName;
		joinIndexBTreeFileName= this.fileName.substring(0,this.fileName.length()-4)+"_"+"BTree"+".txt";
	}
	
	public Schema getSchema() {
		return schema;
	}

	public void setSchema(Schema schema) {
		this.schema = schema;
	}

	/**
	 * The same object goes into both trees, so changes made through one lookup are seen through
	 * the other; the disk address tree is filled only by readIndexFromFile.
	 */
	public void addElement(JoinIndexElement element){
		nodeIdBPTree.add(element);
		schemaPathInfoBPTree.add(element);
	}
	/**
	 * Removes from both trees so that lookups by node id and by path info stay consistent.
	 */
	public void removeElement(JoinIndexElement element){		
		nodeIdBPTree.remove(element);		
		schemaPathInfoBPTree.remove(element);		
	}	
	
	/**
	 * Also clears the disk address tree, so after writeToDisk (which calls this) readIndexFromFile
	 * must run again before readFromFile can find anything.
	 */
	public void removeAllElements(){
		if(nodeIdBPTree!= null)
		nodeIdBPTree.clear();
		if(schemaPathInfoBPTree!= null)
		schemaPathInfoBPTree.clear();
		if(joinIndexBPTree!= null)
			joinIndexBPTree.clear();
	}
	
	/**
	 * @param nodeId
	 * @return: elements from internal memory or otherwise from disk
	 * @throws Exception
	 */
	public Vector getElementsWithNodeId(String nodeId) throws Exception{
		// A null result means no in-memory match, so the lookup falls back to disk; readFromFile
		// also caches what it reads, so the next lookup for the same id is served from memory.
		if(nodeIdBPTree!= null){
			Vector elements= this.nodeIdBPTree.getElements(nodeId);
			if(elements!= null){
				return elements;
			}
		}
		return readFromFile(nodeId);		
	}
	
	/**
	 * Memory only, with no disk fallback.
	 */
	public Vector getElementsWithSchemaPathInfo(String schemaPathInfo){		
		return this.schemaPathInfoBPTree.getElements(schemaPathInfo);
	}
	
	
	public  ArrayList getAllElements(){
		return nodeIdBPTree.getAllElements();
	}
	
	
	/**
	 * @param targetPathElement
	 * Adds the new element to the join index elements of the same document on its path
	 */
	public void addPathIndexElement(PathIndexElement targetPathElement){
		//for example target element is R/A/B/C will change its all father nodes like R/A/B, R/A, R
		String leafNodePathInfo= targetPathElement.getSchemaPathInfo();
		// Removes the last path segment so only ancestors are visited, e.g. "R/A/B/C" becomes
		// "R/A/B"; a path without "/" makes lastIndexOf return -1 and substring throw.
		leafNodePathInfo= leafNodePathInfo.substring(0, leafNodePathInfo.lastIndexOf("/"));
		StringTokenizer stringTokenizer= new StringTokenizer(leafNodePathInfo, "/");
		String tempSchemaPath= "";
		Vector vector= null;
		while (stringTokenizer.hasMoreElements()) {
			tempSchemaPath = tempSchemaPath + stringTokenizer.nextElement();	
			vector= this.getElementsWithSchemaPathInfo(tempSchemaPath);
			Enumeration en= vector.elements();
			JoinIndexElement temp= null;
			while (en.hasMoreElements()) {
				temp= (JoinIndexElement)en.nextElement();
				// Only ancestors from the same document receive the path instance, even though
				// elements of other documents share the same schema path.
				if(temp.getDocId().equals(targetPathElement.getDocId()))
					temp.addPathIndexInstances(targetPathElement);						
			}			
			tempSchemaPath = tempSchemaPath + "/";
		}		
	}
	
	public void writeToDisk() throws Exception {	
		System.out.println("join index write started..");	
		ArrayList  list= this.getAllElements();	
		
		//total number of elements
		int elementCount= list.size();
				
		//number of elements written per disk write
		//writes elements in batches of joinIndexWriteCount
		int joinIndexWriteCount= 40;
		
		// Sized for the first batch; min keeps it exact when there are fewer than 40 elements, and
		// with zero elements both buffers are empty.
		ByteBuffer buf= ByteBuffer.allocate(Math.min(elementCount, joinIndexWriteCount)*JoinIndexElement.joinIndexElemenTotalLength);
				
		//for btree
		ByteBuffer bufJoinIndexBTree= ByteBuffer.allocate(Math.min(elementCount, joinIndexWriteCount)*JoinIndexBTreeElement.joinIndexBTreeElementTotalLength);
		
		// "rwd" mode writes file content synchronously, and seeking to the end makes each call
		// append after earlier batches.
		RandomAccessFile file= new RandomAccessFile(this.fileName, "rwd");
		file.seek(file.length());		
		RandomAccessFile randomFileJoinIndexBTree= new RandomAccessFile(this.joinIndexBTreeFileName, "rwd");
		randomFileJoinIndexBTree.seek(randomFileJoinIndexBTree.length());
	
		long adressLocationPointer= file.length();
		JoinIndexElement element= null;
		writedBefore= false;
		for (int i = 0; i < elementCount; i++) {
			// Reset every iteration so after the loop it is true only if the last element's
			// iteration flushed, meaning nothing is left in the buffers.
			writedBefore= false;
			element= (JoinIndexElement) list.get(i);	
			element.writeToFile(buf);	
			new JoinIndexBTreeElement().writeToFile(bufJoinIndexBTree, element.getNodeId(), adressLocationPointer);
			// Flushes after every 40th element (i = 39, 79, ...); the next buffers are sized to
			// what remains, e.g. with 100 elements it flushes at 39 and 79, allocates 20-record
			// buffers, and writes them after the loop.
			if((i!= 0)&& (((i+1)%joinIndexWriteCount)==0)){
			file.write(buf.array());
			//for btree
			randomFileJoinIndexBTree.write(bufJoinIndexBTree.array());
				// With exactly 80 elements the remainder after i = 79 is 0, so zero-length buffers
				// are allocated and the write after the loop is skipped.
				if(elementCount-i-1<joinIndexWriteCount){
					buf= ByteBuffer.allocate((elementCount-i-1)*JoinIndexElement.joinIndexElemenTotalLength);
					bufJoinIndexBTree= ByteBuffer.allocate((elementCount-i-1)*JoinIndexBTreeElement.joinIndexBTreeElementTotalLength);
				}
					else{
						buf= ByteBuffer.allocate(joinIndexWriteCount*JoinIndexElement.joinIndexElemenTotalLength);
						bufJoinIndexBTree= ByteBuffer.allocate(joinIndexWriteCount*JoinIndexBTreeElement.joinIndexBTreeElementTotalLength);
					}	
				writedBefore=true;			
			}			
			adressLocationPointer+=JoinIndexElement.joinIndexElemenTotalLength;
		}
		// Writes the final partial batch that never reached a multiple of 40.
		if (writedBefore==false) {
			file.write(buf.array());
			
		}	
		if (writedBefore==false) {
			randomFileJoinIndexBTree.write(bufJoinIndexBTree.array());
			
		}	
		
		//closing all resources
		randomFileJoinIndexBTree.close();
		file.close();
		list=null;
		buf= null;
		System.out.println("join index write ended..");
		// Empties memory, including the address tree, once everything is on disk.
		removeAllElements();
	}
		
	
	/**
	 * Loads every entry of the companion file from offset 0 into the address tree; each entry is a
	 * 20-byte prefix decoded by JoinIndexBTreeElement followed by an 8-byte long address.
	 */
	public void readIndexFromFile() throws IOException{
		System.out.println("join index btree read started..");
		RandomAccessFile file= new RandomAccessFile(this.joinIndexBTreeFileName, "rwd");
		file.seek(0);
		byte[] tempBytes= new byte[16+4];	
		JoinIndexBTreeElement temp=null;
		while(file.read(tempBytes)!= -1){
			 temp= new JoinIndexBTreeElement(tempBytes);
			 temp.setAdressLocation(file.readLong());
			 this.joinIndexBPTree.add(temp);		
		}	
		file.close();
		System.out.println("join index btree read ended..");
	}
	
	/*exceptions are not handled here, callers handle them*/
	public Vector readFromFile(String joinElementID) throws Exception{
		// Each address entry for the id gives one record offset in the data file; the file is
		// reopened for every entry.
		Vector elements= this.joinIndexBPTree.getElements(joinElementID);
		Vector result=new Vector();
		Enumeration en= elements.elements();
		while(en.hasMoreElements()){
			JoinIndexBTreeElement btreeNode= (JoinIndexBTreeElement)en.nextElement();
			long adressLocation= btreeNode.getAdressLocation();
			RandomAccessFile file= new RandomAccessFile(this.fileName, "rwd");
			file.seek(adressLocation);
			byte[] tempBytes= new byte[JoinIndexElement.joinIndexElemenTotalLength];			
			JoinIndexElement temp=null;				
			// -1 means the offset is at or past the end of the data file, so that entry yields
			// nothing.
			if(file.read(tempBytes)!= -1){
				// Records are decoded against the schema and its in-memory path indices, then
				// added to memory so later lookups hit the in-memory trees.
				temp= new JoinIndexElement(schema, tempBytes, schema.getPathIndicesInMemory());
				temp.setSchema(this.getSchema());
				this.addElement(temp);				
				result.add(temp);
			}
			file.close();
		}	
		return result;
	}
	
	/**
	 * Prints only the node-id tree; the path-info tree holds the same elements.
	 */
	public void printTree(){
		nodeIdBPTree.printTreeWithDublicateValues();
	}
	
	/**
	 * Appends an HTML table of all in-memory elements to a fixed relative path; createNewFile does
	 * nothing if the file already exists, and the output directory must already exist.
	 */
	public void displayJoinIndex() throws IOException{
		//html file output is output/test/result/JoinIndex.html
		File f = new File("output//test//result//JoinIndex.html");
		f.createNewFile();	
		RandomAccessFile raf = new RandomAccessFile(f, "rw"); 
		// Seeking to the end means repeated calls add another table instead of replacing the file.
		raf.seek(f.length());
		
		StringBuffer buffer= new StringBuffer();
		buffer.append("<p><table><tr><td>" +
				"<font color=\"#FF0000\"><b>Displaying Join Index</b></font></td>" +
				"</tr></table>");
		//table header
		buffer.append("<table border=1 align=center width=100%>");
			// title row of the join index table
			buffer.append("<tr>");
				buffer.append("<td width=10%><font size=\"2\"><b>nodeId</b></font></td>");
				buffer.append("<td width=10%><font size=\"2\"><b>pathInfo</b></font></td>");
				buffer.append("<td width=10%><font size=\"2\"><b>status</b></font></td>");
				buffer.append("<td width=20%><font size=\"2\"><b>timeStamps</b></font></td>");
				buffer.append("<td width=20%><font size=\"2\"><b>mbrIds</b></font></td>");
				buffer.append("<td width=10%><font size=\"2\"><b>elementType</b></font></td>");
				buffer.append("<td width=20%><font size=\"2\"><b>pathIndexInstances</b></font></td>");
				
			buffer.append("</tr>");
		
		// content rows of the join index table
		ArrayList list= this.getAllElements();
		for (int i = 0; i < list.size(); i++) {
			JoinIndexElement element= (JoinIndexElement)list.get(i);
			buffer.append("<tr>");			
				buffer.append("<td width=10%><font size=\"2\">"+element.getNodeId()+"</font></td>");
				buffer.append("<td width=10%><font size=\"2\">"+element.getPathInfo()+"</font></td>");
				buffer.append("<td width=10%><font size=\"2\">"+element.getStatus()+"</font></td>");
				buffer.append("<td width=20%><font size=\"2\">"+element.getTimeStampsString()+"</font></td>");
				buffer.append("<td width=20%><font size=\"2\">"+element.getMbrIdString()+"</font></td>");
				buffer.append("<td width=10%><font size=\"2\">"+element.getElementType()+"</font></td>");
				buffer.append("<td width=20%><font size=\"2\">"+element.getPathIndexInstancesString()+"</font></td>");
			buffer.append("</tr>");
		}
		buffer.append("</table>");
		// getBytes uses the platform default charset.
		raf.write(buffer.toString().getBytes());
		raf.close();
	}
	
	/**
	 * Demo: builds a small index against a sample schema, attaches path index elements to their
	 * ancestors, then writes the index to disk.
	 */
	public static void main(String[] args) {
		try {
			Schema schema= new Schema(new File("data//SampleJoinIndex.xsd"));
			schema.process();
			JoinIndex joinIndex= new JoinIndex("c:\\user2\\JOIN_INDEX.txt");
			JoinIndexElement r= new JoinIndexElement(schema, "R",  "R1" , "{R=R1}", "1", null, null, "root");		
			JoinIndexElement a= new JoinIndexElement(schema, "A",  "A2" , "{R=R1, A=A2}", "1", null, null, "user1");		
			JoinIndexElement b= new JoinIndexElement(schema, "A",  "A20", "{R=R1, A=A20}", "1", null, null, "user2");		
			JoinIndexElement c= new JoinIndexElement(schema, "C",  "C6", "{R=R1, A=A2, C=C6}", "1", null, null, "user1");		
			JoinIndexElement d= new JoinIndexElement(schema, "C",  "C13", "{R=R1, A=A2, C=C13}", "1", null, null, "user2");		
			JoinIndexElement e= new JoinIndexElement(schema, "C",  "C24", "{R=R1, A=A20, C=C24}", "1", null, null, "user3");		
			JoinIndexElement f= new JoinIndexElement(schema, "C",  "C31", "{R=R1, A=A20, C=C31}", "1", null, null, "user3");			
			
			joinIndex.addElement(r);
			joinIndex.addElement(a);
			joinIndex.addElement(b);
			joinIndex.addElement(c);
			joinIndex.addElement(d);
			joinIndex.addElement(e);
			joinIndex.addElement(f);
			joinIndex.printTree();
			// read elements with nodeId A2
			Vector vector=joinIndex.getElementsWithNodeId("A2");
			Enumeration en= vector.elements();
			while (en.hasMoreElements()) {
				JoinIndexElement element= (JoinIndexElement) en.nextElement();
			}
			
			PathIndexElement aa= new PathIndexElement("B3", "{R=R1, A=A2, B=B3}", "1", null, null, "user1");
			PathIndexElement bb= new PathIndexElement("D7", "{R=R1, A=A2, C=C6, D=D7}", "1", null, null, "user2");
			PathIndexElement bbb= new PathIndexElement("E10", "{R=R1, A=A2, C=C6, E=E10}", "1", null, null, "user2");
			PathIndexElement cc= new PathIndexElement("D14", "{R=R1, A=A2, C=C13, D=D14}", "1", null, null, "user2");
			PathIndexElement dd= new PathIndexElement("E17", "{R=R1, A=A2, C=C13, E=E17}", "1", null, null, "user2");
			PathIndexElement ee= new PathIndexElement("B21", "{R=R1, A=A20, B=B21}", "1", null, null, "user2");
			PathIndexElement ff= new PathIndexElement("D25", "{R=R1, A=A20, C=C24, D=D25}", "1", null, null, "user2");
			PathIndexElement gg= new PathIndexElement("E28", "{R=R1, A=A20, C=C24, E=E28}", "1", null, null, "user2");
			PathIndexElement hh= new PathIndexElement("D32", "{R=R1, A=A20, C=C31, D=D32}", "1", null, null, "user2");
			PathIndexElement ii= new PathIndexElement("E35", "{R=R1, A=A20, C=C31, E=E35}", "1", null, null, "user2");
			
			// Each call attaches the path element to the join elements of the same document along
			// its ancestor path.
			joinIndex.addPathIndexElement(aa);
			joinIndex.addPathIndexElement(bb);
			joinIndex.addPathIndexElement(bbb);
			joinIndex.addPathIndexElement(cc);
			joinIndex.addPathIndexElement(dd);
			joinIndex.addPathIndexElement(ee);
			joinIndex.addPathIndexElement(ff);
			joinIndex.addPathIndexElement(gg);
			joinIndex.addPathIndexElement(hh);
			joinIndex.addPathIndexElement(ii);
			
			PathIndex pathIndex= new PathIndex("c:\\user2\\PATH_INDEX.txt");
			pathIndex.addElement(aa);
			pathIndex.addElement(bb);
			pathIndex.addElement(bbb);
			pathIndex.addElement(cc);
			pathIndex.addElement(dd);
			pathIndex.addElement(ee);
			pathIndex.addElement(ff);
			pathIndex.addElement(gg);
			pathIndex.addElement(hh);
			pathIndex.addElement(ii);
			HashMap map= new HashMap();
			map.put("R/A/B", pathIndex);
			map.put("R/A/C/D", pathIndex);
			map.put("R/A/C/E", pathIndex);
			// Appends all seven elements to the data file and their offsets to the companion BTree
			// file, then clears memory.
			joinIndex.writeToDisk();
			
			new JoinIndex("c:\\user2\\JOIN_INDEX.txt");
				
			joinIndex.removeElement(c);
			joinIndex.removeElement(b);
			 
			joinIndex.printTree();
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
}
