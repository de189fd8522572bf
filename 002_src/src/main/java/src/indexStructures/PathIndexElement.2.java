package src.indexStructures;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import src.indexStructures.schema.Schema;
import src.misc.Constants4TXML;
import src.parser.Utils4TXML;

public class PathIndexElement implements Comparable {

	String docId;

	String nodeId;

	String pathInfo;

	String status;

	// for the Ancestor Axis
	String ancestorID;

	String[] timeStamps;

	String timeStampsString;

	String[] mbrId;

	String mbrIdString;

	String value;

	String indexType;

	// cached so that getAncestorID and getAncestorFullID
	// do not rebuild it on every call
	LinkedHashMap lhm;

	static boolean searchedByValue = false;

	protected static final String seperator = "/";

	protected static final String timeStampsSeperator = ";";

	protected static final String mbrIdSeperator = ";";

	protected static final int valueLength = 200;

	protected static final int nodeIdLength = 20;

	protected static final int pathInfoLength = 392;

	protected static final int statusLength = 2;

	protected static final int timeStampsLength = 125;

	static protected final int mbrIdLength = Constants4TXML.mbrIdLength + 1 + 750;

	protected static final int realPathInfoLength = 450;

	protected static final int schemaPathInfoLength = 750;
	
	protected static final int schemaPathIdLength = Constants4TXML.schemaPathIdLength;

	protected static final int pathIndexElemenTotalLength = pathInfoLength
	+ timeStampsLength + nodeIdLength + valueLength + statusLength
	+ mbrIdLength;

	String realPathInfo;

	String realNodeId;

	String schemaPathInfo;
	String schemaIdInfo;

	public static ByteBuffer valueBuffer = null;

	public static ByteBuffer nodeIdBuffer = null;

	public static ByteBuffer pathInfoBuffer = null;

	public static ByteBuffer statusBuffer = null;

	public static ByteBuffer timeStampsBuffer = null;

	public static ByteBuffer mbrIdBuffer = null;

	// buffers shared by all writes
	static {
		valueBuffer = ByteBuffer.allocate(valueLength);
		nodeIdBuffer = ByteBuffer.allocate(nodeIdLength);
		pathInfoBuffer = ByteBuffer.allocate(pathInfoLength);
		statusBuffer = ByteBuffer.allocate(statusLength);
		timeStampsBuffer = ByteBuffer.allocate(timeStampsLength);
		mbrIdBuffer = ByteBuffer.allocate(mbrIdLength);
	}

	public PathIndexElement(String nodeId, String pathInfo, String status,
			String[] timeStamps, String[] mbrId,
			String value) {
		this.value = value;
		this.nodeId = nodeId;
		this.pathInfo = pathInfo;
		this.status = status;
		this.timeStamps = timeStamps;
		this.mbrId = mbrId;
		// initialize the LinkedHashMap
		lhm = Utils4TXML.SINGLETON.createLinkedHashMap(getPathInfo());

		// to get schema path info
		Iterator iterator = lhm.keySet().iterator();
		constructSchemaPathInfoFromPathInfo(iterator);
		
		// to get the schema id info
		schemaIdInfo = Schema.getSchemaIdInfo(schemaPathInfo);
		
		// to get real path info
		iterator = lhm.values().iterator();
		constructRealPathInfo(iterator);
	}

	public PathIndexElement(String nodeId, String pathInfo, String status,
			String[] timeStamps, String[] mbrId, String value,
			String realPathInfo, String schemaPathInfo) {

		this.value = value;
		this.nodeId = nodeId;
		this.pathInfo = pathInfo;
		this.status = status;
		this.timeStamps = timeStamps;
		this.mbrId = mbrId;
		this.realPathInfo = realPathInfo;
		this.schemaPathInfo = schemaPathInfo;
		this.timeStampsString = null;
		this.mbrIdString = null;
		// to get the schema id info
		schemaIdInfo = Schema.getSchemaIdInfo(schemaPathInfo);
		
	}

	private void constructSchemaPathInfoFromPathInfo(Iterator iterator) {
		schemaPathInfo = getFormattedPathInfoFromIterator(iterator);
	}

	private void constructRealPathInfo(Iterator iterator) {
		realPathInfo = getFormattedPathInfoFromIterator(iterator);
	}

	private String getFormattedPathInfoFromIterator(Iterator iterator) {
		StringBuffer buffer = new StringBuffer("");
		while (iterator.hasNext()) {
			String temp = (String) iterator.next();
			buffer.append(temp).append(seperator);
		}

		String result = buffer.toString();
		result = result.substring(0, result.length() - 1);
		return result;
	}

	public LinkedHashMap getLhm() {
		if (lhm == null) {
			lhm = Utils4TXML.SINGLETON.createLinkedHashMap(getPathInfo());
		}
		return lhm;
	}

	// to be used in structural join for ancestor
	// such as QP1.2 /dblp/phdthesis/author//title "phdthesis/author can serve
	// as the ancestor"
	// return Id specific to the document for example 364
	public String getAncestorID(String ancestorName) {
		return (String) getLhm().get(ancestorName);
	}

	// this method returns the ancestor ID with the docID at the beginning such
	// as 2_364
	public String getAncestorFullID(String ancestorName) {
		return getDocId() + "_" + getLhm().get(ancestorName);
	}

	/**
	 * @return Returns the docId.
	 */
	public String getDocId() {
		if (docId == null) {
			docId = nodeId.split("_")[0];
		}
		return docId;
	}

	/**
	 * @return Returns the realNodeId.
	 */
	public String getRealNodeId() {
		if (realNodeId == null) {
			realNodeId = nodeId.split("_")[1];
		}
		return realNodeId;
	}

	/**
	 * @param realNodeId
	 *            The realNodeId to set.
	 */
	public void setRealNodeId(String realNodeId) {
		this.realNodeId = realNodeId;
	}

	/**
	 * @param docId
	 *            The docId to set.
	 */
	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getRealPathInfo() {
		if (realPathInfo == null) {
			Iterator iterator = getLhm().values().iterator();
			constructRealPathInfo(iterator);
			iterator = getLhm().keySet().iterator();
			constructSchemaPathInfoFromPathInfo(iterator);
		}
		return realPathInfo;
	}

	// path info built from the tags of the path
	public String getSchemaPathInfo() {
		if (schemaPathInfo == null) {
			Iterator iterator = getLhm().keySet().iterator();
			constructSchemaPathInfoFromPathInfo(iterator);
			iterator = getLhm().values().iterator();
			constructRealPathInfo(iterator);
		}
		return schemaPathInfo;
	}
	
	public String getSchemaIdInfo() {
		if (schemaIdInfo != null)
			return schemaIdInfo;
		else {
			schemaIdInfo = Schema.getSchemaIdInfo(getSchemaPathInfo());
		}
		return schemaIdInfo;
	}

	/**
	 * @param v
	 *            The value to set.
	 */
	public void setValue(String v) {
		this.value = v;
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		if (value == null) {
			value = "";
		}
		return value;
	}

	/**
	 * @return Returns the pathInfo.
	 */
	public String getPathInfo() {
		return pathInfo;
	}

	/**
	 * @return Returns the status.
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return Returns the timeStamps.
	 */
	public String[] getTimeStamps() {
		return timeStamps;
	}

	/**
	 * @return Returns the timeStamps joined into one string.
	 */
	public String getTimeStampsString() {
		if (timeStampsString == null) {
			constructTimeStampsString();
		}

		return timeStampsString;
	}

	private void constructTimeStampsString() {
		this.timeStampsString = constructStringFromArray(timeStamps,
				timeStampsSeperator);

	}

	private void constructTimeStampsArray() {
		this.timeStamps = constructArrayFromString(this.timeStampsString,
				timeStampsSeperator);
	}

	/**
	 * @return Returns the mbrId as a string array.
	 */
	public String[] getMbrId() {
		return mbrId;
	}

	public String getMbrIdString() {
		if (mbrIdString == null) {
			constructMbrIdString();
		}

		return mbrIdString;
	}

	private void constructMbrIdString() {
		this.mbrIdString = constructStringFromArray(mbrId, mbrIdSeperator);

	}

	private void constructMbrIdArray() {
		this.mbrId = constructArrayFromString(this.mbrIdString, mbrIdSeperator);
	}

	private String constructStringFromArray(String[] tempArray,
			String tempSeperator) {

		StringBuffer tempStringBuffer = new StringBuffer("");
		int arrayLength = tempArray != null ? tempArray.length : 0;
		for (int i = 0; i < arrayLength; i++) {
			tempStringBuffer.append(tempArray[i]).append(tempSeperator);
		}

		int tempIndex = tempStringBuffer.lastIndexOf(tempSeperator);
		if (tempIndex != -1) {
			tempStringBuffer.deleteCharAt(tempIndex);
		}

		return tempStringBuffer.toString();
	}

	private String[] constructArrayFromString(String tempString,
			String tempSeperator) {

		StringTokenizer tempStringBuffer = new StringTokenizer(tempString,
				tempSeperator);
		String[] targetArray = new String[tempStringBuffer.countTokens()];
		int i = 0;
		while (tempStringBuffer.hasMoreElements()) {
			targetArray[i] = (String) tempStringBuffer.nextElement();
			i++;
		}

		return targetArray;
	}

	/**
	 * @param nodeId
	 *            The nodeId to set.
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * @return Returns the nodeId.
	 */
	public String getNodeId() {
		return nodeId;
	}

	/**
	 * @param indexType
	 *            The indexType to set.
	 */
	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}

	/**
	 * @return Returns the indexType.
	 */
	public String getIndexType() {
		return indexType;
	}

	public int compareTo(Object target) {
		String tempTarget = null;
		String tempValue = null;
		searchedByValue = false;
		if (target instanceof PathIndexElement) {

			if (this.getIndexType().equals("1")) {
				// value indexes

				searchedByValue = true;

				tempValue = this.getValue();
				tempTarget = ((PathIndexElement) target).getValue();

			} else if (this.getIndexType().equals("2")) {
				// path indexes

				tempValue = this.getNodeId() + this.getPathInfo();
				tempTarget = ((PathIndexElement) target).getNodeId()
						+ ((PathIndexElement) target).getPathInfo();
			} else if (this.getIndexType().equals("3")) {
				// mbr id indexes

				tempValue = this.getMbrIdString();
				tempTarget = ((PathIndexElement) target).getMbrIdString();

			} else if (this.getIndexType().equals("0")) {
				// id indexes

				tempValue = this.getNodeId();
				tempTarget = ((PathIndexElement) target).getNodeId();

			} else {
				// not found
				System.out.println("index type not found!!!!"
						+ this.getIndexType());
			}

		}

		if (target instanceof String) {
			// we have search strings

			tempTarget = (String) target;
			if (this.getIndexType().equals("1")) {
				// value indexes

				searchedByValue = true;

				tempValue = this.getValue();

			} else if (this.getIndexType().equals("2")) {
				// path indexes

				tempValue = this.getNodeId() + this.getPathInfo();
			} else if (this.getIndexType().equals("3")) {
				// mbr id indexes

				tempValue = this.getMbrIdString();

			} else if (this.getIndexType().equals("0")) {
				// id indexes

				tempValue = this.getNodeId();

			} else {
				// not found
				System.out.println("index type not found!!!!"
						+ this.getIndexType());
			}
		}

		// check if we have value indexes
		if (searchedByValue) {

			try {
				// first check for integer values
				long tempValueLong = Long.parseLong(tempValue);
				long tempTargetLong = Long.parseLong(tempTarget);

				// compare with integer comparison

				if (tempValueLong > tempTargetLong) {
					return 1;
				} else {
					if (tempValueLong < tempTargetLong) {
						return -1;
					}
				}
				// otherwise we have only one case left and this is if values are
				// equal
				// therefore we return 0
				return 0;

			} catch (Exception e) {
				// here we should have float or double numbers
				try {
					double tempValueDouble = Double.parseDouble(tempValue);
					double tempTargetDouble = Double.parseDouble(tempTarget);

					// compare as doubles

					if (tempValueDouble > tempTargetDouble) {
						return 1;
					} else {
						if (tempValueDouble < tempTargetDouble) {
							return -1;
						}
					}
					// otherwise the values are equal (or not comparable)
					// therefore we return 0
					return 0;
				} catch (Exception e1) {
					// there are no numbers at all so apparently we have to do
					// with strings
				}
			}
		}
		return (tempValue.compareTo(tempTarget));

	}

	public String toString() {

		return getNodeId();
	}

	public boolean equals(Object target) {

		if (!(target instanceof PathIndexElement)) {
			// can't be equal if the other target is no
			// PathIndexElement
			// at all
			return false;
		}

		if (this.getNodeId().equals(((PathIndexElement) target).getNodeId())) {
			return true;
		}

		return false;

	}

	public void writeToFile(ByteBuffer fileBuffer) throws IOException {

		// write the node id to the file
		nodeIdBuffer.clear();
		String temp = Utils4TXML.fillString(this.getNodeId(), nodeIdLength);
		nodeIdBuffer.put(temp.getBytes());
		fileBuffer.put(nodeIdBuffer.array());

		pathInfoBuffer.clear();
		pathInfoBuffer.put(Utils4TXML.fillString(getPathInfo(), pathInfoLength)
				.getBytes());
		fileBuffer.put(pathInfoBuffer.array());

		statusBuffer.clear();
		statusBuffer.put(Utils4TXML.fillString(getStatus(), statusLength)
				.getBytes());
		fileBuffer.put(statusBuffer.array());

		timeStampsBuffer.clear();
		timeStampsBuffer.put(Utils4TXML.fillString(getTimeStampsString(),
				timeStampsLength).getBytes());
		fileBuffer.put(timeStampsBuffer.array());

		mbrIdBuffer.clear();
		mbrIdBuffer.put(Utils4TXML.fillString(getMbrIdString(), mbrIdLength)
				.getBytes());
		fileBuffer.put(mbrIdBuffer.array());

		valueBuffer.clear();
		valueBuffer.put(Utils4TXML.fillString(getValue(), valueLength)
				.getBytes());
		fileBuffer.put(valueBuffer.array());
	}

	public PathIndexElement(byte[] tempString) {

		// the order of these lines is important... (Relies on the order of the
		// fields in the byte array as it was use when the index was built)

		int startIndex = 0;

		nodeId = new String(tempString, startIndex, nodeIdLength).trim();
		startIndex += nodeIdLength;

		pathInfo = new String(tempString, startIndex, pathInfoLength).trim();
		startIndex += pathInfoLength;

		status = new String(tempString, startIndex, statusLength).trim();
		startIndex += statusLength;

		// construct the timeStamps string and array
		// from the bytes in the file
		this.timeStampsString = new String(tempString, startIndex,
				timeStampsLength).trim();
		constructTimeStampsArray();

		startIndex += timeStampsLength;

		// construct mbrId string and array
		// from the bytes in the file
		this.mbrIdString = new String(tempString, startIndex, mbrIdLength)
				.trim();
		constructMbrIdArray();

		startIndex += mbrIdLength;

		value = new String(tempString, startIndex, valueLength).trim();

		startIndex += valueLength;
	}

	public void setMbrId(String[] mbrId) {
		this.mbrId = mbrId;
	}
}
