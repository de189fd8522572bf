/*
 * Serializes an in-memory XMLTree into one shared storage file, records where each node landed,
 * and feeds the schema's join, path and multi-dimensional indexes along the way. writeToDisk sizes
 * a single buffer from fixed per-kind block sizes. writeTree then walks the tree in preorder,
 * calling writeFile for every node, value, time element and attribute. Only after that are the
 * bytes appended to the file and the collected address tables handed to the address table file.
 * Offsets are computed from the file pointer plus the buffer position, so the buffer must be
 * written once, whole, right after the traversal.
 */
package src.parser.myParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import src.core.CollectionFileUtils;
import src.core.CollectionObject;
import src.indexStructures.JoinIndex;
import src.indexStructures.JoinIndexElement;
import src.indexStructures.MultiDimensionalIndexes;
import src.indexStructures.PathIndex;
import src.indexStructures.PathIndexElement;
import src.indexStructures.schema.Schema;
import src.parser.Utils4TXML;
import src.storageStructures.AddressTable;
import src.storageStructures.AddressTableFile;

public class XMLTreeWriter {
	
	/**
	 * Length of the two parallel cache arrays; writeCache reads the same slot index from both.
	 */
	private static int cacheSize = 1;
	
	private Schema schema;

	/**
	 * Number of filled slots in bufferCache and listCache that writeCache flushes.
	 */
	private static int cacheCount = 0;
	
	private static ByteBuffer[] bufferCache = new ByteBuffer[cacheSize];

	/**
	 * listCache[i] holds the AddressTable entries whose byte ranges lie in bufferCache[i].
	 */
	private static List[] listCache = new List[cacheSize];

	/**
	 * Static, so every writer appends through the same handle; the first constructor call opens
	 * it, and setFile can replace it.
	 */
	public static RandomAccessFile file;

	// write address table
	public AddressTableFile atf;
	
	/**
	 * AddressTable entries in the order writeFile produced them; created lazily and cleared at the
	 * start of each writeToDisk.
	 */
	private List addressTableList;
	
	/**
	 * One-byte placeholder; writeToDisk replaces it with a buffer sized for the whole tree before
	 * any node is put.
	 */
	private ByteBuffer treeBuffer = ByteBuffer.allocate(1);
	
	private AddressTable addressTable = new AddressTable();

	/**
	 * Shared singleton, so the schema set by the most recently constructed writer is the one it
	 * works with.
	 */
	public XMLTreeUtils xmlTreeUtils = XMLTreeUtils.SINGLETON;

	public static int documentsSize = 0;

	/**
	 * Creates the storage directory and opens storage.txt in "rwd" mode, so the content of each
	 * write is synchronously written to the device.
	 */
	public XMLTreeWriter(Schema schema) throws FileNotFoundException {
		xmlTreeUtils.setSchema(schema);
		this.schema = schema;
		if (file == null) {
			new File("output//structure//storage").mkdirs();
			file = new RandomAccessFile("output//structure//storage//storage.txt", "rwd");
			
			treeBuffer = ByteBuffer.allocate(1);
		}
		
		// Prefers the schema's address table file and otherwise opens the default path with the
		// true flag; an exception is only printed, which can leave atf null.
		if(atf==null){
			try {
				atf = schema.getAddressTableFile();
				if(atf == null){
					atf = new AddressTableFile("output//structure//addressTable//addressTable.txt",true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		
		
	}

	// put an xml node into the tree buffer and return its end offset in the storage file.
	// the node's address table is added to the address table list.
	public long writeFile(String docID, String nodeIdentfier, ByteBuffer byteBuffer)
			throws Exception {
		// Start is the absolute offset the bytes will have once treeBuffer is flushed; for
		// example, with the file pointer at 5000 and 1203 bytes already buffered, a 224-byte value
		// gets start 6203 and end 6427.
		long fdStart, fdEnd;
		
		 // The root "0a" is placed at the bare file pointer; it is the first node writeTree
		 // buffers, so the buffer position is 0 at that point anyway.
		 if(nodeIdentfier.equals("0a")){
			// root
			fdStart = file.getFilePointer();
		 }
		 else		
			fdStart = file.getFilePointer() + treeBuffer.position();
		
		// Copies the block's full backing array; put throws BufferOverflowException if the size
		// computed in writeToDisk is too small.
		treeBuffer.put(byteBuffer.array());
		// End is start plus the block's limit, that is, one past its last byte.
		fdEnd = fdStart + byteBuffer.limit();

		AddressTable at = new AddressTable(docID, nodeIdentfier, fdStart, fdEnd);

		if (addressTableList == null) {
			addressTableList = new ArrayList();
		}
		
		addressTableList.add(at);

		return fdEnd;
	}

	/*
	 * write xml tree and its address tables to disk
	 */
	public void writeToDisk(XMLTree xmlTree) throws Exception {

		System.out.println(new StringBuilder("xmlTree.getNumberOfElements() = ").append(xmlTree.getNumberOfElements()).toString());
		System.out.println("*****************Writing XMLTree to the disk***************");
		// Resetting the buffer and the list keeps offsets and address entries of the previous tree
		// out of this one.
		treeBuffer.clear();
		if (addressTableList != null) {
			addressTableList.clear();
			
		}

		// fixed block sizes: time element, element, value, attribute
		int size = 0;
		// Each kind of block has a fixed byte size matching the read methods; for 1 time element,
		// 2 elements, 1 value and no attributes, the buffer is 523 + 2406 + 224 = 3153 bytes.
		size += xmlTree.getNumberOfTimeElements() * 523;
		size += xmlTree.getNumberOfElements() * 1203;
		size += xmlTree.getNumberOfValueElements() * 224;
		size += xmlTree.getNumberOfAttributeElements() * 92;

		long start = System.currentTimeMillis();
		treeBuffer = ByteBuffer.allocate(size);
		long end = System.currentTimeMillis();

		start = System.currentTimeMillis();
		// The traversal must finish before the write, because writeFile measured its offsets from
		// the file pointer as it stands now.
		writeTree(xmlTree.getRoot());
		end = System.currentTimeMillis();
		
		start = System.currentTimeMillis();
		// The whole backing array is written, so the file pointer advances by exactly size bytes,
		// and the next tree's offsets follow on from there.
		file.write(treeBuffer.array());
		end = System.currentTimeMillis();
		
		System.out.println(new StringBuilder("writefile execution = ").append(Utils4TXML.SINGLETON.getQueryExecutionTime(start, end)).toString());

		start = System.currentTimeMillis();
		// Entries reach atf only after their bytes are in the file, in the order the nodes were
		// buffered.
		for (int i = 0; i < addressTableList.size(); i++) {
			AddressTable addressTable = (AddressTable) addressTableList.get(i);
			
			atf.addAddressTable(addressTable);
		}

		end = System.currentTimeMillis();
		
		System.out.println(new StringBuilder("write addresstable execution = ").append(Utils4TXML.SINGLETON.getQueryExecutionTime(start, end)).toString());

	}
	
	/**
	 * Flushes the cache in slot order, appending each buffer's bytes and then passing its address
	 * tables to atf, so entries follow the bytes they describe; the elapsed time is reported
	 * through Utils4TXML.
	 */
	public void writeCache() throws Exception {
		
		Date writeStorageStartTime = new Date();
		for (int i = 0; i < cacheCount; i++) {
			file.write(bufferCache[i].array());

			List tempAddressTableList = listCache[i];
			for (int j = 0; j < tempAddressTableList.size(); j++) {
				AddressTable addressTable = (AddressTable) tempAddressTableList.get(j);

				atf.addAddressTable(addressTable);
			}
		}
		Date writeStorageFinishTime = new Date();
		System.out.println(" Tree Cache Writing storage time: ");
		Utils4TXML.SINGLETON.getQueryExecutionTime(writeStorageStartTime,writeStorageFinishTime);
	}

	/*
	 * read an xml element from disk.
	 */
	public XMLElement readElementFromDisk(long offset) throws Exception {
		// Reads one element-sized block (1203 bytes, the size writeToDisk reserves per element)
		// through a fresh handle, so the shared file's pointer is not moved.
		byte[] readBuffer = ByteBuffer.allocate(1203).array();
		
		RandomAccessFile rdf = new RandomAccessFile("output//structure//storage//storage.txt", "rwd");
		
		rdf.seek(offset);
		
		rdf.read(readBuffer, 0, 1203);
		rdf.close();
		return xmlTreeUtils.readElement(ByteBuffer.wrap(readBuffer));
	}

	/*
	 * read a time element from disk
	 */
	public XMLTimeElement readTimeElementFromDisk(long offset) throws Exception {
		// Same scheme as readElementFromDisk, using the 523-byte time element block.
		byte[] readBuffer = ByteBuffer.allocate(523).array();
		RandomAccessFile rdf = new RandomAccessFile("output//structure//storage//storage.txt", "rwd");
		rdf.seek(offset);
		rdf.read(readBuffer, 0, 523);
		rdf.close();
	
		return xmlTreeUtils.readTimeElement(ByteBuffer.wrap(readBuffer));
	}

	/**
	 * Reads a 224-byte value block at the offset through its own handle and decodes it with
	 * xmlTreeUtils.
	 */
	public XMLValue readValueFromDisk(long offset) throws Exception {
		byte[] readBuffer = ByteBuffer.allocate(224).array();
		RandomAccessFile rdf = new RandomAccessFile("output//structure//storage//storage.txt", "rwd");
		rdf.seek(offset);
		rdf.read(readBuffer, 0, 224);
		rdf.close();
		return xmlTreeUtils.readValue(ByteBuffer.wrap(readBuffer));
	}

	/*
	 * write tree nodes to disk, preorder traversal
	 */
	private void writeTree(XMLElement parent) throws Exception {
		// A null child ends the recursion without writing anything.
		if (parent == null) {
			return;
		}

		// store the node
		String nodeIdentfier = parent.getNodeIdentifier().getNodeIdentfier();
		 // The node is buffered before its value, time elements, attributes and children, which
		 // gives a preorder layout in the file.
		 writeFile(parent.getTreeLabel(), nodeIdentfier, xmlTreeUtils.toByteBuffer(parent));

		// add elements to index
		Map pathIndexMap = parent.getTree().getSchema().getPathIndexMap();
		JoinIndex joinIndex = parent.getTree().getSchema().getJoinIndex();

		MultiDimensionalIndexes multiDimensionalIndexes = new MultiDimensionalIndexes(parent.getTree().getSchema());

		// The join index key is the tree label, an underscore and the node identifier; for
		// example, label "doc1" and identifier "0a" give "doc1_0a". The VALUE branches below
		// rebuild the parent's key in the same form to find its entry.
		String nodeId4joinIndex = parent.getTreeLabel() + "_" + parent.getNodeIdentifier().getNodeIdentfier();

		JoinIndexElement joinIndexElement = new JoinIndexElement(this.schema, parent.getName(), nodeId4joinIndex,
				parent.getPathInfo().toString(), parent.getStatus(), parent.getTimeElementBlock(),
				parent.getMbrBlock(), null);

		// Every node enters the join index first; leaves are later moved out of it into a path
		// index.
		joinIndex.addElement(joinIndexElement);
		parent.setAddedToJoinIndex(true);

		XMLValue value = parent.getValue();
		// Without its own value, the node has each VALUE child's value written under the node's
		// label plus XMLValue.nodeType.
		if (value == null) {
			for (int i = 0; i < parent.getChildElements().size(); i++) {
				XMLElement tempNode = (XMLElement) parent.getChildElements().get(i);
				if (tempNode.getName().equals("VALUE")) {
					XMLValue tempValue = tempNode.getValue();
					tempValue.setLabel(parent.getLabel() + XMLValue.nodeType);
					// if the node has a value as child
					writeFile(parent.getTreeLabel(), parent.getLabel() + XMLValue.nodeType,
							(xmlTreeUtils.toByteBuffer(tempValue)));
				}
			}
		}

		else {
			 // if the node has a value according to my model
			 writeFile(parent.getTreeLabel(), value.getLabel(), xmlTreeUtils.toByteBuffer(value));
		}

		List timeElementList = parent.getTimeElements();
		
		for (int i = 0; i < timeElementList.size(); i++) {
			XMLTimeElement xmlTimeElement = (XMLTimeElement) timeElementList.get(i);
			if (xmlTimeElement != null) {
				 writeFile(parent.getTreeLabel(), xmlTimeElement.getLabel(), xmlTreeUtils.toByteBuffer(xmlTimeElement));
				// Whether the node's schema path is a root-to-leaf path decides leaf or non-leaf
				// insertion; non-leaf insertion also receives the node's join index element.
				if (parent.getTree().getSchema().getRootToLeafPathsMap().containsKey(parent.getSchemaPathInfoString())) {
					multiDimensionalIndexes.insertTimeElementToLeaf(xmlTimeElement);
				} else {
					multiDimensionalIndexes.insertTimeElementToNonLeaf(xmlTimeElement, joinIndexElement);
				}
			}
		} 
		
		// without own time elements, index copies of the nearest ancestor's ones
		if (timeElementList == null || timeElementList.size() <= 0) {

			XMLElement temp = parent;
			// Climbs parent links until it reaches an element with at least one time element.
			while (temp.getTimeElements().size() <= 0) {
				temp = temp.getParent();
			}
         
			List tempTimeElementList = temp.getTimeElements();
			for (int i = 0; i < tempTimeElementList.size(); i++) {
				XMLTimeElement xmlTimeElement = (XMLTimeElement) tempTimeElementList.get(i);
				// Each clone, with its parent set to this node, is what gets indexed, so the
				// entries point at this node rather than at the ancestor.
				XMLTimeElement tempTimeElement = (XMLTimeElement)xmlTimeElement.clone();
				if (xmlTimeElement != null) {
					if (parent.getTree().getSchema().getRootToLeafPathsMap().containsKey(parent.getSchemaPathInfoString())) {
						tempTimeElement.setParentElement(parent);
						multiDimensionalIndexes.insertTimeElementToLeaf(tempTimeElement);
					} else {
						tempTimeElement.setParentElement(parent);
						multiDimensionalIndexes.insertTimeElementToNonLeaf(tempTimeElement, joinIndexElement);
					}
				}
			}

		}

		List attributeList = parent.getAttributes();
		for (int i = 0; i < attributeList.size(); i++) {
			XMLAttribute xmlAttribute = (XMLAttribute) attributeList.get(i);
			if (xmlAttribute != null) {
				// write to disk
				 writeFile(parent.getTreeLabel(), xmlAttribute.getLabel(), xmlTreeUtils.toByteBuffer(xmlAttribute));

				 // The attribute and its value are buffered as two separate blocks, each with its
				 // own address table entry.
				 writeFile(parent.getTreeLabel(), xmlAttribute.getValue().getLabel(),
						 xmlTreeUtils.toByteBuffer(xmlAttribute.getValue()));

				// add to attribute index
				String attributeIdentifier = xmlAttribute.getTreeLabel() + "_" + xmlAttribute.getNodeIdentifier().getNodeIdentfier();
				String attributePathInfo = xmlAttribute.getPathInfo().toString();
				String attributeValue = xmlAttribute.getValue().getValue();
				// get attribute path index
				PathIndex pathIndex = (PathIndex) pathIndexMap.get(xmlAttribute.getSchemaPathInfoString());

				// The attribute's path index entry carries the owning element's status, time
				// element block and MBR block, plus the attribute text.
				PathIndexElement e = new PathIndexElement(attributeIdentifier, attributePathInfo, parent.getStatus(),
						parent.getTimeElementBlock(), parent.getMbrBlock(), attributeValue);
				pathIndex.addElement(e);

				// Also registered with the join index, alongside the element entries.
				joinIndex.addPathIndexElement(e);
			}
		}

		ArrayList list = (ArrayList) parent.getChildElements();

		// A node without children ends the recursion here; if it is still flagged as a leaf, it is
		// moved to a path index now.
		if (list == null || list.size() < 1) {
			if (parent.isLeaf()) {
				if (parent.getName().equals("VALUE")) {
					// A VALUE node stands for its parent's text. Its own join entry and the
					// parent's entry (the first found under "label_parentId") are removed. A path
					// index entry is then made under the parent's path and identifier.
					Vector elementsWithNodeId = joinIndex.getElementsWithNodeId(
							parent.getTreeLabel() + "_" + parent.getParent().getNodeIdentifier().getNodeIdentfier());

					JoinIndexElement parentJoinIndexElement = (JoinIndexElement) elementsWithNodeId.get(0);

					joinIndex.removeElement(joinIndexElement);
					joinIndex.removeElement(parentJoinIndexElement);

					PathIndex pathIndex = (PathIndex) pathIndexMap.get(parent.getParent().getPathInfoString());

					String nodeIdentfier4parentIndex = parent.getTreeLabel() + "_" + parent.getParent().getNodeIdentifier().getNodeIdentfier();

					PathIndexElement pathIndexElement = new PathIndexElement(nodeIdentfier4parentIndex, parent.getParent().getPathInfo().toString(),
							parent.getStatus(), parent.getTimeElementBlock(), parent.getMbrBlock(), value.getValue());

					pathIndex.addElement(pathIndexElement);
					parent.setAddedToPathIndex(true);
					joinIndex.addPathIndexElement(pathIndexElement);
				} else {
					// Otherwise the node's own entry moves to the path index chosen by its schema
					// path string, with null text when it has no value.
					joinIndex.removeElement(joinIndexElement);
					PathIndex pathIndex = (PathIndex) pathIndexMap.get(parent.getSchemaPathInfoString());

					String nodeIdentfier4parentIndex = parent.getTreeLabel() + "_" + parent.getNodeIdentifier().getNodeIdentfier();

					PathIndexElement pathIndexElement = new PathIndexElement(nodeIdentfier4parentIndex, parent.getPathInfo().toString(),
							parent.getStatus(), parent.getTimeElementBlock(), parent.getMbrBlock(), value == null ? null : value.getValue());
					pathIndex.addElement(pathIndexElement);
					parent.setAddedToPathIndex(true);
					joinIndex.addPathIndexElement(pathIndexElement);
				}
			}

			return;
		}

		for (int i = 0; i < list.size(); i++) {
			XMLElement tempNode = (XMLElement) list.get(i);
			// VALUE children were already written with their parent and are not recursed into.
			if (tempNode.getName().equals("VALUE")) {
				continue;
			}

			// Any non-VALUE child clears the leaf flag, so a node whose only children are VALUE
			// nodes stays a leaf and is handled below.
			parent.setLeaf(false);
			
			writeTree(tempNode);

		}

		// a leaf is moved from the join index to the path index after its children are written
		if (parent.isLeaf()) {
			if (parent.getName().equals("VALUE")) {
				joinIndex.removeElement(joinIndexElement);

				Vector elementsWithNodeId = joinIndex.getElementsWithNodeId(
						parent.getTreeLabel() + "_" + parent.getParent().getNodeIdentifier().getNodeIdentfier());

				JoinIndexElement parentJoinIndexElement = (JoinIndexElement) elementsWithNodeId.get(0);

				joinIndex.removeElement(parentJoinIndexElement);

				PathIndex pathIndex = (PathIndex) pathIndexMap.get(parent.getParent().getPathInfoString());

				String nodeIdentfier4pathIndex = parent.getTreeLabel() + "_" + parent.getParent().getNodeIdentifier().getNodeIdentfier();

				PathIndexElement pathIndexElement = new PathIndexElement(nodeIdentfier4pathIndex, parent.getParent().getPathInfo().toString(),
						parent.getStatus(), parent.getTimeElementBlock(), parent.getMbrBlock(), value.getValue());

				pathIndex.addElement(pathIndexElement);
				parent.setAddedToPathIndex(true);
				joinIndex.addPathIndexElement(pathIndexElement);
			} else {
				joinIndex.removeElement(joinIndexElement);

				// This lookup uses getPathInfoString, not the schema path string used for
				// childless leaves.
				PathIndex pathIndex = (PathIndex) pathIndexMap.get(parent.getPathInfoString());

				String nodeIdentfier4pathIndex = parent.getTreeLabel() + "_" + parent.getNodeIdentifier().getNodeIdentfier();

				// if it is a leaf node and does not have a value as direct child
				PathIndexElement pathIndexElement = null;
				if (value == null) {
					// the text content is held by a VALUE child
					for (int i = 0; i < parent.getChildElements().size(); i++) {
						XMLElement tempNode = (XMLElement) parent.getChildElements().get(i);
						if (tempNode.getName().equals("VALUE")) {
							pathIndexElement = new PathIndexElement(nodeIdentfier4pathIndex, parent.getPathInfo().toString(),
									parent.getStatus(), parent.getTimeElementBlock(), parent.getMbrBlock(),
									tempNode.getValue().getValue());
						}
					}
				} else {
					pathIndexElement = new PathIndexElement(nodeIdentfier4pathIndex, parent.getPathInfo().toString(),
							parent.getStatus(), parent.getTimeElementBlock(), parent.getMbrBlock(), value.getValue());
				}

				pathIndex.addElement(pathIndexElement);
				parent.setAddedToPathIndex(true);
				joinIndex.addPathIndexElement(pathIndexElement);
			}
		}

	}

	public RandomAccessFile getFile() {
		return file;
	}

	/**
	 * Replaces the handle for every instance, since the field is static.
	 */
	public void setFile(RandomAccessFile file) {
		XMLTreeWriter.file = file;
	}

	/**
	 * Rebuilds a tree for one document. It finds the document id in the collection file by name,
	 * then looks up the address table entry of the root "0a". It decodes the root element from
	 * storage at that entry's start offset and prints any child and root values found.
	 */
	public XMLTree readDocument(String fileName) throws Exception {
		XMLTree xmlTree = new XMLTree();
		xmlTree.setSchema(schema);
		xmlTreeUtils.setXmlTree(xmlTree);

		CollectionFileUtils collection = new CollectionFileUtils(new File("output//structure//collection//collection.txt"));
		CollectionObject collectionObject = collection.getDocument(fileName);
		int documentId = collectionObject.getDocumentId();
		
		
		// A separate read-mode (false) address table file, opened here and closed before
		// returning, independent of the atf field.
		AddressTableFile atf = new AddressTableFile("output//structure//addressTable//addressTable.txt", false);
		// read the root's address from the address table file
		this.addressTable = atf.getAddressTable("0a", documentId + "", atf);	
		
		long locationStart = this.addressTable.getLocationStart();
		
		
		XMLElement root = readElementFromDisk(locationStart);
		xmlTree.setRoot(root);
		
		// attributes
		List attributes = root.getAttributes();
		for (int i = 0; i < attributes.size(); i++) {
			XMLAttribute xmlAttribute = (XMLAttribute) attributes.get(i);
			xmlAttribute.getValue();
		}

		// children
		List children = root.getChildElements();
		for (int i = 0; i < children.size(); i++) {
			
			XMLElement xmlElement = (XMLElement) children.get(i);

			XMLValue value = xmlElement.getValue();
			if (value != null) {
				System.out.println(new StringBuilder("value.getValue() = ").append(value.getValue()).toString());
			}
		}
		

		// get the time elements
		List timeElements = root.getTimeElements();
		for (int i = 0; i < timeElements.size(); i++) {
			XMLTimeElement xmlTimeElement = (XMLTimeElement) timeElements.get(i);
			
			for(int j = 0; j < xmlTimeElement.getTimeTypes().size(); j++){
				XMLTimeType xmlTimeType = (XMLTimeType) xmlTimeElement.getTimeTypes().get(j);
			
			List xmlTimeRange = xmlTimeType.getXmlTimeRange();
			for(int k = 0; k < xmlTimeRange.size(); k++){
				XMLTimeRange range = (XMLTimeRange)xmlTimeRange.get(k);
				}
			}
		}

		// get the value
		XMLValue value = root.getValue();
		if (value != null) {
			System.out.println(new StringBuilder("value.getValue() = ").append(value.getValue()).toString());
		}
		
		atf.close();
		return xmlTree;
	}

	/**
	 * Uses the same per-kind block sizes as writeToDisk, so the result equals the buffer size
	 * writeToDisk would allocate for this tree.
	 */
	public int getSize(XMLTree xmlTree){
		int size = 0;
		size += xmlTree.getNumberOfTimeElements() * 523;
		size += xmlTree.getNumberOfElements() * 1203;
		size += xmlTree.getNumberOfValueElements() * 224;
		size +=xmlTree.getNumberOfAttributeElements() * 92;
		
		return size;
	}
}
