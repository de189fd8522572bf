/*
 * Converts the parts of a stored XML tree (elements, values, attributes, time elements, time types
 * and time ranges) to and from fixed-width byte records, and rebuilds an element and everything
 * below it from a storage file. Each writer puts every field into its own zero-filled slot of
 * fixed size and throws if the field's bytes are longer than the slot. Each reader checks the
 * record's exact size, reads the same slots in the same order and strips the zero padding. Records
 * refer to one another by label only, and readElement and readAttribute resolve those labels
 * through the address table file to byte ranges in the storage file, recursing into child
 * elements. The schema held here maps element names to type IDs and back, so it must be set before
 * elements are written or read.
 */
package src.parser.myParser;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import src.indexStructures.schema.Schema;
import src.lsdx.IdentifierUtils;
import src.lsdx.NodeIdentifier;
import src.parser.Utils4TXML;
import src.storageStructures.AddressTable;
import src.storageStructures.AddressTableFile;

public class XMLTreeUtils {

	/**
	 * One shared instance whose xmlTree and schema fields are seen by every caller going through
	 * SINGLETON, so calling setXmlTree or setSchema on it changes what every later write or read
	 * through it uses.
	 */
	public static final XMLTreeUtils SINGLETON = new XMLTreeUtils();

	private XMLTree xmlTree;
	/**
	 * Used by toByteBuffer(XMLElement) to turn a name into its type ID and by readElement to turn
	 * the ID back into a name, so neither works until it is set.
	 */
	private Schema schema;
	private int level;
	private ByteBuffer buf;

	public Schema getSchema() {
		return this.schema;
	}

	public void setSchema(Schema schema) {
		this.schema = schema;
	}

	public XMLTree getXmlTree() {
		return this.xmlTree;
	}

	/**
	 * Also copies the tree's level and schema, replacing any schema set earlier through setSchema.
	 */
	public void setXmlTree(XMLTree xmlTree) {
		this.xmlTree = xmlTree;
		this.level = xmlTree.getLevel();
		this.schema = xmlTree.getSchema();
	}

	/**
	 * Produces a 1203-byte element record laid out as docID 20, path info 392, node identifier 20,
	 * type ID 4, group 20, value label 22, timestamp block 125, attribute block 100 and child
	 * block 500 (20+392+20+4+20+22+125+100+500 = 1203). The value, time elements, attributes and
	 * children are not embedded; only their labels are written, and readElement fetches them from
	 * storage. Returns null for a null element.
	 */
	public ByteBuffer toByteBuffer(XMLElement xmlElement) throws Exception {
		if (xmlElement == null)
			return null;
		ByteBuffer elementBuf = ByteBuffer.allocate(1203);

		// docID
		String treeLabel = xmlElement.getTreeLabel();
		if (treeLabel == null)
			treeLabel = "";
		// Null strings become empty here and in the later fields, so an absent field becomes an
		// all-padding slot that the reader turns back into an empty string.
		byte[] docID = treeLabel.getBytes();

		// path information
		LinkedHashMap pathInformation = xmlElement.getPathInfo();
		if (pathInformation == null)
			pathInformation = new LinkedHashMap();
		// The map's toString text is stored as is, and readElement parses it back with
		// Utils4TXML.createLinkedHashMap, so the round trip depends on that text format; it must
		// also fit in 392 bytes.
		byte[] pathInfo = pathInformation.toString().getBytes();

		// nodeIdentifier
		String label = xmlElement.getLabel();
		if (label == null)
			label = "";
		byte[] nodeIdentifier = label.getBytes();

		// elementType
		String name = xmlElement.getName();
		if (name == null)
			name = "";
		// elementType: each type corresponds to an ID. In order to store the element compactly, we store the ID
		// of its type instead of the actual type string
		// map storing type string to type ID
		byte[] elementType = ((String) schema.getSchemaElementsByName().get(name)).getBytes();// 4

		// valueLabel
		String valuelabel;
		// With no value object, the children are scanned for one named VALUE. If one exists, the
		// label is this element's node identifier string followed by XMLValue.nodeType; otherwise
		// the label stays empty and the slot is left as padding.
		XMLValue value = xmlElement.getValue();
		if (value == null) {
			valuelabel = "";
			// without a value object, a child named VALUE gives the value label
			// get child elements
			List childElements = xmlElement.getChildElements();
			for (int i = 0; i < childElements.size(); i++) {
				XMLElement element = (XMLElement) childElements.get(i);
				if (element.getName().equals("VALUE"))
					valuelabel = xmlElement.getNodeIdentifier().getNodeIdentfier() + XMLValue.nodeType;
			}
		} else {
			valuelabel = value.getLabel();
		}

		if (valuelabel == null)
			valuelabel = "";
		byte[] valueLabelToWrite = valuelabel.getBytes();

		// group
		String groupIdentifier = xmlElement.getGroupIdentifier();
		if (groupIdentifier == null)
			groupIdentifier = "";
		byte[] group = groupIdentifier.getBytes();

		// timestampBlock
		// timestamp block: each timestamp contains a global label and a tree label associated with it and this
		// can be fetched from the address table
		String timeElementBlockString = Utils4TXML.arrayToString(xmlElement.timeElementBlock, ";");
		// The three blocks join their labels with ';', the separator readElement splits on, so a
		// label containing ';' would be split apart on reading.
		if (timeElementBlockString == null)
			timeElementBlockString = "";
		byte[] timestampBlock = timeElementBlockString.getBytes();

		// attributeBlock
		String attributeBlockString = Utils4TXML.arrayToString(xmlElement.attributeBlock, ";");
		if (attributeBlockString == null)
			attributeBlockString = "";
		byte[] attributeBlock = attributeBlockString.getBytes();

		// childBlock
		// we store the labels of all the children, which are used to load them again
		String childElementBlockString = Utils4TXML.arrayToString(xmlElement.childElementBlock, ";");
		if (childElementBlockString == null)
			childElementBlockString = "";
		byte[] childBlock = childElementBlockString.getBytes();

		// Every length check below is on the bytes from getBytes, which uses the platform default
		// charset, so a string with multi-byte characters can exceed a slot even when its
		// character count fits. The first field that is too long aborts the whole record with an
		// Exception.
		Exception docIdexp = new Exception("docID Length is greater than 20");
		if (20 < docID.length)
			throw docIdexp;
		// A freshly allocated buffer is zero-filled, so putting a shorter docID into it pads the
		// slot with zero bytes up to 20, which the reader later removes.
		ByteBuffer bf = ByteBuffer.allocate(20);
		bf.put(docID);
		byte[] docID4file = bf.array();
		elementBuf.put(docID4file);

		Exception pathInfoexp = new Exception("pathInfo Length is greater than 392");
		if (392 < pathInfo.length)
			throw pathInfoexp;
		ByteBuffer bf1 = ByteBuffer.allocate(392);
		bf1.put(pathInfo);
		byte[] pathInfo4file = bf1.array();
		elementBuf.put(pathInfo4file);

		Exception nodeIdexp = new Exception("nodeIdentifier Length is greater than 20");
		if (20 < nodeIdentifier.length)
			throw nodeIdexp;
		ByteBuffer bf2 = ByteBuffer.allocate(20);
		bf2.put(nodeIdentifier);
		byte[] nodeIdentifier4file = bf2.array();
		elementBuf.put(nodeIdentifier4file);

		Exception elementTypeexp = new Exception("elementType Length is greater than 4");
		if (4 < elementType.length)
			throw elementTypeexp;
		ByteBuffer bf3 = ByteBuffer.allocate(4);
		bf3.put(elementType);
		byte[] elementType4file = bf3.array();
		elementBuf.put(elementType4file);

		Exception groupexp = new Exception("group Length is greater than 20");
		if (20 < group.length)
			throw groupexp;
		ByteBuffer bf4 = ByteBuffer.allocate(20);
		bf4.put(group);
		byte[] group4file = bf4.array();
		elementBuf.put(group4file);

		Exception valueLabelexp = new Exception("valueLabel Length is greater than 22");
		if (22 < valueLabelToWrite.length)
			throw valueLabelexp;
		ByteBuffer bf5 = ByteBuffer.allocate(22);
		bf5.put(valueLabelToWrite);
		byte[] valueLabelToWrite4file = bf5.array();
		elementBuf.put(valueLabelToWrite4file);

		Exception timestampBlockexp = new Exception("timestampBlock Length is greater than 125");
		if (125 < timestampBlock.length)
			throw timestampBlockexp;
		ByteBuffer bf6 = ByteBuffer.allocate(125);
		bf6.put(timestampBlock);
		byte[] timestampBlock4file = bf6.array();
		elementBuf.put(timestampBlock4file);

		Exception attributeBlockexp = new Exception("attributeBlock Length is greater than 100");
		if (100 < attributeBlock.length)
			throw attributeBlockexp;
		ByteBuffer bf7 = ByteBuffer.allocate(100);
		bf7.put(attributeBlock);
		byte[] attributeBlock4file = bf7.array();
		elementBuf.put(attributeBlock4file);

		Exception childBlockexp = new Exception("childBlock Length is greater than 500");
		if (500 < childBlock.length)
			throw childBlockexp;
		ByteBuffer bf8 = ByteBuffer.allocate(500);
		bf8.put(childBlock);
		byte[] childBlock4file = bf8.array();
		elementBuf.put(childBlock4file);

		// make rewound
		elementBuf.rewind();
		// After the nine puts the position is 1203. The rewind above resets it to 0 so a caller
		// can read the record from its start.
		return elementBuf;
	}

	/**
	 * Produces a 224-byte value record: node identifier 20, then a 4-byte int flag (1 for an
	 * attribute value, 0 otherwise, big-endian by ByteBuffer default), then value text 200.
	 * Returns null for a null value; readValue accepts only records of exactly this size.
	 */
	public ByteBuffer toByteBuffer(XMLValue xmlValue) throws Exception {
		if (xmlValue == null)
			return null;
		ByteBuffer valueBuf = ByteBuffer.allocate(224);

		String label = xmlValue.getLabel();
		if (label == null)
			label = "";
		byte[] nodeIdentifier = label.getBytes(); // 20

		// is attribute value
		boolean isAttribute = xmlValue.isAttributeValue();

		//value
		String value = xmlValue.getValue();
		if (value == null)
			value = "";
		byte[] valueToWrite = value.getBytes();// 200

		Exception nodeIdexp = new Exception("nodeIdentifier Length for value is greater than 20");
		if (20 < nodeIdentifier.length)
			throw nodeIdexp;
		ByteBuffer bf = ByteBuffer.allocate(20);
		bf.put(nodeIdentifier);
		byte[] nodeIdentifier4file = bf.array();
		valueBuf.put(nodeIdentifier4file);

		// is attribute
		if (isAttribute)
			valueBuf.putInt(1);
		else
			valueBuf.putInt(0);

		Exception valueLabelexp = new Exception("value Length is greater than 200");
		if (200 < valueToWrite.length)
			throw valueLabelexp;
		ByteBuffer bf1 = ByteBuffer.allocate(200);
		bf1.put(valueToWrite);
		byte[] valueToWrite4file = bf1.array();
		valueBuf.put(valueToWrite4file);

		// make rewound
		valueBuf.rewind();
		return valueBuf;
	}

	/**
	 * Produces a 92-byte attribute record (20 node identifier + 50 attribute name + 22 value
	 * label). The value itself is stored separately under its label, and readAttribute looks it up
	 * through the address table.
	 */
	public ByteBuffer toByteBuffer(XMLAttribute xmlAttribute) throws Exception {
		if (xmlAttribute == null)
			return null;
		ByteBuffer attributeBuf = ByteBuffer.allocate(92); // 20+50+22

		String label = xmlAttribute.getLabel();
		if (label == null)
			label = "";
		byte[] nodeIdentifier = label.getBytes();// 20

		// attribute type
		String name = xmlAttribute.getName();
		if (name == null)
			name = "";
		byte[] attributeType = name.getBytes();// 50

		// value label
		XMLValue value = xmlAttribute.getValue();
		String valuelabel;
		// A missing value and a value with a null label both leave the value-label slot empty,
		// which readAttribute treats as no value.
		if (value == null)
			valuelabel = "";
		else
			valuelabel = value.getLabel();

		if (valuelabel == null)
			valuelabel = "";
		byte[] valueLabelToWrite = valuelabel.getBytes();// 22

		Exception nodeIdexp = new Exception("nodeIdentifier Length is greater than 20");
		if (20 < nodeIdentifier.length)
			throw nodeIdexp;
		ByteBuffer bf = ByteBuffer.allocate(20);
		bf.put(nodeIdentifier);
		byte[] nodeIdentifier4file = bf.array();
		attributeBuf.put(nodeIdentifier4file);

		Exception elementTypeexp = new Exception("attributeType Length is greater than 50");
		if (50 < attributeType.length)
			throw elementTypeexp;
		ByteBuffer bf1 = ByteBuffer.allocate(50);
		bf1.put(attributeType);
		byte[] attributeType4file = bf1.array();
		attributeBuf.put(attributeType4file);

		Exception valueLabelexp = new Exception("valueLabel Length is greater than 22");
		if (22 < valueLabelToWrite.length)
			throw valueLabelexp;
		ByteBuffer bf2 = ByteBuffer.allocate(22);
		bf2.put(valueLabelToWrite);
		byte[] valueLabelToWrite4file = bf2.array();
		attributeBuf.put(valueLabelToWrite4file);

		// make rewound
		attributeBuf.rewind();
		return attributeBuf;
	}

	/**
	 * Produces a 523-byte time element record: label 25, status 2, then one 124-byte slot per time
	 * type (25 + 2 + 4*124 = 523). readTimeElement always reads four time-type slots; fewer types
	 * leave trailing zero slots, and a fifth would overflow the buffer with a
	 * BufferOverflowException.
	 */
	public ByteBuffer toByteBuffer(XMLTimeElement xmlTimeElement) throws Exception {
		if (xmlTimeElement == null)
			return null;
		ByteBuffer timeElementBuf = ByteBuffer.allocate(523); // 25+2+4*124

		String label = xmlTimeElement.getLabel();
		if (label == null)
			label = "";
		byte[] nodeIdentifier = label.getBytes(); // 25

		// status
		String statusStr = xmlTimeElement.getStatus();
		if (statusStr == null)
			statusStr = "";
		byte[] status = statusStr.getBytes();// 2

		Exception nodeIdexp = new Exception("nodeIdentifier Length is greater than 20");
		if (25 < nodeIdentifier.length)
			throw nodeIdexp;
		ByteBuffer bf = ByteBuffer.allocate(25);
		bf.put(nodeIdentifier);
		byte[] nodeIdentifier4file = bf.array();
		timeElementBuf.put(nodeIdentifier4file);

		Exception statusexp = new Exception("status Length is greater than 2");
		if (2 < status.length)
			throw statusexp;
		ByteBuffer bf1 = ByteBuffer.allocate(2);
		bf1.put(status);
		byte[] status4file = bf1.array();
		timeElementBuf.put(status4file);

		List timeTypes = xmlTimeElement.getTimeTypes();
		for (int i = 0; i < timeTypes.size(); i++) {
			XMLTimeType xmlTimeType = (XMLTimeType) timeTypes.get(i);
			// Each time type is written into its own 124-byte buffer by the two-argument overload,
			// which copies its record into timeBuf. A null time type makes that overload return
			// without writing, so its slot stays zero.
			ByteBuffer timeBuf = ByteBuffer.allocate(124);

			toByteBuffer(xmlTimeType, timeBuf);
			byte[] time4file = timeBuf.array();
			timeElementBuf.put(time4file);

		}
		// make rewound
		timeElementBuf.rewind();
		return timeElementBuf;
	}

	/**
	 * Builds a 124-byte time type record (28 label + 2*48 time ranges) and copies it into the
	 * caller's buffer at that buffer's position, then returns the caller's buffer, which must have
	 * 124 bytes left. A third time range would overflow timeTypeBuf, and readTimeType reads
	 * exactly two.
	 */
	public ByteBuffer toByteBuffer(XMLTimeType xmlTimeType, ByteBuffer buffer) throws Exception {
		if (xmlTimeType == null)
			return null;
		ByteBuffer timeTypeBuf = ByteBuffer.allocate(124); // 28+2*48

		String label = xmlTimeType.getLabel();
		if (label == null)
			label = "";
		byte[] nodeIdentifier = label.getBytes(); // 28

		Exception nodeIdexp = new Exception("nodeIdentifier Length is greater than 28");
		if (28 < nodeIdentifier.length)
			throw nodeIdexp;
		ByteBuffer bf = ByteBuffer.allocate(28);
		bf.put(nodeIdentifier);
		byte[] nodeIdentifier4file = bf.array();
		timeTypeBuf.put(nodeIdentifier4file);

		List xmlTimeRange = xmlTimeType.getXmlTimeRange();
		for (int i = 0; i < xmlTimeRange.size(); i++) {
			XMLTimeRange timeRange = (XMLTimeRange) xmlTimeRange.get(i);
			ByteBuffer buf4timeRange = ByteBuffer.allocate(48);

			// Same pattern one level down: the range overload copies a 48-byte record into
			// buf4timeRange, and that whole array is then appended.
			toByteBuffer(timeRange, buf4timeRange);
			byte[] timeRange4file = buf4timeRange.array();
			timeTypeBuf.put(timeRange4file);
		}
		// make rewound
		timeTypeBuf.rewind();
		// array() is the whole backing array, so the copy is always 124 bytes whatever the
		// position; unused range slots go across as zeros.
		buffer.put(timeTypeBuf.array());
		return buffer;
	}

	/**
	 * Builds a 48-byte time range record (30 label + 18 value text) and copies it into the
	 * caller's buffer, which must have 48 bytes remaining.
	 */
	public ByteBuffer toByteBuffer(XMLTimeRange xmlTimeRange, ByteBuffer buffer) throws Exception {
		if (xmlTimeRange == null)
			return null;
		ByteBuffer timeRangeBuf = ByteBuffer.allocate(48); // 30+18

		String label = xmlTimeRange.getLabel();
		if (label == null)
			label = "";
		byte[] nodeIdentifier = label.getBytes(); // 30

		// valueToWrite
		String value = xmlTimeRange.getValue();
		if (value == null)
			value = "";
		byte[] valueLabelToWrite = value.getBytes();// 18

		Exception nodeIdexp = new Exception("nodeIdentifier Length is greater than 30");
		if (30 < nodeIdentifier.length)
			throw nodeIdexp;
		ByteBuffer bf = ByteBuffer.allocate(30);
		bf.put(nodeIdentifier);
		byte[] nodeIdentifier4file = bf.array();
		timeRangeBuf.put(nodeIdentifier4file);

		Exception valueLabelexp = new Exception("valueLabel Length is greater than 18");
		if (18 < valueLabelToWrite.length)
			throw valueLabelexp;
		ByteBuffer bf1 = ByteBuffer.allocate(18);
		bf1.put(valueLabelToWrite);
		byte[] valueLabelToWrite4file = bf1.array();
		timeRangeBuf.put(valueLabelToWrite4file);

		// make rewound
		timeRangeBuf.rewind();
		buffer.put(timeRangeBuf.array());
		return buffer;
	}

	/**
	 * The backing array spans the full capacity whatever the position or limit, so a 1203-byte
	 * element buffer always yields 1203 bytes. ByteBuffer.array() throws for buffers without an
	 * accessible array, such as direct or read-only ones.
	 */
	public byte[] toBytes(ByteBuffer byteBuffer) throws Exception {
		// return the backing array
		return (byteBuffer.array());
	}

	/**
	 * Rebuilds an element from a 1203-byte record starting at the buffer's current position, and
	 * returns null when the backing array has any other length. Fields are consumed in the exact
	 * order toByteBuffer(XMLElement) wrote them. The value, time elements, attributes and children
	 * named in the record are found through the address table by label and tree label, read from
	 * the storage file and decoded, with children handled by a recursive call.
	 */
	public XMLElement readElement(ByteBuffer byteBuffer) throws Exception {
		if (byteBuffer.array().length != 1203)
			return null;

		XMLElement xmlElement = new XMLElement(xmlTree);
		xmlElement.setSchema(schema);

		// read all the information; the children are brought back from the identifiers stored
		// docID
		//1. read docID
		byte[] destDocID = new byte[20];
		byteBuffer.get(destDocID, 0, 20);
		String docIDStr = new String(destDocID);
		// removeChar strips the zero padding written by the encoder, otherwise the string would
		// keep trailing NUL characters.
		String docID = Utils4TXML.removeChar(docIDStr, '\0');
		xmlElement.setTreeLabel(docID);

		// for every docID, there is an associated file listing the identifiers encountered in the element,
		// which is used in order to reload the node identifiers
		IdentifierUtils identifierUtils = new IdentifierUtils("output//structure//identifier///" + xmlElement.getTreeLabel() + ".txt", false);

		// pathInformation;
		//2. pathInfo
		byte[] destPathInfo = new byte[392];
		byteBuffer.get(destPathInfo, 0, 392);
		String pathInfo = new String(destPathInfo);
		pathInfo = Utils4TXML.removeChar(pathInfo, '\0');
		// Parses the map's toString form written by the encoder back into a LinkedHashMap.
		LinkedHashMap readLinkedHashMap = Utils4TXML.SINGLETON.createLinkedHashMap(pathInfo);
		xmlElement.setPathInfo(readLinkedHashMap);

		// nodeIdentifier
		//3. nodeIdentifier. After obtaining the nodeIdentifier, we can then use the same inorder to construct the
		// nodeIdentifier object
		byte[] destnodeIdentifier = new byte[20];
		byteBuffer.get(destnodeIdentifier, 0, 20);
		String nodeIdentifier = new String(destnodeIdentifier);
		nodeIdentifier = Utils4TXML.removeChar(nodeIdentifier, '\0');
		// Only the identifier string is stored, and the full NodeIdentifier object is looked up in
		// the per-document identifier file opened above. That file's name comes from the tree
		// label, so docID must be read before this step.
		NodeIdentifier nodeId = identifierUtils.getNodeIdentifierByNodeId(nodeIdentifier);
		xmlElement.setNodeIdentifier(nodeId);

		// name
		//4. elementType: the ID of the element type is stored; the name is obtained from the schema elements
		// with ID as the key
		byte[] destelementType = new byte[4];
		byteBuffer.get(destelementType, 0, 4);
		String elementType = new String(destelementType);
		elementType = Utils4TXML.removeChar(elementType, '\0');
		// The four bytes hold the type ID written by the encoder, and the schema's ID map turns it
		// back into the element name.
		elementType = (String) schema.getSchemaElementsById().get(elementType);
		xmlElement.setName(elementType);

		// group
		//5. groupIdentifier
		byte[] destgroup = new byte[20];
		byteBuffer.get(destgroup, 0, 20);
		String group = new String(destgroup);
		String groupIdentifier = Utils4TXML.removeChar(group, '\0');
		// An empty slot means no group, so the identifier is left unset rather than set to an
		// empty string.
		if (groupIdentifier != null && groupIdentifier.length() > 0)
			xmlElement.setGroupIdentifier(groupIdentifier);

		// valueLabel
		// 6. value and interpret the data
		byte[] destvaluelabel = new byte[22];
		byteBuffer.get(destvaluelabel, 0, 22);
		String valuelabel = new String(destvaluelabel);

		// The address table file and the storage file are opened once here and reused for the
		// value, every time element and every attribute of this element. Each recursive child call
		// opens its own pair and closes it at its end.
		AddressTableFile atf = new AddressTableFile(new File("output//structure//addressTable//addressTable.txt"));
		RandomAccessFile storageFile = new RandomAccessFile("output//structure//storage//storage.txt", "rwd");
		AddressTable at = null;

		// read all of the inner data
		String valueID = Utils4TXML.removeChar(valuelabel, '\0');

		// An empty value label means no stored value. Otherwise the address table entry for this
		// label and tree gives a byte range in the storage file, which is read and decoded.
		// readValue yields null unless the range is exactly 224 bytes, and in that case no value
		// is attached.
		if (valueID != null && valueID.length() > 0) {
			at = atf.getAddressTable(valueID, xmlElement.getTreeLabel(), atf);
			long locStart = at.getLocationStart();
			long locEnd = at.getLocationEnd();
			storageFile.seek(locStart);
			// The range length is cast to int; for a value record, for example, locStart 1000 and
			// locEnd 1224 give 224 bytes.
			int length = (int) (locEnd - locStart);
			byte[] destvalue = new byte[length];
			storageFile.read(destvalue);
			XMLValue value = readValue(ByteBuffer.wrap(destvalue));
			if (value != null) {
				xmlElement.setValue(value);
				value.setParentElement(xmlElement);
			}
		}

		// timestampBlock
		// read the timestamp block and add the time elements to the element
		// 7. read time stamp block
		byte[] desttimestamp = new byte[125];
		byteBuffer.get(desttimestamp, 0, 125);
		String timestampStr = new String(desttimestamp);
		String timestamp = Utils4TXML.removeChar(timestampStr, '\0');
		// Each ';'-separated label names one stored time element record. readTimeElement returns
		// null for any record that is not exactly 523 bytes, and such entries are skipped.
		if (timestamp != null && timestamp.length() > 0) {
			String[] timeStampBlock = timestamp.split(";");
			List<XMLTimeElement> timeElements = new LinkedList<>();

			// for all the time elements get the respective address object and add them
			// to the element
			for (int i = 0; i < timeStampBlock.length; i++) {
				String s = timeStampBlock[i];
				at = atf.getAddressTable(s, xmlElement.getTreeLabel(), atf);
				long locStart = at.getLocationStart();
				long locEnd = at.getLocationEnd();
				storageFile.seek(locStart);
				int length = (int) (locEnd - locStart);
				byte[] timeel = new byte[length];
				storageFile.read(timeel);
				XMLTimeElement xmlTimeElement = readTimeElement(ByteBuffer.wrap(timeel));
				if (xmlTimeElement != null) {
					xmlElement.addTimeElement(xmlTimeElement);
					xmlTimeElement.setParentElement(xmlElement);
				}
			}
		}

		// attributeBlock
		// 8. attributes
		byte[] destattributes = new byte[100];
		byteBuffer.get(destattributes, 0, 100);
		String attributesStr = new String(destattributes);
		String attributes = Utils4TXML.removeChar(attributesStr, '\0');
		// Attributes are decoded with this element's tree label so readAttribute opens the same
		// identifier file and address entries. Each one is linked to its parent before
		// constructPathInfo is called and it is added.
		if (attributes != null && attributes.length() > 0) {
			String[] attributeBlock = attributes.split(";");
			// for all the attributes get the respective address object and add them
			// to the element
			for (int i = 0; i < attributeBlock.length; i++) {
				String s = attributeBlock[i];
				at = atf.getAddressTable(s, xmlElement.getTreeLabel(), atf);
				long locStart = at.getLocationStart();
				long locEnd = at.getLocationEnd();
				storageFile.seek(locStart);
				int length = (int) (locEnd - locStart);
				byte[] attribute = new byte[length];
				storageFile.read(attribute);
				XMLAttribute xmlAttribute = readAttribute(ByteBuffer.wrap(attribute),
						xmlElement.getTreeLabel());
				if (xmlAttribute != null) {
					xmlAttribute.setParentElement(xmlElement);
					xmlAttribute.constructPathInfo();
					xmlElement.addAttribute(xmlAttribute);
				}
			}
		}

		// childBlock
		// 9. children
		byte[] destchildren = new byte[500];
		byteBuffer.get(destchildren, 0, 500);
		String childrenStr = new String(destchildren);
		String children = Utils4TXML.removeChar(childrenStr, '\0');
		// Children are loaded through readElement itself, so each child's value, attributes and
		// children are loaded the same way. A child record that is not 1203 bytes yields null and
		// is dropped.
		if (children != null && children.length() > 0) {
			String[] childrenBlock = children.split(";");
			// for all the children get the respective address object and add them
			// to the element
			for (int i = 0; i < childrenBlock.length; i++) {
				String s = childrenBlock[i];
				at = atf.getAddressTable(s, xmlElement.getTreeLabel(), atf);
				long locStart = at.getLocationStart();
				long locEnd = at.getLocationEnd();
				storageFile.seek(locStart);
				int length = (int) (locEnd - locStart);
				byte[] child = new byte[length];
				storageFile.read(child);
				XMLElement xmlChildElement = readElement(ByteBuffer.wrap(child));
				if (xmlChildElement != null) {
					xmlElement.addChildElement(xmlChildElement);
					xmlChildElement.setParent(xmlElement);
				}
			}
		}

		// The three files are closed only after every nested read for this element has finished.
		identifierUtils.close();
		atf.close();
		storageFile.close();
		return xmlElement;
	}

	// for building values, we need to have the labelIdentifiers on hand
	public XMLValue readValue(ByteBuffer byteBuffer) {
		// Decodes the 224-byte layout of toByteBuffer(XMLValue) from the buffer's current
		// position, and any other backing-array length returns null. Any nonzero flag is read as
		// an attribute value, which matches the encoder's 1 and 0.
		if (byteBuffer.array().length != 224)
			return null;

		XMLValue xmlValue = new XMLValue();

		// read the data
		// 1. value label
		byte[] destnodeID = new byte[20];
		byteBuffer.get(destnodeID, 0, 20);
		String nodeID = new String(destnodeID);// 20
		nodeID = Utils4TXML.removeChar(nodeID, '\0');
		xmlValue.setLabel(nodeID);

		// 2. isAttributeValue
		int isAttribute = byteBuffer.getInt();
		if (isAttribute == 0)
			xmlValue.setAttributeValue(false);
		else
			xmlValue.setAttributeValue(true);

		// 3. value
		byte[] destvalue = new byte[200];
		byteBuffer.get(destvalue, 0, 200);
		String value = new String(destvalue);// 200
		value = Utils4TXML.removeChar(value, '\0');
		xmlValue.setValue(value);
		return xmlValue;
	}

	/**
	 * Decodes a 48-byte time range record. The type is the fourth '_'-separated token of the
	 * label, so the label needs at least four tokens; the given time type is set as parent before
	 * the value text is read.
	 */
	public XMLTimeRange readTimeRange(XMLTimeType xmlTimeType, ByteBuffer byteBuffer) {
		if (byteBuffer.array().length != 48)
			return null;

		XMLTimeRange xmlTimeRange = new XMLTimeRange();

		// read the data
		// 1. node identifier
		byte[] destnodeID = new byte[30];
		byteBuffer.get(destnodeID, 0, 30);
		String nodeID = new String(destnodeID);// 30
		nodeID = Utils4TXML.removeChar(nodeID, '\0');
		xmlTimeRange.setLabel(nodeID);

		String[] label = nodeID.split("_");
		if (label[3] != null)
			xmlTimeRange.setType(label[3]);
		xmlTimeRange.setParentTimeType(xmlTimeType);

		// 2. date
		byte[] destDate = new byte[18];
		byteBuffer.get(destDate, 0, 18);
		String date = new String(destDate);// 18
		date = Utils4TXML.removeChar(date, '\0');
		xmlTimeRange.setValue(date);

		return xmlTimeRange;
	}

	/**
	 * Decodes a 124-byte time type record: the label, its type from the third '_'-separated token,
	 * then exactly two 48-byte range slots. Each slot is wrapped in its own buffer so
	 * readTimeRange's 48-byte length check passes. The parent time element is linked after both
	 * ranges are added.
	 */
	public XMLTimeType readTimeType(XMLTimeElement xmlTimeElement, ByteBuffer byteBuffer) {
		if (byteBuffer.array().length != 124)
			return null;
		XMLTimeType xmlTimeType = new XMLTimeType();

		// read the data
		// 1. nodeIdentifier
		byte[] destnodeID = new byte[28];
		byteBuffer.get(destnodeID, 0, 28);
		String nodeID = new String(destnodeID);// 28
		nodeID = Utils4TXML.removeChar(nodeID, '\0');
		xmlTimeType.setLabel(nodeID);

		String[] label = nodeID.split("_");
		if (label[2] != null)
			xmlTimeType.setType(label[2]);
		// 2. time ranges
		for (int i = 0; i < 2; i++) {
			byte[] xmlTimeRange = new byte[48];
			byteBuffer.get(xmlTimeRange, 0, 48);
			ByteBuffer timeRangeBuf = ByteBuffer.wrap(xmlTimeRange);
			XMLTimeRange timeRange = readTimeRange(xmlTimeType, timeRangeBuf);
			xmlTimeType.addTimeRange(timeRange);
		}
		xmlTimeType.setParent(xmlTimeElement);
		return xmlTimeType;
	}

	/**
	 * Decodes a 523-byte time element record: a 25-byte label, a 2-byte status, then exactly four
	 * 124-byte time type slots. Each slot is wrapped separately so readTimeType's size check sees
	 * 124 bytes.
	 */
	public XMLTimeElement readTimeElement(ByteBuffer byteBuffer) {
		if (byteBuffer.array().length != 523)
			return null;
		XMLTimeElement xmlTimeElement = new XMLTimeElement();

		// read the data
		// 1. nodeIdentifier
		byte[] destnodeID = new byte[25];
		byteBuffer.get(destnodeID, 0, 25);
		String nodeIDStr = new String(destnodeID);
		String nodeID = Utils4TXML.removeChar(nodeIDStr, '\0');
		String[] localIDArray = nodeID.split("_");
		// The local ID is the second '_'-separated token with its first getNodeType().length() - 1
		// characters dropped. For example, a node type of length 3 gives substring(2), which
		// removes two characters; the label needs at least two tokens.
		String localID = localIDArray[1].substring(xmlTimeElement.getNodeType().length() - 1);

		xmlTimeElement.setLabel(nodeID, localID);// 25

		// 2. status
		byte[] deststatus = new byte[2];
		byteBuffer.get(deststatus, 0, 2);
		String status = new String(deststatus);
		status = Utils4TXML.removeChar(status, '\0');
		xmlTimeElement.setStatus(status);

		// 3. time types
		for (int i = 0; i < 4; i++) {
			byte[] xmlTimeType = new byte[124];
			byteBuffer.get(xmlTimeType, 0, 124);

			ByteBuffer timeTypeBuf = ByteBuffer.wrap(xmlTimeType);
			XMLTimeType timeType = readTimeType(xmlTimeElement, timeTypeBuf);

			xmlTimeElement.addTimeType(timeType);
		}
		return xmlTimeElement;

	}

	/**
	 * Rebuilds an attribute from a 92-byte record and returns null for any other length before any
	 * file is opened. Its node identifier is resolved through docID's identifier file, and its
	 * value, when a value label is present, through the address table and storage file, as
	 * readElement does. The stored name serves as both name and type, and docID becomes its tree
	 * label.
	 */
	public XMLAttribute readAttribute(ByteBuffer byteBuffer, String docID) throws Exception {
		if (byteBuffer.array().length != 92)
			return null;

		XMLAttribute xmlAttribute = new XMLAttribute();
		IdentifierUtils identifierUtils = new IdentifierUtils("output//structure//identifier///" + docID + ".txt", false);

		byte[] destnodeID = new byte[20];
		byteBuffer.get(destnodeID, 0, 20);
		String nodeID = new String(destnodeID);// 20
		nodeID = Utils4TXML.removeChar(nodeID, '\0');
		NodeIdentifier nodeId = identifierUtils.getNodeIdentifierByNodeId(nodeID);
		xmlAttribute.setNodeIdentifier(nodeId);

		// attribute
		byte[] destname = new byte[50];
		byteBuffer.get(destname, 0, 50);
		String name = new String(destname);
		name = Utils4TXML.removeChar(name, '\0');
		// Prints each decoded attribute name to standard output on every read.
		System.out.println("Attribute name = " + name);
		xmlAttribute.setName(name);
		xmlAttribute.setType(name);
		xmlAttribute.setTreeLabel(docID);

		byte[] destvaluelabel = new byte[22];
		byteBuffer.get(destvaluelabel, 0, 22);
		String valuelabel = new String(destvaluelabel);// 22

		AddressTableFile atf = new AddressTableFile(new File("output//structure//addressTable//addressTable.txt"));
		RandomAccessFile storageFile = new RandomAccessFile("output//structure//storage//storage.txt", "rwd");
		AddressTable at = null;

		// read all of the inner data
		String valueID = Utils4TXML.removeChar(valuelabel, '\0');
		// An empty value label means the attribute has no value. Otherwise the 224-byte value
		// record is read, and the value is linked back to this attribute.
		if (valueID != null && valueID.length() > 0) {
			at = atf.getAddressTable(valueID, docID, atf);
			long locStart = at.getLocationStart();
			long locEnd = at.getLocationEnd();
			storageFile.seek(locStart);
			int length = (int) (locEnd - locStart);
			byte[] destvalue = new byte[length];
			storageFile.read(destvalue);
			XMLValue value = readValue(ByteBuffer.wrap(destvalue));
			if (value != null) {
				xmlAttribute.setValue(value);
				value.setAttribute(xmlAttribute);
			}
		}

		identifierUtils.close();
		atf.close();
		storageFile.close();
		return xmlAttribute;
	}
}
