/*
 * Represents a join-index entry: a path-index element extended with an element type and a map from
 * path keys to Vectors of PathIndexElements, stored as a fixed-length byte record. The byte-array
 * constructor reads the parent's fields, then a 4-byte element type id that the schema maps back
 * to a name, then a 4000-byte instance string. constructPathIndexInstancesHashMapFromString parses
 * that string and resolves each node id through the path indices. writeToFile writes the same
 * three parts in the same order, rebuilding the instance string from the map.
 * addPathIndexInstances adds only elements whose real path is this element's path or lies under
 * it.
 */
package src.indexStructures;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import src.indexStructures.schema.Schema;
import src.parser.Utils4TXML;

public class JoinIndexElement extends PathIndexElement {
	String elementType;
	/**
	 * Values are Vectors of PathIndexElement in insertion order; keys are schema id info when
	 * added and the raw parsed key when read from bytes.
	 */
	HashMap pathIndexInstancesHashMap = new HashMap();
	String strPathIndexInstances;
	String strMbrList;
	/**
	 * Maps schema path info to PathIndex. It is supplied only by the byte-array constructor and
	 * used to resolve node ids while parsing.
	 */
	HashMap pathIndices;
	List pathElements;
	Schema schema;

	public String getPathIndexInstancesString() {
		// Uses HashMap.toString, so the result is not the bracketed format that writeToFile
		// stores.
		return pathIndexInstancesHashMap.toString();
	}

	public HashMap getPathIndexInstancesHashMap() {
		return pathIndexInstancesHashMap;
	}

	protected final static String pathIndexInstancesSeperatorComma = ",";
	protected final static String pathIndexInstancesSeperatorOpenCorneredBracket = "[";
	protected final static String pathIndexInstancesSeperatorCloseCorneredBracket = "]";
	protected final static String pathIndexInstancesSeperatorOpenParantheses= "(";
	protected final static String pathIndexInstancesSeperatorCloseParantheses = ")";
	protected final static String pathIndexInstancesSeperatorSemicolon = ";";

	protected final static String mbrListSeperator = ",";

	protected final static int elementTypeLength = 40;
	protected final static int elementTypeIdLength = 4;

	protected final static int pathIndexInstancesLength = 4000;
	/**
	 * Byte length of one record: the parent's fields, then the element type id, then the instance
	 * string, in the order writeToFile puts them.
	 */
	protected final static int joinIndexElemenTotalLength = pathIndexElemenTotalLength + elementTypeIdLength + pathIndexInstancesLength;

	/**
	 * Static scratch buffers shared by every instance; each write clears and refills them before
	 * copying their whole backing array into the file buffer.
	 */
	public static ByteBuffer elementTypeBuffer = null;
	public static ByteBuffer pathIndexInstancesBuffer = null;

	static {
		elementTypeBuffer = ByteBuffer.allocate(elementTypeIdLength);
		pathIndexInstancesBuffer = ByteBuffer.allocate(pathIndexInstancesLength);

	}

	public Schema getSchema() {
		return schema;
	}

	public void setSchema(Schema schema) {
		this.schema = schema;
	}

	public JoinIndexElement(Schema schema, String elementType, String nodeId,
			String pathInfo, String status, String[] timeStamps,
			String[] mbrId, String value) {
		super(nodeId, pathInfo, status, timeStamps, mbrId, value);
		this.elementType = elementType;
		this.schema = schema;
	}

	public JoinIndexElement(Schema schema, byte[] tempString,HashMap pathIndices) throws Exception {
		super(tempString);
		this.pathIndices = pathIndices;
		this.schema = schema;
		int startIndex = pathIndexElemenTotalLength;

		// Fields are read at fixed offsets right after the parent's part; the trimmed id is mapped
		// back to the element name through the schema.
		elementType = new String(tempString, startIndex, elementTypeIdLength).trim();
		elementType = schema.getSchemaElementsById().get(elementType).toString();
		startIndex += elementTypeIdLength;

		strPathIndexInstances = new String(tempString, startIndex, pathIndexInstancesLength).trim();
		startIndex += pathIndexInstancesLength;

		constructPathIndexInstancesHashMapFromString();
	}

	public String getStrPathIndexInstances() {
		return strPathIndexInstances;
	}

	public List getPathElements(String pathName){
		// Converts the path name to the key form used in the map; returns null when nothing is
		// stored under it.
		String pathId = Schema.getSchemaPathNumber(pathName);
		return (List) getPathIndexInstancesHashMap().get(pathId);
	}

	// Parses entries of the form [key(nodeId,nodeId,...)] separated by ';'
	public void constructPathIndexInstancesHashMapFromString() throws Exception {
		StringTokenizer mapTokenizer = new StringTokenizer(getStrPathIndexInstances(),
				pathIndexInstancesSeperatorSemicolon);
		StringTokenizer vectorTokenizer = null;

		while (mapTokenizer.hasMoreElements()) {
			String tempMap = (String)mapTokenizer.nextElement();
			// Drops the enclosing brackets, so "[3(a,b)]" becomes "3(a,b)", giving key "3" and
			// node ids "a" and "b".
			tempMap = tempMap.substring(1, tempMap.length()-1);
			int indexOpenParantheses = tempMap.indexOf(pathIndexInstancesSeperatorOpenParantheses);
			int indexCloseParantheses = tempMap.indexOf(pathIndexInstancesSeperatorCloseParantheses);
			// The key must be non-empty and both parentheses present, otherwise the entry is
			// skipped. "[3()]" still stores an empty Vector under "3".
			if (indexOpenParantheses>0 && indexCloseParantheses>0) {
				String tempMapKey = tempMap.substring(0,indexOpenParantheses);
				String tempMapSchemaPathInfo = Schema.getSchemaPathInfo(tempMapKey);
				vectorTokenizer = new StringTokenizer(tempMap.substring(indexOpenParantheses+1, indexCloseParantheses),
						pathIndexInstancesSeperatorComma);
				Vector tempVector = new Vector();
				PathIndex tempPathIndex = null;
				PathIndexElement tempPathIndexElement = null;
				while (vectorTokenizer.hasMoreElements()) {
					String tempNodeId = (String)vectorTokenizer.nextElement();
					tempPathIndex = (PathIndex)pathIndices.get(tempMapSchemaPathInfo);
					if (tempPathIndex == null) {
						// Looks the index up again after loading, relying on the load to place it
						// in this same pathIndices map.
						schema.loadPathIndexToMemory(tempMapSchemaPathInfo);
						tempPathIndex = (PathIndex)pathIndices.get(tempMapSchemaPathInfo);
					}
					tempPathIndexElement = tempPathIndex.getElementWithNodeId(tempNodeId);
					// Unresolved node ids are reported and left out, so the Vector can be shorter
					// than the stored list.
					if (tempPathIndexElement != null) {
						tempVector.add(tempPathIndexElement);
					} else
						System.out.println("Path Index Element can not be found in path indices, node id:" + tempNodeId);
				}
				pathIndexInstancesHashMap.put(tempMapKey, tempVector);
			}
		}
	}

	public void addPathIndexInstances(PathIndexElement pathIndexElement) {
		String parentRealPathInfo = getRealPathInfo();
		String childRealPathInfo = pathIndexElement.getRealPathInfo();
		// The child's real path must be at least as long as the parent's, or substring throws.
		// With parent "/a/b": "/a/b/c" leaves "/c", is cut to "/a/b" and added; "/a/bc" leaves
		// "c", stays whole and is rejected; "/a/x/c" is cut to "/a/x" and rejected.
		String childFirstRealPathInfo = childRealPathInfo.substring(0, parentRealPathInfo.length());
		String childRemainingPart =childRealPathInfo.substring(parentRealPathInfo.length());
		if (childRemainingPart.length() == 0 || childRemainingPart.startsWith("/")){
			childRealPathInfo = childRealPathInfo.substring(0, parentRealPathInfo.length());
		}else{	// the last segment only begins with the parent's: a sibling, not a child
			childRealPathInfo = childFirstRealPathInfo + childRemainingPart;
		}
		if (!parentRealPathInfo.equals(childRealPathInfo)){
			return ;
		}
		Vector tempVector = null;
		// Elements are grouped by schema id info with no duplicate check, so adding one element
		// twice stores it twice.
		if(pathIndexInstancesHashMap.containsKey(pathIndexElement.getSchemaIdInfo())){
			tempVector = (Vector)pathIndexInstancesHashMap.get(pathIndexElement.getSchemaIdInfo());
			tempVector.add(pathIndexElement);
		}else{
			tempVector = new Vector();
			tempVector.add(pathIndexElement);
			pathIndexInstancesHashMap.put(pathIndexElement.getSchemaIdInfo(), tempVector);
		}
	}

	public int compareTo(Object target) {
		String tempTarget = null;
		String tempValue = null;
		if (target instanceof JoinIndexElement)
		{
			// Index type "4" orders by node id and "5" by schema path info; a String target is
			// compared directly against that same key.
			if (getIndexType().equals("4"))
			{
				tempValue = this.getNodeId();
				tempTarget = ((PathIndexElement) target).getNodeId();
			}else if (getIndexType().equals("5"))
			{
				tempValue = this.getSchemaPathInfo();
				tempTarget = ((PathIndexElement) target).getSchemaPathInfo();
			}else{
				System.out.println("index type not found!!!!"+getIndexType());
			}
			return tempValue.compareTo(tempTarget);
		} else if (target instanceof String)
		{
			tempTarget = (String) target;
			if (getIndexType().equals("4"))
			{
				tempValue = this.getNodeId();
			}else if (getIndexType().equals("5"))
			{
				tempValue = this.getSchemaPathInfo();
			}else{
				System.out.println("index type not found!!!!"+getIndexType());
			}
			return tempValue.compareTo(tempTarget);

		}
		// Any other target type prints a message and reports this element as the smaller one.
		System.out.println("Target object is in unknown type!!!");
		return -1;
	}
	public String toString(){
		return getNodeId();
	}

	public String getElementType() {
		return this.elementType;
	}

	public void writeToFile(ByteBuffer fileBuffer) throws IOException {
		super.writeToFile(fileBuffer);

		elementTypeBuffer.clear();
		// The element name is mapped to its schema id, which is passed through fillString with the
		// 4-byte width before copying.
		elementTypeBuffer.put(Utils4TXML.fillString(schema.getSchemaElementsByName().get(getElementType()).toString(),
				elementTypeIdLength).getBytes());
		fileBuffer.put(elementTypeBuffer.array());

		// An instance string longer in bytes than the 4000-byte buffer raises an IOException
		// before either buffer is filled.
		if (pathIndexInstancesBuffer.capacity() < (getPathIndexInstancesInFormattedFormat().getBytes().length))
			throw new IOException("pathindex instance length capacity den b\u00fcy\u00fck! "+getPathIndexInstancesInFormattedFormat().getBytes().length);
		pathIndexInstancesBuffer.clear();
		pathIndexInstancesBuffer.put(Utils4TXML.fillString(getPathIndexInstancesInFormattedFormat(), pathIndexInstancesLength).getBytes());
		fileBuffer.put(pathIndexInstancesBuffer.array());

	}

	private String getPathIndexInstancesInFormattedFormat() {
		Vector vector = null;
		Enumeration enumeration = null;
		String tempKey = null;
		PathIndexElement pathIndexElement = null;
		// Builds "[key(id,id)];[key(id)]" from the map; key order follows HashMap iteration and is
		// unspecified.
		Iterator iterator = pathIndexInstancesHashMap.keySet().iterator();
		StringBuffer buffer = new StringBuffer("");
		while(iterator.hasNext()){
			tempKey = (String)iterator.next();
			buffer.append(pathIndexInstancesSeperatorOpenCorneredBracket).append(tempKey)
			.append(pathIndexInstancesSeperatorOpenParantheses);
			vector = (Vector)pathIndexInstancesHashMap.get(tempKey);
			enumeration = vector.elements();
			while(enumeration.hasMoreElements()){
				pathIndexElement = (PathIndexElement)enumeration.nextElement();
				buffer.append(pathIndexElement.getNodeId())
				.append(pathIndexInstancesSeperatorComma);
			}

			// The trailing comma is removed only when ids were written, so an empty Vector yields
			// "[key()]"; the last semicolon is removed the same way below.
			if (!vector.isEmpty())
				buffer.deleteCharAt(buffer.lastIndexOf(pathIndexInstancesSeperatorComma));
			buffer.append(pathIndexInstancesSeperatorCloseParantheses)
			.append(pathIndexInstancesSeperatorCloseCorneredBracket)
			.append(pathIndexInstancesSeperatorSemicolon);
		}
		if (buffer.indexOf(pathIndexInstancesSeperatorSemicolon)!=-1)
			buffer.deleteCharAt(buffer.lastIndexOf(pathIndexInstancesSeperatorSemicolon));
		return buffer.toString();
	}
}
