/*
 * Keeps MBRIndexElement objects in memory, keyed by mbrId, and moves them to and from a file of
 * fixed-length records. Each record is exactly MBRIndexElement.mbrIndexElementTotalLength bytes,
 * so writeToDisk and readFromFile only have to agree on that size and on the element's own
 * encoding. An index is filled with addMbrIndexElement and then saved with writeToDisk, or rebuilt
 * from an existing file with readFromFile. Lookups load the file lazily when the map is empty.
 * writeToDisk clears each element after it is written, so data used after a save must be read back
 * from the file, as main does with a second instance.
 */
package src.indexStructures;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;

/*
 * MBR Index consists of MBR Index Elements.
 */

public class MBRIndex {
	public String fileName = null;
	/**
	 * Keyed by the element's mbrId, so one mbrId maps to at most one element.
	 */
	HashMap map = null; //(key = mbrId, value = MBRIndexElement)
	private String type; //path, "containment path"

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int size() {
		return this.map.size();
	}

	public MBRIndex(String fileName) {
		super();
		this.fileName = fileName;
		map = new HashMap();
	}

	/**
	 * An element whose mbrId is already stored replaces the old one, so reading a file with
	 * repeated ids keeps the last record.
	 */
	public void addMbrIndexElement(MBRIndexElement element) {
		if (map.containsKey(element.getUniqueIdentifier()))
			map.remove(element.getUniqueIdentifier());
		map.put(element.getUniqueIdentifier(), element);
	}

	public void removeMbrIndexElement(MBRIndexElement element) {
		map.remove(element.getUniqueIdentifier());
	}

	public MBRIndexElement getMbrElementWithTarPathAndMbrId(String mbrId)
			throws Exception {
		// The map is created in the constructor, so in practice the file is read only when the
		// index holds no elements; a missing key then returns null.
		if ( (map == null) || (map.size() <= 0) ) {
			readFromFile();
		}

		return (MBRIndexElement) map.get(mbrId);
	}

	/**
	 * Writes every element as a fixed-length record in batches of at most mbrIndexWriteCount,
	 * recreating the file from scratch.
	 */
	public void writeToDisk() throws Exception {
		Iterator iterator = map.keySet().iterator();
		int elementCount = map.size();
		
		System.out.println("MBR Index count = " + elementCount);
		int mbrIndexWriteCount = 40;
		ByteBuffer buf;
		
		// Each buffer is sized to hold exactly the elements it will receive, because
		// file.write(buf.array()) writes the whole backing array whatever the buffer position is.
		if (elementCount >= mbrIndexWriteCount)
			buf = ByteBuffer.allocate(mbrIndexWriteCount * MBRIndexElement.mbrIndexElementTotalLength);
		else
			buf = ByteBuffer.allocate(elementCount * MBRIndexElement.mbrIndexElementTotalLength);
		
		// The old file is deleted first, so records from a previous, larger index do not stay at
		// the end of the file.
		File f = new File(fileName);
		if (f.exists())
			f.delete();

		RandomAccessFile file = new RandomAccessFile(fileName, "rwd");

		String tempKey = null;
		MBRIndexElement element = null;
		writedBefore = false;
		
		int i = 0;
		while (iterator.hasNext()) {
			writedBefore = false;
			tempKey = (String) iterator.next();
			element = (MBRIndexElement) map.get(tempKey);
			element.writeToFile(buf);
			
			//TODO write a data set with more than "write count" count to test
			if (i != 0 && (i+1) % mbrIndexWriteCount == 0) {
				// With 95 elements, batches are written at i=39 and i=79; the next buffer is sized
				// for the remaining 15, which the final write after the loop stores. With exactly
				// 80 elements, the write at i=79 sets writedBefore and leaves a zero-length
				// buffer, so nothing more is written.
				file.write(buf.array());
				//the next buffer only holds the remaining elements
				if ((elementCount-i-1)  < mbrIndexWriteCount)
					buf = ByteBuffer.allocate( (elementCount-i-1) * MBRIndexElement.mbrIndexElementTotalLength);
				else
					buf = ByteBuffer.allocate(mbrIndexWriteCount* MBRIndexElement.mbrIndexElementTotalLength);
				writedBefore = true;
			}
			i++;	
			// The element loses its time id and overlap map here; it must already have been
			// encoded into buf.
			element.clear();
		}	
		
		// Flushes the last partial batch. This also covers fewer than 40 elements, or an empty
		// map, which writes a zero-length array.
		if (!writedBefore)
			file.write(buf.array());

		file.close();
		iterator = null;
		buf = null;
	}
	
	/**
	 * Static, so it is shared by every MBRIndex; writeToDisk resets it before use.
	 */
	private static boolean writedBefore;

	public void readFromFile() throws Exception {
		RandomAccessFile file = new RandomAccessFile(fileName, "rwd");
		file.seek(0L);
		byte tempBytes[] = new byte[MBRIndexElement.mbrIndexElementTotalLength];

		MBRIndexElement temp = null;
		// Reads one record per pass until end of file, and decodes each record through the
		// byte-array constructor of MBRIndexElement.
		while (file.read(tempBytes) != -1) {
			temp = new MBRIndexElement(tempBytes);
			addMbrIndexElement(temp);
		}
		file.close();
	}

	public void displayMBRIndex() throws IOException {
		File f = new File("output//test//result//MBRIndex.html");
		f.getParentFile().mkdirs();
		f.createNewFile();
		RandomAccessFile raf = new RandomAccessFile(f, "rw");
		// Seeks to the current end, so every call appends another table to the same HTML file.
		raf.seek(f.length());
		StringBuffer buffer = new StringBuffer("");
		buffer
				.append("<p><table><tr><td><font color=\"#FF0000\"><b>Displaying MBR Index ");
		buffer.append(fileName).append("</b></font></td></tr></table>");

		buffer.append("<table border=1 align=center width=100%>");
		buffer.append("<tr>");
		buffer.append("<td width=33%><font size=\"2\"><b>mbrId</b></font></td>");
		buffer
				.append("<td width=33%><font size=\"2\"><b>mbrTimeElementId</b></font></td>");
		buffer
				.append("<td width=33%><font size=\"2\"><b>overlappedMbrs</b></font></td>");
		buffer.append("</tr>");

		Iterator iterator = map.keySet().iterator();
		String tempKey = null;
		while (iterator.hasNext()) {
			tempKey = (String) iterator.next();
			MBRIndexElement element = (MBRIndexElement) map.get(tempKey);
			buffer.append("<tr>");
			buffer.append(
					"<td width=33%><font size=\"2\">").append(
					element.getMbrId()).append("</font></td>");
			buffer.append(
					"<td width=33%><font size=\"2\">").append(
					element.getMbrTimeElementId()).append("</font></td>");
			buffer.append(
					"<td width=33%><font size=\"2\">").append(
					element.getOverlappedMbrsString()).append("</font></td>");

			buffer.append("</tr>");
		}
		buffer.append("</table>");
		// in the default charset, as the index files are written
		raf.write(buffer.toString().getBytes());
		raf.close();
	}
	
	/**
	 * Demonstrates a save-and-reload round trip: the element with id "56" is removed before
	 * writing, and the reload goes into a new index because the saved elements were cleared.
	 */
	public static void main(String[] args) {
		MBRIndexElement a = new MBRIndexElement("1", "mbrtime_a");
		a.addOverlappedMbr("tar_b", "4");
		a.addOverlappedMbr("tar_c", "33");
		a.addOverlappedMbr("tar_b", "7");

		MBRIndexElement b = new MBRIndexElement("4", "mbrtime_b");
		MBRIndexElement bb = new MBRIndexElement("7", "mbrtime_b");
		MBRIndexElement c = new MBRIndexElement("33", "mbrtime_c");
		MBRIndexElement d = new MBRIndexElement("56", "mbrtime_d");

		MBRIndex mbr = new MBRIndex("C:\\Oya\\MBR_INDEX.txt");
		mbr.addMbrIndexElement(a);
		mbr.addMbrIndexElement(b);
		mbr.addMbrIndexElement(bb);
		mbr.addMbrIndexElement(c);
		mbr.addMbrIndexElement(d);

		mbr.removeMbrIndexElement(d);

		try {
			mbr.writeToDisk();
			MBRIndex mbr2 = new MBRIndex("C:\\Oya\\MBR_INDEX.txt");
			mbr2.readFromFile();
			mbr2.displayMBRIndex();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
