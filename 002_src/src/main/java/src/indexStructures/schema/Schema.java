/*
 * Builds an in-memory tree of an XML Schema's elements, groups and attributes, with each keyed by
 * a sequential id and its parent's id, and uses it to resolve dotted path queries with * and
 * trailing # wildcards and to derive the document's root-to-leaf paths. Those paths are numbered
 * and written as "path;id" lines into per-record text files under output//structure. From those
 * files the path, TAR/AR/DoubleRTree and MBR index objects are built or reloaded, one per path
 * plus one for non-leaf nodes. A constructor must run first, then process() to fill the key
 * tables, and only then the searches and createAllRootToLeafPaths, which itself calls the three
 * construct methods. The path-to-id maps are static, so every Schema in the JVM shares them, and
 * getRootToLeafPaths fills them only while they are empty.
 */
package src.indexStructures.schema;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.xml.parser.schema.XMLSchema;
import oracle.xml.parser.schema.XMLSchemaNode;
import oracle.xml.parser.schema.XSDAttribute;
import oracle.xml.parser.schema.XSDBuilder;
import oracle.xml.parser.schema.XSDComplexType;
import oracle.xml.parser.schema.XSDElement;
import oracle.xml.parser.schema.XSDException;
import oracle.xml.parser.schema.XSDGroup;
import oracle.xml.parser.schema.XSDNode;

import src.core.PathObject;
import src.indexStructures.ARIndex.AR;
import src.indexStructures.BTrees.BPlusTree2;
import src.indexStructures.DoubleRTree.DoubleRTree;
import src.indexStructures.JoinIndex;
import src.indexStructures.MBRIndex;
import src.indexStructures.PathIndex;
import src.indexStructures.TARIndex.TAR;
import src.misc.Constants4TXML;
import src.misc.PartialPath;
import src.misc.Path;
import src.misc.SortedVector;
import src.parser.Utils4TXML;
import src.storageStructures.AddressTableFile;
import src.test.tempIndex.LeafTempIndex;
import src.test.tempIndex.NonLeafTempIndex;

/**
 * This class implements the Schema object, which is used to represent the schema of a XML document. It will load the
 * XML schema file of the XML document, and cache the structure of the schema associated with the XML document.
 */
public class Schema implements Serializable{
	
	/**
	 * Parsed schema from the XSD builder; being transient, it is not part of the serialized form
	 * and is null in a deserialized instance.
	 */
	private transient XMLSchema mySchema;
	private String name;			// schema file name without extension
	/**
	 * Next id to hand out; process() and the parse helpers post-increment it, so keys get 0, 1, 2,
	 * ... in traversal order and a new key's id is id - 1 right after creation.
	 */
	private int id = 0;
	/**
	 * Separates this document's files: it appears in every index file name, e.g. recordID 3 gives
	 * output//structure//pathIndex//pathIndex_3.txt.
	 */
	private int recordID;
	/**
	 * Cached highest root-to-leaf path id; -1 means not yet computed, and getLastRootToLeafPathId
	 * replaces it by the maximum read from file or by 0.
	 */
	private int lastLeafToRootPathId = -1;

	/**
	 * Non-leaf path prefixes seen by createRootToNonLeafAllPaths, each mapped to itself; kept
	 * across calls so a prefix is written only once.
	 */
	private Map rootToNonLeafPathsMap = new HashMap();
	/**
	 * Slash-separated root-to-leaf paths mapped to themselves and used as a set, filled by
	 * getRootToLeafPaths and createAllRootToLeafPaths.
	 */
	private Map rootToLeafPathsMap = new HashMap();
	private List rootToLeafPaths;
	/**
	 * Element name to id as a string; when a name occurs twice, the key added last wins, while
	 * schemaElementsById holds the reverse with one entry per id.
	 */
	private Map schemaElementsByName = new HashMap();
	private Map schemaElementsById = new HashMap();
	/**
	 * Bounded caches filled by loadPathIndexToMemory and loadMbrIndexToMemory; LinkedHashMap keeps
	 * insertion order, which decides the oldest entry to evict.
	 */
	private LinkedHashMap pathIndicesInMemory = new LinkedHashMap();//currently loaded pathindex objects
	private LinkedHashMap mbrIndicesInMemory = new LinkedHashMap();//currently loaded mbrindex objects
	/**
	 * constructMBRIndex replaces this with a map keyed by path name, createMBRIndexFile adds
	 * entries keyed by path id and "NonLeaf", and writeMBRIndex empties it.
	 */
	private Map mbrIndexFileMap = new HashMap();
	/**
	 * Path name to PathIndex, set by constructPathIndex; writePathIndex and display dereference
	 * it, so it must be set before they run.
	 */
	private Map pathIndexMap;
	private JoinIndex joinIndex;
	private BPlusTree2 joinIndexBTree;
	/**
	 * Path name to a TAR, AR or DoubleRTree object, all of the kind named by
	 * multiDimensionalIndexType.
	 */
	private Map TARIndexMap;
	private Object TARIndex4NonLeaf;	// TAR, AR or DoubleRTree, see multiDimensionalIndexType
	/**
	 * Picks the class createTARIndex builds, the folder getTARIndexPrefix names and the cast
	 * saveTARIndex applies, so set it before constructTARIndex or loadTARIndex.
	 */
	private String multiDimensionalIndexType = Constants4TXML.MultiDimensionalIndexTypeTAR;
	private MBRIndex MBRIndex4NonLeaf;
	private LeafTempIndex leafTempIndex;
	private NonLeafTempIndex nonleafTempIndex;
	private AddressTableFile addressTableFile;

	/**
	 * extendedPathIDMap maps id paths such as 0/1/5 to path ids, pathIDMap maps slash paths to
	 * path ids and pathValueMap maps ids back to paths, all as strings; being static, they are
	 * outside the serialized form.
	 */
	private static Map extendedPathIDMap = new HashMap();
	private static Map pathIDMap = new HashMap();
	private static Map pathValueMap = new HashMap();
	/**
	 * Path name to file name; the matching get...List methods add entries on each call and never
	 * remove any.
	 */
	private Map pathIndexList = new HashMap();
	private Map TARIndexList = new HashMap();
	private Map MBRIndexList = new HashMap();
	/**
	 * Reset at each getRootToLeafPaths call and set true when the matching static map was empty,
	 * so that call fills it.
	 */
	private boolean pathID;
	private boolean extendedPathID;
	private boolean pathValue;

	/**
	 * Every key in insertion order; searchPath and searchPath2 fetch parents with
	 * elementAt(parentID), which relies on a key's position equalling its id.
	 */
	private SortedVector idIndexedTable = new SortedVector();
	/**
	 * Sorted copy made at the end of process() and null before that; the searches pass it to
	 * SchemaUtil.binaryLabelSearch to find keys by label.
	 */
	private SortedVector valueIndexedTable;	// used in quick search
	public LinkedHashMap getPathIndicesInMemory() {
		return pathIndicesInMemory;
	}

	public void setPathIndicesInMemory(LinkedHashMap pathIndicesInMemory) {
		this.pathIndicesInMemory = pathIndicesInMemory;
	}

	public LinkedHashMap getMbrIndicesInMemory() {
		return mbrIndicesInMemory;
	}

	public void setMbrIndicesInMemory(LinkedHashMap mbrIndicesInMemory) {
		this.mbrIndicesInMemory = mbrIndicesInMemory;
	}

	/**
	 * Reads the path index file for this name, found through the static pathIDMap (an unknown name
	 * puts "null" in the file name), and caches it. When the cache is full, the first key in
	 * insertion order is evicted before the put: with a limit of 2, loading A, B and C leaves B
	 * and C, and a limit of 0 stores nothing.
	 */
	public void loadPathIndexToMemory(String pathIndexName) throws Exception{
		String fileName = "output//structure//pathIndex//"+"pathIndex"+"_"+getRecordID()+"_"+pathIDMap.get(pathIndexName)+".txt";
		PathIndex pathIndex = new PathIndex(fileName);
		pathIndex.readFromFile();

		if(pathIndicesInMemory.size()<Constants4TXML.maxPathIndexCountInMemory)
			pathIndicesInMemory.put(pathIndexName,pathIndex);
		else {
			Iterator iterator = pathIndicesInMemory.keySet().iterator();
			if (iterator.hasNext()){
				Object key=iterator.next();
				pathIndicesInMemory.remove(key);
				pathIndicesInMemory.put(pathIndexName,pathIndex);
			}
		}

	}

	/**
	 * Same caching scheme for MBR indexes, except that the file name uses mbrIndexName directly,
	 * e.g. recordID 3 and name 7 give output//structure//MBRIndex//MBRIndex_3_7.txt.
	 */
	public void loadMbrIndexToMemory(String mbrIndexName) throws Exception{
		MBRIndex mbrIndex = new MBRIndex("output//structure//MBRIndex//"+"MBRIndex"+"_"+getRecordID()+"_"+mbrIndexName+".txt");
		mbrIndex.readFromFile();

		if(mbrIndicesInMemory.size()<Constants4TXML.maxMBRIndexCountInMemory)
			mbrIndicesInMemory.put(mbrIndexName,mbrIndex);
		else {
			Iterator iterator = mbrIndicesInMemory.keySet().iterator();
			if (iterator.hasNext()){
				Object key=iterator.next();
				mbrIndicesInMemory.remove(key);
				mbrIndicesInMemory.put(mbrIndexName,mbrIndex);
			}

		}



	}
	public Map getSchemaElementsByName() {
		return schemaElementsByName;
	}

	public Map getSchemaElementsById() {
		return schemaElementsById;
	}


	public BPlusTree2 getJoinIndexBTree() {
		return joinIndexBTree;
	}

	public void setJoinIndexBTree(BPlusTree2 joinIndexBTree) {
		this.joinIndexBTree = joinIndexBTree;
	}

	public MBRIndex getMBRIndex4NonLeaf() {
		return MBRIndex4NonLeaf;
	}

	public void setMBRIndex4NonLeaf(MBRIndex MBRIndex4NonLeaf) {
		this.MBRIndex4NonLeaf = MBRIndex4NonLeaf;
	}

	/**
	 * This method accepts an id path (for example: 3/6) and returns its path id (4).
	 * @param schemaPathInfo
	 * @return
	 */
    public static String getSchemaIdInfo(String schemaPathInfo)
    {
        // Only getRootToLeafPaths fills extendedPathIDMap, so this returns null until that method
        // has read the paths file.
        return (String )extendedPathIDMap.get(schemaPathInfo);
    }

	/**
	 * This method accepts a path id (for example: 4) and converts it to path (AnaesthesiaRecord/Patient)
	 * @param schemaIdInfo
	 * @return
	 */
    public static String getSchemaPathInfo(String schemaIdInfo){
        return (String)pathValueMap.get(schemaIdInfo);
    }

	/**
	 * This method accepts schema path (for example: AnaesthesiaRecord/Patient) and convert it to path id (4).
	 * @param schemaIdInfo
	 * @return
	 */
	public static String getSchemaPathNumber(String schemaIdInfo){
		return (String)pathIDMap.get(schemaIdInfo);
	}

	public AddressTableFile getAddressTableFile() {
		return addressTableFile;
	}

	public void setAddressTableFile(AddressTableFile addressTableFile) {
		this.addressTableFile = addressTableFile;
	}

	public Map getPathIDMap() {
		return pathIDMap;
	}

	public Map getPathValueMap() {
		return pathValueMap;
	}

	public Map getMbrIndexFileMap() {
		return mbrIndexFileMap;
	}

	public void setMbrIndexFileMap(Map mbrIndexFileMap) {
		this.mbrIndexFileMap = mbrIndexFileMap;
	}

	public JoinIndex getJoinIndex() {
		return joinIndex;
	}

	public void setJoinIndex(JoinIndex joinIndex) {
		this.joinIndex = joinIndex;
	}

	/**
	 * pathIndexMap comes from constructPathIndex, so that method must run before this one.
	 */
	public void writePathIndex() throws Exception {
		System.out.println("path index write process..");
		Iterator it = pathIndexMap.values().iterator();
		while(it.hasNext()) {
			//Writing pathindex
			PathIndex pathIndex = (PathIndex)it.next();
			pathIndex.writeToDisk();
		}
	}

	public LeafTempIndex getLeafTempIndex() {
		return leafTempIndex;
	}

	public void setLeafTempIndex(LeafTempIndex leafTempIndex) {
		this.leafTempIndex = leafTempIndex;
	}

	public NonLeafTempIndex getNonleafTempIndex() {
		return nonleafTempIndex;
	}

	public void setNonleafTempIndex(NonLeafTempIndex nonleafTempIndex) {
		this.nonleafTempIndex = nonleafTempIndex;
	}

	/**
	 * Saves the non-leaf index first, then each per-path index, through saveTARIndex so that each
	 * one is cast to the kind selected by multiDimensionalIndexType.
	 */
	public void writeTARIndex() throws Exception{
		saveTARIndex(getTARIndex4NonLeaf());
		Iterator TARTreeIterator = getTARIndexMap().keySet().iterator();
		while(TARTreeIterator.hasNext()) {
			//Writing tarindex
			saveTARIndex(getTARIndexMap().get(TARTreeIterator.next()));
		}
	}

	/**
	 * Any type value other than the AR and DoubleR constants falls through to TAR, matching the
	 * default of createTARIndex.
	 */
	private void saveTARIndex(Object index) {
		if(Constants4TXML.MultiDimensionalIndexTypeAR.equals(multiDimensionalIndexType))
			((AR)index).saveToFile();
		else if(Constants4TXML.MultiDimensionalIndexTypeDoubleR.equals(multiDimensionalIndexType))
			((DoubleRTree)index).saveToFile();
		else
			((TAR)index).saveToFile();
	}

	public void writeJoinIndex() throws Exception {
		joinIndex.writeToDisk();
	}

	public void writeMBRIndex() throws Exception{
		System.out.println("MBRIndex index write started..");
		Iterator mbrIndexIterator = getMbrIndexFileMap().keySet().iterator();
		while(mbrIndexIterator.hasNext()) {
			//Writing mbrindex
			Object tempKey=mbrIndexIterator.next();
			MBRIndex mbrIndex = (MBRIndex)getMbrIndexFileMap().get(tempKey);
			if(mbrIndex.size()>0) {
				mbrIndex.writeToDisk();
			}
			// Removing through the map while its key iterator is live would make the next iterator
			// call throw ConcurrentModificationException, so the iterator is recreated after every
			// removal and the map is empty when the loop ends.
			getMbrIndexFileMap().remove(tempKey);
			mbrIndexIterator = getMbrIndexFileMap().keySet().iterator();
		}

		System.out.println("MBRIndex index write ended..");
	}

	/**
	 * Prints the join index, then every path index and every MBR index; joinIndex and pathIndexMap
	 * must already be set.
	 */
	public void display() throws IOException {
		joinIndex.displayJoinIndex();
		Iterator it = pathIndexMap.values().iterator();
		while(it.hasNext()) {
			PathIndex pathIndex = (PathIndex)it.next();
			pathIndex.displayPathIndex();
		}
		Iterator itMBR = mbrIndexFileMap.values().iterator();
		while(itMBR.hasNext()) {
			MBRIndex mbrIndex = (MBRIndex)itMBR.next();
			mbrIndex.displayMBRIndex();
		}
		
	}
	
	public Map getTARIndexMap() {
		return TARIndexMap;
	}
	public void setTARIndexMap(Map TARIndexMap) {
		this.TARIndexMap = TARIndexMap;
	}
	public Map getPathIndexMap() {
		return pathIndexMap;
	}
	public void setPathIndexMap(Map pathMap) {
		this.pathIndexMap = pathMap;
	}
	public Map getRootToLeafPathsMap() {
		return rootToLeafPathsMap;
	}
	public void setRootToLeafPathsMap(Map rootToLeafPathsMap) {
		this.rootToLeafPathsMap = rootToLeafPathsMap;
	}

	/**
	 * File names come from getPathIndexList, which first re-reads pathIndex_<recordID>.txt; the
	 * new map keyed by path name replaces pathIndexMap as a whole.
	 */
	public void constructPathIndex() throws Exception{
		Map pathFileMap = getPathIndexList();
		Map pathIndexMap=new HashMap();
		Iterator keyIter=pathFileMap.keySet().iterator();
		System.out.println("path index read process..");
		while(keyIter.hasNext()) {
		    String key=(String)keyIter.next();
	    	String fileName=(String)pathFileMap.get(key);
	    	PathIndex pathIndex=new PathIndex(fileName);
	    	pathIndex.readFromFile();
	    	pathIndexMap.put(key,pathIndex);
		}
		setPathIndexMap(pathIndexMap);
	}

	/**
	 * The non-leaf MBR index is created on its file name without being read, while each per-path
	 * one is read from disk; the new map replaces mbrIndexFileMap and drops earlier entries.
	 */
	public void constructMBRIndex() throws Exception{
    	Map mbrFileMap=getMBRIndexList();
		Map mbrIndexMap=new HashMap();
    	Iterator keyIter=mbrFileMap.keySet().iterator();
		String mbrFileName = "output//structure//MBRIndex//"+"MBRIndex"+"_"+recordID+"_"+"NonLeaf"+".txt";
    	MBRIndex mbrIndex4NonLeaf=new MBRIndex(mbrFileName);
		setMBRIndex4NonLeaf(mbrIndex4NonLeaf);
    	while(keyIter.hasNext()) {
    		String key=(String)keyIter.next();
	    	String fileName=(String)mbrFileMap.get(key);
	    	MBRIndex mbrIndex=new MBRIndex(fileName);
	    	mbrIndex.readFromFile();
	    	mbrIndexMap.put(key,mbrIndex);
		}
    	setMbrIndexFileMap(mbrIndexMap);
    	
    }
    
    /**
     * Builds the non-leaf and per-path objects with load false; e.g. for recordID 2 with the TAR
     * type, the non-leaf file is output//structure//TARIndex//TARIndex_2_NonLeaf.txt.
     */
    public void constructTARIndex() throws Exception{
    	Map tarFileMap=getTARIndexList();
    	Map tarIndexMap=new HashMap();
    	Iterator keyIter=tarFileMap.keySet().iterator();
		String tarFileName = getTARIndexPrefix()+"_"+recordID+"_"+"NonLeaf"+".txt";
    	Object tarIndex4NonLeaf=createTARIndex(tarFileName,false);
		setTARIndex4NonLeaf(tarIndex4NonLeaf);
    	while(keyIter.hasNext()) {
    		String key=(String)keyIter.next();
	    	String fileName=(String)tarFileMap.get(key);
	    	Object tarIndex=createTARIndex(fileName,false);
	    	tarIndexMap.put(key,tarIndex);
		}
    	setTARIndexMap(tarIndexMap);
    }
    
    /**
     * Unchecked generic cast: the type the caller assigns to must match multiDimensionalIndexType,
     * or a ClassCastException arises at the use site.
     */
    public <T> T getTARIndex4NonLeaf() {
		return (T)TARIndex4NonLeaf;
	}

	public void setTARIndex4NonLeaf(Object TARIndex4NonLeaf) {
		this.TARIndex4NonLeaf = TARIndex4NonLeaf;
	}

	public String getMultiDimensionalIndexType() {
		return multiDimensionalIndexType;
	}

	public void setMultiDimensionalIndexType(String multiDimensionalIndexType) {
		this.multiDimensionalIndexType = multiDimensionalIndexType;
	}

	// folder and file name prefix of this kind's index files: TARIndex, ARIndex or DoubleRTreeIndex
	private String getTARIndexPrefix() {
		String name = "TARIndex";
		if(Constants4TXML.MultiDimensionalIndexTypeAR.equals(multiDimensionalIndexType))
			name = "ARIndex";
		else if(Constants4TXML.MultiDimensionalIndexTypeDoubleR.equals(multiDimensionalIndexType))
			name = "DoubleRTreeIndex";
		// With the DoubleR type this gives output//structure//DoubleRTreeIndex//DoubleRTreeIndex,
		// to which callers append _<recordID>_<suffix>.txt.
		return "output//structure//"+name+"//"+name;
	}

	// creates (load false) or opens (load true) a TAR, AR or DoubleRTree index on fileName
	private Object createTARIndex(String fileName, boolean load) {
		if(Constants4TXML.MultiDimensionalIndexTypeAR.equals(multiDimensionalIndexType))
			return new AR(fileName,getRecordID(),load);
		if(Constants4TXML.MultiDimensionalIndexTypeDoubleR.equals(multiDimensionalIndexType))
			return new DoubleRTree(fileName,getRecordID(),load);
		return new TAR(fileName,getRecordID(),load);
	}

	public void setPathIndexList(Map pathIndexList) {
		this.pathIndexList = pathIndexList;
	}
		
	/**
	 * Re-reads the root-to-leaf paths from file on each call and adds entries mapping path name to
	 * file name, e.g. path id 7 with recordID 3 maps to
	 * output//structure//pathIndex//pathIndex_3_7.txt; a missing paths file leaves the map as it
	 * was.
	 */
	public Map getPathIndexList() throws IOException {
		if(this != null) {
			List rootToLeafPaths = getRootToLeafPaths();					
			
			for(int i = 0; i < rootToLeafPaths.size(); i++) {
				PathObject pathObject = (PathObject)rootToLeafPaths.get(i);
				String pathFileName = "output//structure//pathIndex//"+"pathIndex"+"_"+getRecordID()+"_"+pathObject.getPathId()+".txt";
				pathIndexList.put(pathObject.getPathName(), pathFileName);
			}
			
			return pathIndexList;
		}
		else
			return new HashMap();
	}
	/**
	 * Same scheme as getPathIndexList, but the file prefix follows the current multidimensional
	 * index type.
	 */
	public Map getTARIndexList() throws IOException {
		if(this != null) {
			List rootToLeafPaths = getRootToLeafPaths();					
			
			for(int i = 0; i < rootToLeafPaths.size(); i++) {
				PathObject pathObject = (PathObject)rootToLeafPaths.get(i);
				String pathFileName = getTARIndexPrefix()+"_"+getRecordID()+"_"+pathObject.getPathId()+".txt";
				TARIndexList.put(pathObject.getPathName(), pathFileName);
			}
			
			return TARIndexList;
		}
		else
			return new HashMap();
	}
	/**
	 * Same scheme for the per-path MBR index files.
	 */
	public Map getMBRIndexList() throws IOException {
		if(this != null) {
			List rootToLeafPaths = getRootToLeafPaths();					
			
			for(int i = 0; i < rootToLeafPaths.size(); i++) {
				PathObject pathObject = (PathObject)rootToLeafPaths.get(i);
				String pathFileName = "output//structure//MBRIndex//"+"MBRIndex"+"_"+getRecordID()+"_"+pathObject.getPathId()+".txt";
				MBRIndexList.put(pathObject.getPathName(), pathFileName);
			}
			
			return MBRIndexList;
		}
		else
			return new HashMap();
	}
	public void setTARIndexList(Map tarIndexList) {
		TARIndexList = tarIndexList;
	}
	public void setRootToLeafPaths(List rootToLeafPaths) {
		this.rootToLeafPaths = rootToLeafPaths;
	}
	public int getRecordID() {
		return recordID;
	}
	public void setRecordID(int recordID) {
		this.recordID = recordID;
	}
	public int getLastLeafToRootPathId() {
		return lastLeafToRootPathId;
	}

	public void setLastLeafToRootPathId(int lastLeafToRootPathId) {
		this.lastLeafToRootPathId = lastLeafToRootPathId;
	}

	/**
	 * Reads pathIndex_<recordID>.txt, one "path;id" line per root-to-leaf path, into PathObjects
	 * and replaces the rootToLeafPaths field. A missing file yields and stores an empty list; a
	 * line without ';' or with a non-numeric id throws.
	 */
	public List getRootToLeafPaths() throws IOException {
		List rootToLeafPathList = new ArrayList();
		FileReader fro = null;
		try {
			fro = new FileReader("output//structure//pathIndex//"+"pathIndex"+"_"+recordID+".txt");	
		}
		catch(FileNotFoundException e) {
			setRootToLeafPaths(new ArrayList());
			return rootToLeafPaths;
		}
		BufferedReader bro = new BufferedReader(fro);
		String stringRead = bro.readLine();
		// A static map is filled only if it was empty when the read began, so maps already filled
		// by another Schema or by createAllRootToLeafPaths are left unchanged.
		pathID=false;
        extendedPathID=false;
        pathValue=false;
        if (extendedPathIDMap==null||extendedPathIDMap.size()<1){
            extendedPathID=true;
        }
		if (pathIDMap==null||pathIDMap.size()<1){
			pathID=true;
		}
		if (pathValueMap==null||pathValueMap.size()<1){
			pathValue=true;
		}
		while(stringRead != null) {
			String[] splittedString = stringRead.split(";");
			String path;
			PathObject pathObject = new PathObject(splittedString[0], Integer.parseInt(splittedString[1]));
			rootToLeafPathsMap.put(splittedString[0], splittedString[0]);

			if (pathID) {
				pathIDMap.put(splittedString[0], splittedString[1]);
			}
            if (pathValue) {
                pathValueMap.put(splittedString[1], splittedString[0]);
            }

			// Builds the id form of the path by replacing each name with its id from
			// schemaElementsByName, e.g. Record/Patient/Name with ids 0, 1 and 5 becomes 0/1/5; a
			// name missing from the map contributes "null", so process() should run before this
			// read.
			if (extendedPathID){
                path = splittedString[0];
                String newPath = "";
                String[] node = path.split("/");
                for(int i = 0; i < node.length; i++) {
                    String nodeId = (String) getSchemaElementsByName().get(node[i]);
                    newPath= newPath+nodeId+"/";
                }
                // Drops the slash appended after the last id.
                newPath = newPath.substring( 0, newPath.length()-1 );
                extendedPathIDMap.put(newPath, splittedString[1]);
			}

			rootToLeafPathList.add(pathObject);
			stringRead = bro.readLine(); 
		}
		bro.close();
		setRootToLeafPaths(rootToLeafPathList);
		return rootToLeafPaths;
	}

	/**
	 * Computed once from the file, then served from the cache, so values later stored through
	 * setLastLeafToRootPathId take over; e.g. ids 3, 1 and 4 give 4, and an absent or empty paths
	 * file gives 0.
	 */
	public int getLastRootToLeafPathId() throws IOException {
		if(lastLeafToRootPathId == -1) {		// find the last root-to-leaf path id
			List rootToLeafPathList = getRootToLeafPaths();
			for(int i = 0; i < rootToLeafPathList.size(); i++) {
				PathObject pathObject = (PathObject)rootToLeafPathList.get(i);
				if(lastLeafToRootPathId < pathObject.getPathId())
					setLastLeafToRootPathId(pathObject.getPathId());
			}
			if(rootToLeafPathList == null || rootToLeafPathList.size() <= 0) {
				setLastLeafToRootPathId(0);
			}				
		}
		return lastLeafToRootPathId;
	}
	
	/**
	 * Builds the schema from the XSD at the given URL and
	 * takes the schema name from the file name.
	 */
	public Schema(URL schemaURL)   {
		// Builder errors and any other exception are printed, not thrown, so a failed build leaves
		// getSchema() returning null.
		try {
			// read in the schema file
			XSDBuilder myBuilder = new XSDBuilder();
			myBuilder.build(schemaURL);
			mySchema = (XMLSchema) myBuilder.getObject();
			
			// parse the file name
			// derive the schema name from the file name
			String fileName = schemaURL.getFile();
			// The name is the text between the last '/' and the last '.', e.g. /data/Sample.xsd
			// gives Sample; a file name without a dot makes substring throw after mySchema is set,
			// leaving name null.
			int slashIndex = fileName.lastIndexOf('/');
			int dotIndex = fileName.lastIndexOf('.');
			name = fileName.substring(slashIndex+1,dotIndex);
		}
		catch (XSDException xsde) {
			xsde.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}       

	/**
	 * Unlike the URL constructor, this one takes the name first, so a file name without a dot
	 * throws before the build and leaves both name and mySchema null; errors are printed, not
	 * thrown.
	 */
	public Schema(File file){
		try {
			URL schemaURL = file.toURL();
			String fileName = file.getName();
			int dotIndex = fileName.lastIndexOf('.');
			name = fileName.substring(0,dotIndex);			
			
			// read in the schema file
			XSDBuilder myBuilder = new XSDBuilder();
			myBuilder.build(schemaURL);
			mySchema = (XMLSchema) myBuilder.getObject();

		}
		catch (XSDException xsde) {
			xsde.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * To retrieve schema of XMl documents.
	 */
	public XMLSchema getSchema() {
		return mySchema;
	}
	
	/**
	 * To retrieve name of the schema.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * To process and build tree representing the structure of the XML document.
	 */
	// parse the schema file and create all the schema node
	public void process() {
		// Registers each top-level element with parent id -1 and recurses into complex types so
		// that descendants get increasing ids in depth-first order. An XSD without top-level
		// elements only prints an error. Because id is a field, a second call appends a second set
		// of keys with new ids.
		XMLSchemaNode xmlSchemaNode = mySchema.getSchemaByTargetNS("");
		XSDNode[] xsdElements = xmlSchemaNode.getElementSet();
		int elementCount = xsdElements.length;

		if(elementCount==0)
			System.err.println("Error! This XSD file does not define an root element.");
		
		for(int i=0; i<elementCount; i++) {
			XSDElement xsdElement = (XSDElement) xsdElements[i];
			SchemaKey newKey = new SchemaKey(id++, xsdElement.getName(), -1);
			idIndexedTable.add(newKey);
			schemaElementsByName.put(newKey.getName(),""+newKey.getID());
			schemaElementsById.put(""+(newKey.getID()),newKey.getName());
			int nodeType =  xsdElement.getType().getNodeType();
			switch(nodeType) {
				case XSDNode.TYPE:		// complex type
					// id was just post-incremented, so id - 1 is this element's own id, passed to
					// its children as their parent.
					int nodeID = id - 1;
					XSDComplexType tempComplexType = (XSDComplexType) xsdElement.getType();
					parseComplexType(tempComplexType, nodeID);					
					break;
				default:
			}			
		}

		// Copied after all keys exist, so idIndexedTable keeps its id order while only the copy is
		// sorted for label search.
		valueIndexedTable = (SortedVector) idIndexedTable.clone();
		valueIndexedTable.sort();
	}

	// parse a complex type
	private void parseComplexType(XSDComplexType xsdComplexType, int parentID) {
		// Child elements and groups are registered before attributes, all under parentID, so
		// attributes get ids after every element descendant; e.g. a type with child Name (no
		// children) as id 5 and attribute code gets code as id 6.
		XSDNode[] xsdElements = xsdComplexType.getElementSet();

		int elementCount;
		// A null element set is treated as zero children.
		if(xsdElements!=null)
			elementCount = xsdElements.length;
		else
			elementCount = 0;
		

		for(int i=0; i<elementCount; i++) {
			if(xsdElements[i].getNodeType() == XSDNode.ELEMENT) {		// element
				XSDElement xsdElement = (XSDElement) xsdElements[i];

				int nodeID;
				// An element without a name gets no key, and its children attach to parentID, so
				// they appear as direct children of the enclosing element.
				if(xsdElement.getName() != null) {
					SchemaKey newKey = new SchemaKey(id++, xsdElement.getName(), parentID);
					idIndexedTable.add(newKey);
					schemaElementsByName.put(newKey.getName(),""+newKey.getID());
					schemaElementsById.put(""+(newKey.getID()),newKey.getName());
					nodeID = id - 1;
				}
				else
					nodeID = parentID;
				
				int nodeType =  xsdElement.getType().getNodeType();
				switch(nodeType) {
					case XSDNode.TYPE:		// complex type
						XSDComplexType tempComplexType = (XSDComplexType) xsdElement.getType();
						parseComplexType(tempComplexType, nodeID);					
						break;
					default:
				}
			}
			else if(xsdElements[i].getNodeType() == XSDNode.GROUP) {		// group
				XSDGroup xsdGroup = (XSDGroup) xsdElements[i];
				int nodeID;
				// Named groups get a key like an element, while anonymous ones pass parentID
				// through to their members.
				if(xsdGroup.getName() != null) {
					SchemaKey newKey = new SchemaKey(id++, xsdGroup.getName(), parentID);
					idIndexedTable.add(newKey);
					schemaElementsByName.put(newKey.getName(),""+newKey.getID());
					schemaElementsById.put(""+(newKey.getID()),newKey.getName());
					nodeID = id - 1;
				}
				else
					nodeID = parentID;
				parseGroupType(xsdGroup, nodeID);
			}					
							
		}

		XSDAttribute[] xsdAttributes = xsdComplexType.getAttributeDeclarations();
		int attributeCount = xsdAttributes.length;
		
		for(int i=0; i<attributeCount; i++) {
			SchemaKey newKey = new SchemaKey(id++, xsdAttributes[i].getName(), parentID);
			idIndexedTable.add(newKey);
			schemaElementsByName.put(newKey.getName(),""+newKey.getID());
			schemaElementsById.put(""+(newKey.getID()),newKey.getName());
		}
	}
	
	// parse a group type
	private void parseGroupType(XSDGroup xsdGroup, int parentID) {
		// Applies the rules of parseComplexType to the group's elements and nested groups,
		// recursing into complex element types and subgroups; attributes are not read here.
		Vector nodeVector = xsdGroup.getNodeVector();
		int size = nodeVector.size();

		for(int i=0; i<size; i++) {
			XSDNode tempNode = (XSDNode) nodeVector.elementAt(i);
			if(tempNode.getNodeType() == XSDNode.ELEMENT) {		// element
				XSDElement xsdElement = (XSDElement) tempNode;

				int nodeID;
				if(xsdElement.getName() != null) {
					SchemaKey newKey = new SchemaKey(id++, xsdElement.getName(), parentID);
					idIndexedTable.add(newKey);
					schemaElementsByName.put(newKey.getName(),""+newKey.getID());
					schemaElementsById.put(""+(newKey.getID()),newKey.getName());

					nodeID = id - 1;
				}
				else
					nodeID = parentID;
				int nodeType =  xsdElement.getType().getNodeType();
				switch(nodeType) {
					case XSDNode.TYPE:		// complex type
						XSDComplexType tempComplexType = (XSDComplexType) xsdElement.getType();
						parseComplexType(tempComplexType, nodeID);					
						break;
					default:
				}
			}
			else if(tempNode.getNodeType() == XSDNode.GROUP) {		// group
				XSDGroup xsdGroup2 = (XSDGroup) tempNode;
				int nodeID;
				if(xsdGroup2.getName() != null) {
					SchemaKey newKey = new SchemaKey(id++, xsdGroup2.getName(), parentID);
					idIndexedTable.add(newKey);
					schemaElementsByName.put(newKey.getName(),""+newKey.getID());
					schemaElementsById.put(""+(newKey.getID()),newKey.getName());
					nodeID = id - 1;
				}
				else
					nodeID = parentID;
				parseGroupType(xsdGroup2, nodeID);
			}
		}		
	}

	/**
	 * To retrieve the schema tree, whose elements are indexed by their IDs (storage order).
	 */
	// Quick search
	public SortedVector getIDIndexedTable() {
		return idIndexedTable;
	}

	/**
	 * To retrieve the schema tree, whose elements are indexed by their value.
	 */
	// Quick search
	public SortedVector getValueIndexedTable() {
		return valueIndexedTable;
	}

	/**
	 * To search schema tree for match element with specified path.
	 */
	public Vector searchPath(Path path) {
		// Matches a dotted query such as Record.Patient.Name or *.Name by starting from every key
		// carrying the last label and walking parent links while reading the query from right to
		// left. A concrete label must name the immediate parent of the part matched so far, and *
		// spans ancestors up to one carrying the next query label, or up to a root when * comes
		// first. Accepted results run from a root element.
		Path queryPath = new Path(path);
	
		Vector finalPaths = new Vector();

		// check if it has # wildcard (ie. end with # or not)
		boolean hasWildCard = false;
		// A trailing # is removed here and appended again to every result at the end, so the tree
		// walk never sees it.
		if(queryPath.getLastLabel().compareTo("#") == 0) {
			hasWildCard = true;
			queryPath.removeLabel(queryPath.getLength() - 1);
		}
		
		// test whether it is a valid path query		
		if(queryPath==null) {
			System.err.println("Please enter an valid path");
			return null;
		}

		int queryLength = queryPath.getLength();
		
		if(queryLength == 0) {
			System.err.println("Invalid path");
			return null;
		}

		String lastLabel = queryPath.getLastLabel();
				
		if(lastLabel.compareTo("*") == 0) {
			System.err.println("Last label can't be *");
			return null;
		}			
		

		// Probe key holding only the label, used to find every key with that name.
		SchemaKey tempSKey = new SchemaKey(-1, lastLabel, -1);
		
		Vector searchResult = SchemaUtil.binaryLabelSearch(valueIndexedTable, tempSKey);

		int size = searchResult.size();
		if(size == 0) {
			System.out.println("No valid path found.");
			return searchResult;
		}

		Vector allPaths = new Vector();
		for(int i=0; i<size; i++) {
			int parentID = ((SchemaKey) searchResult.elementAt(i)).getParentID();
			// A matching root is a complete result only for a one-label query or for *.label.
			if(parentID == -1) {			// label is a root element
				if(queryLength == 1)
					finalPaths.add(lastLabel);
				else if(queryLength == 2 && queryPath.label(0).compareTo("*") == 0)
					finalPaths.add(lastLabel);
			}
			else {
				// Every other match starts a partial path that holds the matched text and the id
				// of the next ancestor still to be checked.
				PartialPath tempPP = new PartialPath(lastLabel, parentID);
				allPaths.add(tempPP);
			}
		}
		
		// Consumes query labels from the second-last back to the first; each step extends or drops
		// every partial path and moves finished ones to finalPaths.
		for(int i=queryLength-2; i>=0; i--) {
			String searchLabel = new String(queryPath.label(i));
			
			if(searchLabel.compareTo("*") == 0) {
				for(int j=0; j<allPaths.size(); j++) {
					PartialPath tempPP = (PartialPath) allPaths.elementAt(j);					
					if(tempPP.getParentID() == -1) {	// already the last node: the star matches no label
						// The chain already reached a root, so it is kept only when the query
						// begins with *.
						if(queryPath.getFirstLabel().compareTo("*")==0)
							finalPaths.add(tempPP.getPartialString());
						allPaths.removeElementAt(j);
						j--;
						continue;
					}
					// Get parent of partial path
					int index = -1;
					// Finds the parent key by scanning for its id rather than by position.
					for(int k=0; k<idIndexedTable.size(); k++) {
						SchemaKey schemaKey = (SchemaKey)idIndexedTable.get(k);
						if(schemaKey.getID()==tempPP.getParentID())
							index = k;
					}
					SchemaKey tempSK = (SchemaKey) idIndexedTable.elementAt(index);					
					int parentID = tempSK.getParentID();					
					String newPath = tempSK.getName() + "." + tempPP.getPartialString();
					//At the first label, walk up to the root to complete the path
					//and remove it from the partial path vector
					if(i == 0) {
						// E.g. *.Name with Name under Patient under root Record: the parent is
						// Patient, whose parent Record has parent -1, so the loop is skipped and
						// Record is prepended once, giving Record.Patient.Name.
						if(parentID != -1) {
							int index2 = -1;
							for(int k=0; k<idIndexedTable.size(); k++) {
								SchemaKey schemaKey = (SchemaKey)idIndexedTable.get(k);
								if(schemaKey.getID()==parentID)
									index2 = k;
							}
							SchemaKey nextSK = (SchemaKey) idIndexedTable.elementAt(index2);							
							int tempID = nextSK.getParentID();
							while(tempID != -1) {
								newPath = nextSK.getName() + "." + newPath;
								int index3 = -1;
								for(int k=0; k<idIndexedTable.size(); k++) {
									SchemaKey schemaKey = (SchemaKey)idIndexedTable.get(k);
									if(schemaKey.getID()==tempID)
										index3 = k;
								}
								nextSK = (SchemaKey) idIndexedTable.elementAt(index3);
								tempID = nextSK.getParentID();
							}
							newPath = nextSK.getName() + "." + newPath;
							finalPaths.add(newPath);
							allPaths.removeElementAt(j);
							j--;
						}
						else {
							finalPaths.add(newPath);
							allPaths.removeElementAt(j);
							j--;
						}
					}
					else {						
						// Looks ahead to the label before the star; if the parent already carries
						// it, the partial is left unchanged and the star spans no level.
						String nextLabel = new String(queryPath.label(i - 1));						
						// Covers every case except a star in second place whose parent is a root,
						// which the else branch below handles.
						if(parentID != -1 || i != 1) {							
																			
							//If the immediate parent doesn't match the next label (query),
							//walk up the ancestors until one matches
							if(tempSK.getName().compareTo(nextLabel) != 0) {
								if(parentID == -1) {	// the root has no ancestor to match the next label
									allPaths.removeElementAt(j);
									j--;
									continue;
								}
								// Climbs from the grandparent, prepending each name that differs
								// from the next label; the partial then points at the matching
								// ancestor, or at the root if none matched, so the next step
								// checks that key's name.
								SchemaKey nextSK = (SchemaKey) idIndexedTable.elementAt(parentID);
								int tempID = nextSK.getParentID();
								String tempName = nextSK.getName();
	
								while(true) {
									if(tempName.compareTo(nextLabel) != 0) {
										newPath = tempName + "." + newPath;
										if(tempID == -1)
											break;
									}
									else
										break;
									
									nextSK = (SchemaKey) idIndexedTable.elementAt(tempID);
									tempID = nextSK.getParentID();
									tempName = nextSK.getName();
								}
	
								tempPP.setPartialString(newPath);
								tempPP.setParentID(nextSK.getID());							
							}						
						}
						else {
							// Star in second place with a root parent: the path is complete only
							// if that root carries the first label.
							if(tempSK.getName().compareTo(nextLabel) == 0) {
								finalPaths.add(newPath);								
								allPaths.removeElementAt(j);								
								j--;
							}
						}
					}
				}
			}
			else {								
				// For a concrete label the parent must carry it exactly: on a match the label is
				// prepended and the partial moves one level up; otherwise the partial is dropped.
				for(int j=0; j<allPaths.size(); j++) {
					PartialPath tempPP = (PartialPath) allPaths.elementAt(j);					
					SchemaKey tempSK = null;

					if(tempPP.getParentID() == -1) {	// already the last node
						String firstLabel = queryPath.getFirstLabel();
						String tempPath = tempPP.getPartialString();
						int firstDotIndex = tempPath.indexOf('.');
						// Compares the first query label with the path's leading segment, e.g.
						// first label Record keeps Record.Patient.Name.
						if(firstLabel.compareTo(tempPath.substring(0, firstDotIndex))==0 || firstLabel.compareTo("*")==0) {				
							finalPaths.add(tempPath);
						}						
						allPaths.removeElementAt(j);
						j--;
					}
					else {
						tempSK = (SchemaKey) idIndexedTable.elementAt(tempPP.getParentID());
						if(tempSK.getName().compareTo(searchLabel) == 0) {	
																				
							int parentID = tempSK.getParentID();							
							String newPath = searchLabel + "." + tempPP.getPartialString();

							// The first label matched a root, so the path is complete; if i is 0
							// but the key still has a parent, the partial stays and the loop ends
							// without accepting it, so a query starting with a concrete label must
							// start at a root.
							if(parentID == -1 && i == 0) {							
								finalPaths.add(newPath);								
								allPaths.removeElementAt(j);							
								j--;
							}	
							else {									
								tempPP.setPartialString(newPath);
								tempPP.setParentID(parentID);
							}
						}
						else {							
							allPaths.removeElementAt(j);
							j--;
						}
					}					
				}
			}
		}
		
		int s = finalPaths.size();
		for(int i=0; i<s; i++) {
			if(hasWildCard == true) {
				finalPaths.setElementAt(((String)finalPaths.elementAt(i)).concat(".").concat("#"), i);
			}
		}	

		return finalPaths;
	}

	/**
	 * To search schema tree for match element with specified path.
	 */
	public Vector searchPath2(Path aPath) {
		// Builds the full dotted path from the root for every key with the last label and keeps
		// the paths that fully match the query's string form compiled as a regular expression;
		// each result is printed. Validation and # handling follow searchPath.
		Path queryPath = new Path(aPath);
		Vector finalPaths = new Vector();

		// check if it has # wildcard (ie. end with # or not)
		boolean hasWildCard = false;
		if(queryPath.getLastLabel().compareTo("#") == 0) {
			hasWildCard = true;
			queryPath.removeLabel(queryPath.getLength() - 1);
		}
		
		// test whether it is a valid path query		
		if(queryPath==null) {
			System.err.println("Please enter an valid path");
			return null;
		}

		int queryLength = queryPath.getLength();
		
		if(queryLength == 0) {
			System.err.println("Invalid path");
			return null;
		}

		String lastLabel = queryPath.getLastLabel();

		if(lastLabel.compareTo("*") == 0) {
			System.err.println("Last label can't be *");
			return null;
		}				

		SchemaKey tempSKey = new SchemaKey(-1, lastLabel, -1);

		Vector searchResult = SchemaUtil.binaryLabelSearch(valueIndexedTable, tempSKey);

		int size = searchResult.size();
		if(size == 0) {
			System.out.println("No valid path found.");
			return searchResult;
		}
		
		Vector allPaths = new Vector();		// all possible paths constructed by the label indices

		// construct all the possible paths
		for(int i=0; i<size; i++) {
			SchemaKey tempSK = (SchemaKey) searchResult.elementAt(i);
			int parentID = tempSK.getParentID();
			
			String tempPath = tempSK.getName();
			// Climbs by position in idIndexedTable, prepending names, e.g. Name under Patient
			// under Record gives Record.Patient.Name.
			while(parentID != -1) {
				tempSKey = (SchemaKey) idIndexedTable.elementAt(parentID);
				tempPath = tempSKey.getName() + "." + tempPath;
				parentID = tempSKey.getParentID();
			}
			
			allPaths.add(tempPath);
		}	
		
		// How * and . behave depends on Path.toString(), because its output is used unchanged as
		// the pattern and must match a whole path.
		Pattern pathPattern = Pattern.compile(queryPath.toString());
		Matcher pathMatcher;
		
		int size2 = allPaths.size();
		for(int i=0; i<size2;i++) {
			String path = allPaths.elementAt(i).toString();
			pathMatcher = pathPattern.matcher(path);
			if(pathMatcher.matches()){	
				finalPaths.add(path);
			}
		}
		
		int s = finalPaths.size();
		for(int i=0; i<s;i++) {
			if(hasWildCard == true) {
				finalPaths.setElementAt(((String)finalPaths.elementAt(i)).concat(".").concat("#"), i);
			}
			System.out.println("1. " + finalPaths.elementAt(i).toString());
		}

		return finalPaths;

	}

	/**
	 * Builds the key tables from a sample XSD under data// and prints the id-to-name map.
	 */
	public static void main(String[] args) {
		File schemaFile = new File("data//SampleAnaesthesiaRecord.xsd");
		Schema schema = new Schema(schemaFile);
		schema.process();
		
		schema.getIDIndexedTable();

		System.out.println("Schema File index is constructed");
		System.out.println(schema.getSchemaElementsById());

	}

    /**
     * Creates the join index directory and a JoinIndex on joinIndex_<recordID>.txt, the name
     * loadJoinIndex reads, with a back-reference to this schema.
     */
    public void createJoinIndexFile() throws Exception {
		//Store all join index information by storing each .txt files
		File joinIndexDir=new File("output//structure//joinIndex");
        joinIndexDir.mkdirs();
		String joinFileName = "output//structure//joinIndex//"+"joinIndex"+"_"+recordID+".txt";
		JoinIndex joinIndex=new JoinIndex(joinFileName);
		joinIndex.setSchema(this);
		setJoinIndex(joinIndex);
    }

    /**
     * Adds one MBRIndex per path id in the static pathValueMap, keyed and typed by that id, plus
     * one keyed and typed NonLeaf; entries under other keys stay, e.g. recordID 3 and path id 7
     * give MBRIndex_3_7.txt.
     */
    public void createMBRIndexFile() throws Exception{
		//save all mbr index paths into mbrIndexFileMap
		File mbrIndexDir=new File("output//structure//MBRIndex");
		mbrIndexDir.mkdirs();
    	if(mbrIndexFileMap==null) {
    		mbrIndexFileMap=new HashMap();    	
    	}
    	String mbrFileName;
    	Object key;
    	for(Iterator iterator= pathValueMap.keySet().iterator(); iterator.hasNext();) {
    		key=iterator.next();
    		pathValueMap.get(key);
    		mbrFileName="output//structure//MBRIndex//"+"MBRIndex"+"_"+recordID+"_"+key+".txt";
            MBRIndex mbrIndex=new MBRIndex(mbrFileName);
            mbrIndex.setType(key.toString());
    		mbrIndexFileMap.put(key.toString(), mbrIndex);
    	}

		mbrFileName="output//structure//MBRIndex//"+"MBRIndex"+"_"+recordID+"_"+"NonLeaf"+".txt";
		MBRIndex mbrIndex=new MBRIndex(mbrFileName);
		mbrIndex.setType("NonLeaf");
		mbrIndexFileMap.put("NonLeaf", mbrIndex);
    }

    public void loadMBRIndex() throws Exception{
    }
    
    public void loadPathIndex() throws Exception{
    }
    /**
     * Reads the join index from the file name that createJoinIndexFile uses and attaches this
     * schema to it.
     */
    public void loadJoinIndex() throws Exception{
    	String joinFileName="output//structure//joinIndex//"+"joinIndex"+"_"+recordID+".txt";
    	JoinIndex joinIndex=new JoinIndex(joinFileName);
    	joinIndex.readIndexFromFile();
    	joinIndex.setSchema(this);
    	setJoinIndex(joinIndex);
    }
    /**
     * Mirrors constructTARIndex but passes load true; the current index type also picks the
     * folder, so it has to be the type used when the files were built.
     */
    public void loadTARIndex() throws Exception{
    	Map tarFileMap=getTARIndexList();
    	Map tarIndexMap=new HashMap();
    	Iterator keyIter=tarFileMap.keySet().iterator();
		String tarFileName = getTARIndexPrefix()+"_"+recordID+"_"+"NonLeaf"+".txt";
		Object tarIndex4NonLeaf=createTARIndex(tarFileName,true);
		setTARIndex4NonLeaf(tarIndex4NonLeaf);
    	while(keyIter.hasNext()) {
    		String key=(String)keyIter.next();
	    	String fileName=(String)tarFileMap.get(key);
	    	Object tarIndex=createTARIndex(fileName,true);
	    	tarIndexMap.put(key,tarIndex);
		}
    	setTARIndexMap(tarIndexMap);
    }
    		
	/**
	 * Derives every non-leaf path by stripping trailing segments from each known root-to-leaf path
	 * and appends each new prefix as "prefix;n", where n is the 1-based position of the leaf path
	 * in the map's iteration order, not its path id. Stripping stops at the first prefix already
	 * recorded, since its ancestors were written along with it.
	 */
	public void createRootToNonLeafAllPaths() throws IOException {
		Map nonleafPathsMap = rootToNonLeafPathsMap;
		Map rootToLeafPathsMap = getRootToLeafPathsMap();		
		Iterator leafPathIter = rootToLeafPathsMap.keySet().iterator();

		// Create nonleaf temp index
		File nonleafTempIndexFile = new File("output//structure//tempIndex//"+"nonleafTempIndex"+"_"+recordID+".txt");
		// Needs output//structure//tempIndex to exist, which createAllRootToLeafPaths creates; the
		// writer appends, so repeated calls add lines to the same file.
		nonleafTempIndexFile.createNewFile();
		FileWriter bfNonLeafTempIndex = new FileWriter(nonleafTempIndexFile, true);
		BufferedWriter bwoNonLeaf = new BufferedWriter(bfNonLeafTempIndex);
		int index=0;
		while(leafPathIter.hasNext()){
			index+=1;
			String leafPath =(String) rootToLeafPathsMap.get(leafPathIter.next());
			int lastSlash = leafPath.lastIndexOf("/");
			// E.g. R/P/N writes R/P;1 and R;1, then R/P/A as the second path stops at once because
			// R/P is known; a slash at index 0 ends the loop before an empty prefix.
			while(lastSlash > 0) {
				leafPath = leafPath.substring(0, lastSlash);
				if(nonleafPathsMap.containsKey(leafPath))
					break;
				else {
					nonleafPathsMap.put(leafPath, leafPath);
					bwoNonLeaf.write(leafPath+";"+index);
					bwoNonLeaf.newLine();
				}
				lastSlash = leafPath.lastIndexOf("/");
			}
		}
		bwoNonLeaf.close();
		bfNonLeafTempIndex.close();
	}


	/**
	 * Generates the root-to-leaf paths on the first run for this recordID and then, on every run,
	 * builds the index objects from the files. Leaves are keys whose id is nobody's parent id;
	 * each leaf name is resolved with searchPath("*."+name), and every resulting path gets the
	 * next id and a "path;id" line in four files. process() must have run first.
	 */
	public void createAllRootToLeafPaths() throws Exception {
		new File("output//structure//pathIndex").mkdirs();
		new File(getTARIndexPrefix()).getParentFile().mkdirs();
		new File("output//structure//MBRIndex").mkdirs();
		new File("output//structure//tempIndex").mkdirs();
		// build the root-to-leaf paths only if none exist yet
		if(getLastRootToLeafPathId() <= 0) {
			List leafList = new ArrayList();
			List rootToLeafPaths = new ArrayList();
			// Both names refer to the same table, so the index type set below affects the searched
			// keys.
			SortedVector firstList = getIDIndexedTable();
			SortedVector keyList = getIDIndexedTable();
			//searches each element's id among the parent ids;
			//elements that are no one's parent are leaves
			Enumeration enumeration = keyList.elements();
			// Every key gets index type 6 before the binary search and is reset to null
			// afterwards, so later sorts and searches see the keys without it.
			while(enumeration.hasMoreElements()){
				SchemaKey en =(SchemaKey) enumeration.nextElement();
				en.setIndexType("6");
			}

			for(int i=0; i<firstList.size(); i++) {
				SchemaKey schemaKey = (SchemaKey)firstList.get(i);
				int searchID = schemaKey.getID();
				String name = schemaKey.getName();
				SchemaKey searchKey = new SchemaKey(0, null,searchID);
				schemaKey.setIndexType("6");
				int parentIndex = keyList.binarySearchIndex(searchKey);
				// E.g. with Record 0, Patient 1 (parent 0) and Name 2 (parent 1), ids 0 and 1 are
				// found as parent ids, so only Name becomes a leaf.
				if(parentIndex < 0) {
					System.out.println("parentIndex = "+parentIndex);
					leafList.add(name);
				}
			}
			enumeration = keyList.elements();
			while(enumeration.hasMoreElements()){
				SchemaKey en =(SchemaKey) enumeration.nextElement();
				en.setIndexType(null);
			}

			
			// Create path, TAR and mbr index files
			File pathIndexFile = new File("output//structure//pathIndex//"+"pathIndex" + "_" + recordID + ".txt");
			pathIndexFile.createNewFile();
			File tarIndexFile = new File(getTARIndexPrefix() + "_" + recordID + ".txt");
			tarIndexFile.createNewFile();
			File mbrIndexFile = new File("output//structure//MBRIndex//"+"MBRIndex" + "_" + recordID + ".txt");
			mbrIndexFile.createNewFile();
			//Create leaf temp index
			File leafTempIndexFile = new File("output//structure//tempIndex//"+"leafTempIndex" + "_" + recordID + ".txt");
			leafTempIndexFile.createNewFile();

			FileWriter bfPath = new FileWriter(pathIndexFile, true);
			FileWriter bfTAR = new FileWriter(tarIndexFile, true);
			FileWriter bfMBR = new FileWriter(mbrIndexFile, true);
			FileWriter bfLeafTempIndex = new FileWriter(leafTempIndexFile, true);
			BufferedWriter bwoPath = new BufferedWriter(bfPath);
			BufferedWriter bwoTAR = new BufferedWriter(bfTAR);
			BufferedWriter bwoMBR = new BufferedWriter(bfMBR);
			BufferedWriter bwoLeaf = new BufferedWriter(bfLeafTempIndex);

			for(int i=0; i<leafList.size(); i++) {
				String name = (String)leafList.get(i);
				// A leaf name can yield several paths, one per place it occurs in the tree.
				Path tempPath = new Path("*."+name);
				Vector possiblePaths = searchPath(tempPath);
				int size = possiblePaths.size();

				for(int j=0; j<size; j++) {
					String path = possiblePaths.elementAt(j).toString();
					String newPath=Utils4TXML.SINGLETON.replacePointsWithSlash(path);
					// Served from the cache after the first call, so ids run 1, 2, 3 ... when no
					// paths file existed, with setLastLeafToRootPathId below advancing the cache.
					int lastRootToLeafPathId = getLastRootToLeafPathId();
					int newRootToLeafPathId = lastRootToLeafPathId + 1;
					// Holds the leaf name, not the full path; the list set from these objects is
					// replaced when constructPathIndex re-reads the paths file through
					// getPathIndexList.
					PathObject newPathObject = new PathObject(name, newRootToLeafPathId);
					rootToLeafPaths.add(newPathObject);
					rootToLeafPathsMap.put(newPath, newPath);
					pathIDMap.put(newPath, ""+newRootToLeafPathId);
					pathValueMap.put(""+newRootToLeafPathId,newPath);

					bwoPath.write(newPath+";"+newRootToLeafPathId);
					bwoPath.newLine();
					bwoTAR.write(newPath+";"+newRootToLeafPathId);
					bwoTAR.newLine();
					bwoMBR.write(newPath+";"+newRootToLeafPathId);
					bwoMBR.newLine();
					bwoLeaf.write(newPath+";"+newRootToLeafPathId);
					bwoLeaf.newLine();
					setLastLeafToRootPathId(newRootToLeafPathId);
					
					//create path file:
					String pathIndexFileName = "output//structure//pathIndex//";
					pathIndexFileName += pathIndexFile.getName().substring(0, pathIndexFile.getName().length() - 4);
					pathIndexFileName += "_" + newRootToLeafPathId + ".txt";			
					File newPathIndexFile =new File(pathIndexFileName);
					newPathIndexFile.createNewFile();
				}
			}

			setRootToLeafPaths(rootToLeafPaths);
			// Closing flushes the buffered lines; the paths file must be complete before
			// constructPathIndex re-reads it below.
			bwoTAR.close();
			bwoMBR.close();
			bwoPath.close();
			bwoLeaf.close();
			bfTAR.close();
			bfMBR.close();
			bfPath.close();
			bfLeafTempIndex.close();
		}
		
		System.out.println("*******************Constructing Path Index Objects**************");
		// Runs even when generation was skipped and rebuilds the index objects from the existing
		// files in the order path, multidimensional, MBR.
		constructPathIndex();
		
		System.out.println("*******************Constructing TAR Index Objects**************");
		constructTARIndex();
		
		System.out.println("*******************Constructing MBR Index Objects**************");		
		
		constructMBRIndex();
	}
}
