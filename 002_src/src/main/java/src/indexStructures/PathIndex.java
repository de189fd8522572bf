/*
 * Keeps path index entries in two in-memory B+ trees, one keyed by value and one by node id, so an
 * entry can be found either way. addElement and removeElement change both trees together, which
 * keeps them holding the same entries. writeToDisk appends every entry as a fixed-length record to
 * the file named at construction and then empties both trees. readFromFile reads those records
 * back from the start of the file and re-adds them. displayPathIndex appends an HTML table of the
 * entries to a report file, and main runs these steps in turn.
 */
package src.indexStructures;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import src.indexStructures.BTrees.BPlusTree2;
import src.misc.Constants4TXML;

public class PathIndex {

	BPlusTree2 valueBPTree = null;
	BPlusTree2 nodeIdBPTree = null;
	public String fileName = null;

	/**
	 * Type codes for setIndexType; this class only passes indexTypeValue and indexNodeId, one to
	 * each of its trees.
	 */
	protected static final String indexNodeId = "0";
	protected static final String indexTypeValue = "1";
	protected static final String indexNodeIdPathInfo = "2";
	protected static final String indexTypeMbrId = "3";
	
	/**
	 * One record-sized buffer shared by every PathIndex instance; readFromFile refills it for each
	 * record before building an element from it.
	 */
	private static byte[] tempBytes = null;
	static {
		tempBytes = new byte[PathIndexElement.pathIndexElemenTotalLength];
	}
	
	/**
	 * Both trees are built with the same node-count limit.
	 */
	public PathIndex() {
		valueBPTree = new BPlusTree2(Constants4TXML.maxBTreeNodeCountPathIndexCount);
		valueBPTree.setIndexType(indexTypeValue);
		nodeIdBPTree = new BPlusTree2(Constants4TXML.maxBTreeNodeCountPathIndexCount);
		nodeIdBPTree.setIndexType(indexNodeId);
	}

	/**
	 * Only writeToDisk and readFromFile use fileName; the no-argument constructor leaves it null.
	 */
	public PathIndex(String fileName) {
		this();
		this.fileName = fileName;
	}

	/**
	 * Delegates the range search to the value tree; how _array is filled or replaced is decided by
	 * BPlusTree2.search.
	 */
	public PathIndexElement[] searchValue(PathIndexElement min_entry, PathIndexElement max_entry, PathIndexElement[] _array) {
		return (PathIndexElement[]) valueBPTree.search(min_entry, max_entry, _array);
	}

	public void addElement(PathIndexElement element) {
		valueBPTree.add(element);
		nodeIdBPTree.add(element);
	}

	public void removeElement(PathIndexElement element) {
		valueBPTree.remove(element);
		nodeIdBPTree.remove(element);
	}

	public Vector getElementsWithValue(String value) {
		return valueBPTree.getElements(value);
	}

	/**
	 * Returns the first match from the node-id tree, or null when there is no match list or the
	 * list is empty.
	 */
	public PathIndexElement getElementWithNodeId(String targetNodeId) {
		Vector tempVector = nodeIdBPTree.getElements(targetNodeId);
		if (tempVector == null) return null;
		Enumeration tempEnumeration = tempVector.elements();
		if (tempEnumeration.hasMoreElements()) {
			return (PathIndexElement) tempEnumeration.nextElement();
		} else {
			return null;
		}
	}

	/**
	 * Reads from the value tree only, relying on both trees holding the same entries.
	 */
	public ArrayList getAllElements() {
		return valueBPTree.getAllElements();
	}

	public void printTree() {
		valueBPTree.printTreeWithDublicateValues();
	}

	/**
	 * The buffer holds one record per element, so 10 elements give a buffer of 10 times
	 * pathIndexElemenTotalLength bytes. Seeking to the file's length appends these records after
	 * any already in the file. Mode "rwd" writes the file content synchronously to the device.
	 */
	public void writeToDisk() throws Exception {
		ArrayList list = getAllElements();
		int elementCount = list.size();
		ByteBuffer buf = ByteBuffer.allocate(elementCount * PathIndexElement.pathIndexElemenTotalLength);

		RandomAccessFile file = new RandomAccessFile(fileName, "rwd");
		file.seek(file.length());

		PathIndexElement element = null;
		for (int i = 0; i < elementCount; i++) {
			element = (PathIndexElement) list.get(i);
			// Each element writes into the buffer in list order; buf.array() then writes the whole
			// backing array, so each element has to take exactly one record length.
			element.writeToFile(buf);
		}
		file.write(buf.array());
		file.close();
		buf = null;
		list = null;
		// After a write the in-memory index is empty until readFromFile loads it again.
		removeAllElements();
	}

	public void readFromFile() throws Exception {
		RandomAccessFile file = new RandomAccessFile(fileName, "rwd");

		file.seek(0);
		PathIndexElement temp = null;
		// Each read fills tempBytes with at most one record, and the loop ends when read returns
		// -1 at end of file.
		while (file.read(tempBytes) != -1) {
			temp = new PathIndexElement(tempBytes);
			// Entries go through addElement, so both trees are rebuilt, and they are added to
			// whatever the trees already hold.
			addElement(temp);
		}
		file.close();
	}

	public void displayPathIndex() throws IOException {
		File f = new File("output//test//result//PathIndex.html");
		// createNewFile leaves an existing report in place, and the seek below appends to it.
		f.createNewFile();
		RandomAccessFile raf = new RandomAccessFile(f, "rw");
		raf.seek(f.length());

		StringBuffer buffer = new StringBuffer();
		buffer.append("<p><table><tr><td><font color=\"#FF0000\"><b>Displaying Path Index</b></font></td></tr></table>");
		buffer.append("<table border=1 align=center width=100%>");
		buffer.append("<tr>");
		buffer.append("<td width=15%><font size=\"2\"><b>nodeId</b></font></td>");
		buffer.append("<td width=20%><font size=\"2\"><b>pathInfo</b></font></td>");
		buffer.append("<td width=10%><font size=\"2\"><b>status</b></font></td>");
		buffer.append("<td width=20%><font size=\"2\"><b>timeStamps</b></font></td>");
		buffer.append("<td width=20%><font size=\"2\"><b>mbrIds</b></font></td>");
		buffer.append("<td width=15%><font size=\"2\"><b>value</b></font></td>");		
		buffer.append("</tr>");
		ArrayList list = getAllElements();
		for (int i=0; i<list.size() ; i++) {
			PathIndexElement element = (PathIndexElement)list.get(i);
			buffer.append("<tr>");
			buffer.append("<td width=15%><font size=\"2\">" + element.getNodeId() + "</font></td>");
			buffer.append("<td width=20%><font size=\"2\">" + element.getPathInfo() + "</font></td>");
			buffer.append("<td width=10%><font size=\"2\">" + element.getStatus() + "</font></td>");
			buffer.append("<td width=20%><font size=\"2\">" + element.getTimeStampsString() + "</font></td>");
			buffer.append("<td width=20%><font size=\"2\">" + element.getMbrIdString() + "</font></td>");
			buffer.append("<td width=15%><font size=\"2\">" + element.getValue() + "</font></td>");
			buffer.append("</tr>");
		}
		buffer.append("</table>");
		// The HTML is turned into bytes with the platform's default charset.
		raf.write(buffer.toString().getBytes());

		raf.close();
	}

	public void removeAllElements() {
		// The null checks matter only if a tree field was set to null, since both constructors
		// create both trees.
		if (nodeIdBPTree != null) {
			nodeIdBPTree.clear();
		}
		if (valueBPTree != null) {
			valueBPTree.clear();
		}
	}

	public static void main(String[] argc) {		
		try {
			PathIndex pathIndex = new PathIndex("c:\\sample_test.txt");
			String[] tempa = { "tsa1", "tsa2", "tsa3" };
			String[] tempa2 = { "mbra1", "mbr2", "mbr3" };
			PathIndexElement aa = new PathIndexElement("B3", "{R=R1, A=A2, B=B3}", "1", tempa, tempa2,"1");
			PathIndexElement bb = new PathIndexElement("D7", "{R=R1, A=A2, C=C6, D=D7}", "1", null, null,"2");
			PathIndexElement bbb = new PathIndexElement("E10", "{R=R1, A=A2, C=C6, E=E10}", "1", null, null,"3");
			PathIndexElement cc = new PathIndexElement("D14", "{R=R1, A=A2, C=C13, D=D14}", "1", null, null,"4");
			PathIndexElement dd = new PathIndexElement("E17", "{R=R1, A=A2, C=C13, E=E17}", "1", null, null,"5");
			PathIndexElement ee = new PathIndexElement("B21", "{R=R1, A=A20, B=B21}", "1", null, null,"6");
			PathIndexElement ff = new PathIndexElement("D25", "{R=R1, A=A20, C=C24, D=D25}", "1", null, null,"7");
			PathIndexElement gg = new PathIndexElement("E28", "{R=R1, A=A20, C=C24, E=E28}", "1", null, null,"8");
			PathIndexElement hh = new PathIndexElement("D32", "{R=R1, A=A20, C=C31, D=D32}", "1", null, null,"9");
			PathIndexElement ii = new PathIndexElement("E35", "{R=R1, A=A20, C=C31, E=E35}", "1", null, null,"10");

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


			PathIndexElement[] tempArray = new PathIndexElement[2];
			pathIndex.searchValue(aa, gg, tempArray);
			
			
			
			pathIndex.printTree();
			pathIndex.writeToDisk();
			// A second index on the same file reads back every record written so far, including
			// any appended by earlier runs.
			PathIndex pathIndex2 = new PathIndex("c:\\sample_test.txt");
			pathIndex2.readFromFile();
			pathIndex2.printTree();

			Vector vector = pathIndex2.getElementsWithValue("1");
			Enumeration en = vector.elements();

			while (en.hasMoreElements()) {
				PathIndexElement element = (PathIndexElement) en.nextElement();

			}
			vector = pathIndex2.getElementsWithValue("carol");
			vector = pathIndex2.getElementsWithValue("dave");
			// pathIndex was cleared by writeToDisk, so these prints and removals run against its
			// emptied trees.
			pathIndex.printTree();
			pathIndex.removeElement(aa);
			pathIndex.removeElement(bbb);
			pathIndex.printTree();
			pathIndex.removeElement(bbb);
			pathIndex.removeElement(cc);
			pathIndex.removeElement(dd);
			pathIndex.printTree();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
