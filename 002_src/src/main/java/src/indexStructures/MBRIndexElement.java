/*
 * Represents one MBR by its id, a time element id and a map from an overlapped path type to a
 * ";"-joined list of overlapped MBR ids. It encodes these as one fixed-length record made of three
 * fixed-size fields, and decodes such a record back. writeToFile flattens the map to
 * "key=id;id,key=id" text. The byte-array constructor splits a record at the same field offsets
 * and rebuilds the map with constructOverlappedMbrsHashMapFromString. The three static buffers
 * are shared by all instances and used only as scratch space during writeToFile.
 */
package src.indexStructures;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import src.misc.Constants4TXML;
import src.parser.Utils4TXML;

/*
 * MBR element represent a mbr. MBR element consists of overlapped for lists (ovl
 * array).
 */

public class MBRIndexElement {
	//MBR Id
	private String mbrId;

	//MBR time Id
	private String mbrTimeElementId;
	
	//MBR overlapping MBR String, key = tar path type, value = overlapped mbr ids separated by ";"
	private HashMap overlappedMbrs;
	/**
	 * Raw overlap text from a decoded record; it is set only by the byte-array constructor.
	 */
	private String strOverlappedMbrs;
	
	
	//-------------- 
	//element lengths
	protected static final int mbrIdLength = Constants4TXML.mbrIdLength4MBRIndex + 3;
	
	protected static final int mbrTimeElementIdLength = Constants4TXML.maxIntegerLength +1 + 25;

	protected static final int overlappedMbrsLength = 2276;
	
	//separators of the overlapped mbr entries
	protected static final String MBRIndexElementInstancesSeperatorComma = ",";
	protected static final String MBRIndexElementInstancesSemicolon = ";";
	protected static final String MBRIndexElementInstancesEqualSign = "=";	

	
	//-------------			
	protected static final int mbrIndexElementTotalLength = mbrIdLength
			+ mbrTimeElementIdLength
			+ overlappedMbrsLength;
	
	
	//-------
	public static ByteBuffer mbrIdBuffer = null;
	/**
	 * Shared by all instances; writeToFile clears and refills each one before copying its backing
	 * array, so every field always contributes its full fixed length to the record.
	 */
	public static ByteBuffer mbrTimeElementIdBuffer = null;
	public static ByteBuffer overlappedMbrsBuffer = null;

	static {
		//allocate ByteBuffers for all MBR members
		mbrIdBuffer = ByteBuffer.allocate(mbrIdLength);
		mbrTimeElementIdBuffer = ByteBuffer.allocate(mbrTimeElementIdLength);
		overlappedMbrsBuffer = ByteBuffer.allocate(overlappedMbrsLength);
	}
	
	
	/**
	 * The mbrId is the key MBRIndex uses, so changing it with setMbrId after insertion leaves the
	 * element under its old key.
	 */
	public String getUniqueIdentifier() {
		return getMbrId();
	}

	public MBRIndexElement(String mbrId, String mbrTimeElementId) {
		super();
		this.mbrId = mbrId;
		this.mbrTimeElementId = mbrTimeElementId;

		overlappedMbrs = new HashMap();
	}
	
	public String getOverlappedMbrsString() {
		return overlappedMbrs.toString();
	}
	
	//.... Methods
	public void addOverlappedMbr(String overlappedTarPathType, String overlappedMbrId) {
		String temp;
		// Ids for the same path type are joined with ";". In main, "4" and then "7" under "tar_b"
		// become "4;7".
		if (overlappedMbrs.containsKey(overlappedTarPathType)) {
			temp = (String) overlappedMbrs.get(overlappedTarPathType);
			temp = temp + ";" + overlappedMbrId;
			
			overlappedMbrs.remove(overlappedTarPathType);
			overlappedMbrs.put(overlappedTarPathType, temp);
		}
		else
			overlappedMbrs.put(overlappedTarPathType, "" + overlappedMbrId);
	}
		
	public String getMbrId() {
		return mbrId;
	}

	public void setMbrId(String mbrId) {
		this.mbrId = mbrId;
	}

	public String getMbrTimeElementId() {
		return mbrTimeElementId;
	}

	public void setMbrTimeElementId(String mbrTimeElementId) {
		this.mbrTimeElementId = mbrTimeElementId;
	}

	public void writeToFile(ByteBuffer fileBuffer) throws IOException {
		//mbrId
		mbrIdBuffer.clear();
		// The caller's fileBuffer must have at least mbrIndexElementTotalLength bytes remaining;
		// the three fields are put one after another in this order.
		mbrIdBuffer.put(Utils4TXML.fillString(getMbrId(), mbrIdLength).getBytes());
		fileBuffer.put(mbrIdBuffer.array());

		//mbrTimeElementId
		mbrTimeElementIdBuffer.clear();
		mbrTimeElementIdBuffer.put(Utils4TXML.fillString(getMbrTimeElementId(), mbrTimeElementIdLength).getBytes());
		fileBuffer.put(mbrTimeElementIdBuffer.array());

		//put overlappedMbrsBuffer
		overlappedMbrsBuffer.clear();
		String overappedStr = getOverlappedMbrsInFormattedFormat();
		if (overappedStr == null)
			overappedStr = "";
		
		// A longer overlap text does not fit the field, so the write fails.
		if (overappedStr.length() <= overlappedMbrsLength)
			overlappedMbrsBuffer.put(Utils4TXML.fillString(overappedStr, overlappedMbrsLength).getBytes());
		else {
			throw new IOException("over flow overappedStr.length " + overappedStr.length() + " element =" + mbrTimeElementId);
		}

		fileBuffer.put(overlappedMbrsBuffer.array());
	}

	private String getOverlappedMbrsInFormattedFormat() {
		//key1=id1;id2,key2=id3
		Iterator iterator = overlappedMbrs.keySet().iterator();
		// Produces entries such as "tar_b=4;7,tar_c=33", in HashMap iteration order. An empty map
		// gives "".
		StringBuffer buffer = new StringBuffer();
		buffer.append("");
		String tempKey = null;
		String tempValue = null;
		while (iterator.hasNext()) {
			tempKey = (String) iterator.next();
			tempValue = (String) overlappedMbrs.get(tempKey);

			buffer.append(tempKey).append(MBRIndexElementInstancesEqualSign).append(tempValue).append(
					MBRIndexElementInstancesSeperatorComma);
		}
		
		//delete the last ,
		if (buffer.indexOf(MBRIndexElementInstancesSeperatorComma) != -1)
			buffer.deleteCharAt(buffer
				.lastIndexOf(MBRIndexElementInstancesSeperatorComma));
		
		// Path types must not contain "=" or ",", and ids must not contain ",", or the text will
		// not split back into the same map.
		return buffer.toString();
	}

	public MBRIndexElement(byte tempString[]) {
		overlappedMbrs = new HashMap();
		int startIndex = 0;
		// The tempString array must hold at least mbrIndexElementTotalLength bytes. Each field is
		// decoded with the default charset at its fixed offset and trimmed.
		this.mbrId = new String(tempString, startIndex, mbrIdLength).trim();
		startIndex += mbrIdLength;
		this.mbrTimeElementId = new String(tempString, startIndex, mbrTimeElementIdLength)
				.trim();
		startIndex += mbrTimeElementIdLength;
		
		this.strOverlappedMbrs = new String(tempString, startIndex, overlappedMbrsLength).trim();
		constructOverlappedMbrsHashMapFromString();
	}

	public String getStrOverlappedMbrs() {
		return strOverlappedMbrs;
	}

	public void constructOverlappedMbrsHashMapFromString() {
		StringTokenizer mapTokenizer = new StringTokenizer(
				getStrOverlappedMbrs(), MBRIndexElementInstancesSeperatorComma);
		String temp = null, tempKey = null, tempValue = null;
		int indexOfEqualSign = 0;
		while (mapTokenizer.hasMoreElements()) {
			temp = (String) mapTokenizer.nextElement();
			// A token without "=" gives -1 here, so the substring call throws
			// StringIndexOutOfBoundsException.
			indexOfEqualSign = temp.indexOf(MBRIndexElementInstancesEqualSign);
			tempKey = temp.substring(0, indexOfEqualSign);
			//		    index + 1 for MBRIndexElementInstancesEqualSign
			tempValue = temp.substring(indexOfEqualSign + 1);
			// Passing the ";"-joined value through addOverlappedMbr stores it unchanged for a new
			// key; a repeated key has the value appended after ";".
			addOverlappedMbr(tempKey, tempValue);
		}
	}
	
	public void clear() {
		// The mbrId is kept, so the element can still be found by key, but getters and writing see
		// null fields afterwards.
		mbrTimeElementId = null;
		overlappedMbrs = null;
		strOverlappedMbrs = null;
	}
	

}
