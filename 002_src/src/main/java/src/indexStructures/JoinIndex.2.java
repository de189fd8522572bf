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

public class JoinIndex {

	BPlusTree2 nodeIdBPTree = null;

	BPlusTree2 schemaPathInfoBPTree = null;

	BPlusTree4JoinIndex joinIndexBPTree = null;

	String fileName = null;

	private Schema schema;

	// for write index (for control of repeated write of the last batch)
	private static boolean writedBefore = false;

	protected final static String indexTypeNodeId = "4";
	
	protected final static String indexTypeSchemaPathInfo = "5";

	String joinIndexBTreeFileName;

	public JoinIndex() {
		nodeIdBPTree = new BPlusTree2(38000);
		nodeIdBPTree.setIndexType(indexTypeNodeId);
		schemaPathInfoBPTree = new BPlusTree2(38000);
		schemaPathInfoBPTree.setIndexType(indexTypeSchemaPathInfo);
		joinIndexBPTree = new BPlusTree4JoinIndex(38000);
		joinIndexBPTree.setIndexType(indexTypeNodeId);
	}

	public JoinIndex(String fileName) {
		this();
		this.fileName = fileName;
		joinIndexBTreeFileName = this.fileName.substring(0,this.fileName.length()-4) +"_" + "BTree" + ".txt";
	}

	public Schema getSchema() {
		return schema;
	}

	public void setSchema(Schema schema) {
		this.schema = schema;
	}

	public void addElement(JoinIndexElement element) {
		nodeIdBPTree.add(element);
		schemaPathInfoBPTree.add(element);
	}

	public void removeElement(JoinIndexElement element) {
		nodeIdBPTree.remove(element);
		schemaPathInfoBPTree.remove(element);
	}

	public Vector getElementsWithNodeId(String nodeId) throws Exception {
		if (nodeIdBPTree != null) {
			Vector elements = nodeIdBPTree.getElements(nodeId);
			if (elements != null) {
				return elements;
			} 
		}
		return readFromFile(nodeId);
	}

	public Vector getElementsWithSchemaPathInfo(String schemaPathInfo) {
		return schemaPathInfoBPTree.getElements(schemaPathInfo);

	}

	public ArrayList getAllElements() {
		return nodeIdBPTree.getAllElements();
	}

	public void addPathIndexElement(PathIndexElement targetPathElement) {
		String leafNodePathInfo = targetPathElement.getSchemaPathInfo();
		leafNodePathInfo = leafNodePathInfo.substring(0, leafNodePathInfo.lastIndexOf("/"));
		StringTokenizer stringTokenizer = new StringTokenizer(leafNodePathInfo, "/");

		JoinIndexElement temp;
		String tempSchemaPath = "";
		Vector vector = null;
		while (stringTokenizer.hasMoreElements()) {
			tempSchemaPath += stringTokenizer.nextElement();
			vector = getElementsWithSchemaPathInfo(tempSchemaPath);
			Enumeration en = vector.elements();
			temp = null;
			while (en.hasMoreElements()) {
				temp = (JoinIndexElement) en.nextElement();
				if (temp.getDocId().equals(targetPathElement.getDocId())) {
					temp.addPathIndexInstances(targetPathElement);
				}
			}
			tempSchemaPath += "/";

		}

	}

public void writeToDisk() throws Exception {
		
		System.out.println("join index write started..");
		ArrayList list = getAllElements();
		int elementCount = list.size();
		//writes elements in batches of joinIndexWriteCount
		int joinIndexWriteCount = 40;

		ByteBuffer buf = ByteBuffer.allocate(Math.min(elementCount, joinIndexWriteCount) * JoinIndexElement.joinIndexElemenTotalLength);
		
		ByteBuffer bufJoinIndexBTree = ByteBuffer.allocate(Math.min(elementCount, joinIndexWriteCount) * JoinIndexBTreeElement.joinIndexBTreeElementTotalLength);
		RandomAccessFile file = new RandomAccessFile(fileName, "rwd");
		file.seek(file.length());
		
		RandomAccessFile randomFileJoinIndexBTree = new RandomAccessFile(joinIndexBTreeFileName, "rwd");
		randomFileJoinIndexBTree.seek(randomFileJoinIndexBTree.length());
	

		long adressLocationPointer = file.length();
		JoinIndexElement element = null;
		writedBefore = false;
		for (int i = 0; i < elementCount; i++) {
			writedBefore = false;
			element = (JoinIndexElement) list.get(i);
			element.writeToFile(buf);
			
			new JoinIndexBTreeElement().writeToFile(bufJoinIndexBTree,element.getNodeId(), adressLocationPointer);
		
			if (i != 0 & (i + 1) % joinIndexWriteCount == 0) {
				file.write(buf.array());
				randomFileJoinIndexBTree.write(bufJoinIndexBTree.array());
				if (elementCount - i - 1 < joinIndexWriteCount) {
					buf = ByteBuffer.allocate(
							(elementCount - i - 1) * JoinIndexElement.joinIndexElemenTotalLength);
					bufJoinIndexBTree = ByteBuffer.allocate(
							(elementCount - i - 1) * JoinIndexBTreeElement.joinIndexBTreeElementTotalLength);
				
				} else {
					buf = ByteBuffer.allocate(
							joinIndexWriteCount * JoinIndexElement.joinIndexElemenTotalLength);
					bufJoinIndexBTree = ByteBuffer.allocate(
							joinIndexWriteCount * JoinIndexBTreeElement.joinIndexBTreeElementTotalLength);
					

				}
				writedBefore = true;
			}
			adressLocationPointer += JoinIndexElement.joinIndexElemenTotalLength; 
		}
		if (writedBefore != true) {
			file.write(buf.array());
		}
		if (writedBefore != true) {
			randomFileJoinIndexBTree.write(bufJoinIndexBTree.array());
		}
		
		randomFileJoinIndexBTree.close();
		file.close();
		list = null;
		buf = null;
		System.out.println("join index write ended..");
		removeAllElements();
		
	}
	
	public void readIndexFromFile() throws IOException {
		System.out.println("join index btree read started..");
		RandomAccessFile file = new RandomAccessFile(joinIndexBTreeFileName,"rwd");
		file.seek(0);
		byte [] tempBytes = new byte[20];
		JoinIndexBTreeElement temp = null;
		while(file.read(tempBytes) != -1) {
			temp = new JoinIndexBTreeElement(tempBytes);
			temp.setAdressLocation(file.readLong());
			joinIndexBPTree.add(temp);
		}
		file.close();
		System.out.println("join index btree read ended..");
	}
	
public Vector readFromFile(String joinElementID) throws Exception {
		
		Vector  elements = joinIndexBPTree.getElements(joinElementID);
		Vector result = new Vector();
		JoinIndexElement temp =  null;
		Enumeration en = elements.elements();
		while(en.hasMoreElements()) {
			JoinIndexBTreeElement btreeNode =(JoinIndexBTreeElement) en.nextElement();
			long adressLocation = btreeNode.getAdressLocation(); 
			RandomAccessFile file = new RandomAccessFile(fileName,"rwd");
			file.seek(adressLocation);
			byte [] tempBytes = new byte[JoinIndexElement.joinIndexElemenTotalLength];
			temp = null;
			if(file.read(tempBytes) != -1) {
				temp = new JoinIndexElement(this.schema,tempBytes,schema.getPathIndicesInMemory());
				temp.setSchema(getSchema());
				addElement(temp);
				result.add(temp);
			}
			file.close();
		}
		return result;
		
	}

	public void printTree() {
		nodeIdBPTree.printTreeWithDublicateValues();
	}

	public void displayJoinIndex() throws IOException {
		File f = new File("output//test//result//JoinIndex.html");
		f.createNewFile();
		RandomAccessFile raf = new RandomAccessFile(f, "rw");
		raf.seek(f.length());
		StringBuffer buffer = new StringBuffer();

		buffer.append(
				"<p><table><tr><td><font color=\"#FF0000\"><b>Displaying Join Index</b></font></td></tr></table>");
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
		ArrayList list = getAllElements();
		for (int i = 0; i < list.size(); i++) {
			JoinIndexElement element = (JoinIndexElement) list.get(i);

			buffer.append("<tr>");
			buffer.append("<td width=10%><font size=\"2\">" + element.getNodeId() + "</font></td>");
			buffer.append("<td width=10%><font size=\"2\">" + element.getPathInfo() + "</font></td>");
			buffer.append("<td width=10%><font size=\"2\">" + element.getStatus() + "</font></td>");
			buffer.append("<td width=20%><font size=\"2\">" + element.getTimeStampsString() + "</font></td>");
			buffer.append("<td width=20%><font size=\"2\">" + element.getMbrIdString() + "</font></td>");
			buffer.append("<td width=10%><font size=\"2\">" + element.getElementType() + "</font></td>");
			buffer.append("<td width=20%><font size=\"2\">" + element.getPathIndexInstancesString() + "</font></td>");

			buffer.append("</tr>");

		}
		buffer.append("</table>");
		raf.writeChars(buffer.toString());
		raf.close();
	}

	public static void main(String[] args) {
		try {
			
			JoinIndex joinIndex = new JoinIndex("c:\\userB\\JOIN_INDEX.txt");
			JoinIndexElement r = new JoinIndexElement(null, "R", "R1", "{R=R1}", "1", null, null, "root");
			JoinIndexElement a = new JoinIndexElement(null, "A", "A2", "{R=R1, A=A2}", "1", null, null, "userA");
			JoinIndexElement b = new JoinIndexElement(null, "A", "A20", "{R=R1, A=A20}", "1", null, null, "userB");
			JoinIndexElement c = new JoinIndexElement(null, "C", "C6", "{R=R1, A=A2, C=C6}", "1", null, null, "userA");
			JoinIndexElement d = new JoinIndexElement(null, "C", "C13", "{R=R1, A=A2, C=C13}", "1", null, null, "userB");
			JoinIndexElement e = new JoinIndexElement(null, "C", "C24", "{R=R1, A=A20, C=C24}", "1", null, null, "userC");
			JoinIndexElement f = new JoinIndexElement(null, "C", "C31", "{R=R1, A=A20, C=C31}", "1", null, null,
					"userC");

			joinIndex.addElement(r);
			joinIndex.addElement(a);
			joinIndex.addElement(b);
			joinIndex.addElement(c);
			joinIndex.addElement(d);
			joinIndex.addElement(e);
			joinIndex.addElement(f);

			joinIndex.printTree();
			// read elements with nodeId A2
			Vector vector = joinIndex.getElementsWithNodeId("A2");
			Enumeration en = vector.elements();
			JoinIndexElement element;
			while (en.hasMoreElements()) {
				element = (JoinIndexElement) en.nextElement();
			}

			PathIndexElement aa = new PathIndexElement("B3", "{R=R1, A=A2, B=B3}", "1", null, null, "userA");
			PathIndexElement bb = new PathIndexElement("D7", "{R=R1, A=A2, C=C6, D=D7}", "1", null, null, "userB");
			PathIndexElement bbb = new PathIndexElement("E10", "{R=R1, A=A2, C=C6, E=E10}", "1", null, null, "userB");
			PathIndexElement cc = new PathIndexElement("D14", "{R=R1, A=A2, C=C13, D=D14}", "1", null, null, "userB");
			PathIndexElement dd = new PathIndexElement("E17", "{R=R1, A=A2, C=C13, E=E17}", "1", null, null, "userB");
			PathIndexElement ee = new PathIndexElement("B21", "{R=R1, A=A20, B=B21}", "1", null, null, "userB");
			PathIndexElement ff = new PathIndexElement("D25", "{R=R1, A=A20, C=C24, D=D25}", "1", null, null, "userB");
			PathIndexElement gg = new PathIndexElement("E28", "{R=R1, A=A20, C=C24, E=E28}", "1", null, null, "userB");
			PathIndexElement hh = new PathIndexElement("D32", "{R=R1, A=A20, C=C31, D=D32}", "1", null, null, "userB");
			PathIndexElement ii = new PathIndexElement("E35", "{R=R1, A=A20, C=C31, E=E35}", "1", null, null, "userB");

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
			PathIndex pathIndex = new PathIndex("c:\\userB\\PATH_INDEX.txt");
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
			HashMap map = new HashMap();
			map.put("R/A/B", pathIndex);
			map.put("R/A/C/D", pathIndex);
			map.put("R/A/C/E", pathIndex);
			
			joinIndex.writeToDisk();
			new JoinIndex("c:\\userB\\JOIN_INDEX.txt");
			
			joinIndex.removeElement(c);
			joinIndex.removeElement(b);

			joinIndex.printTree();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void removeAllElements() {
		if (nodeIdBPTree != null) {
			nodeIdBPTree.clear();
		}
		if (schemaPathInfoBPTree != null) {
			schemaPathInfoBPTree.clear();
		}
		if (joinIndexBPTree != null) {
			joinIndexBPTree.clear();
		}

	}

}
