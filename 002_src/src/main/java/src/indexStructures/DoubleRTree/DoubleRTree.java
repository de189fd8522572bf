/*
 * Indexes XML time elements in two R-trees. Entries whose status is "LD" go to the rear tree, and
 * all others go to the front tree. A constructor takes one file name, derives both tree file names
 * and the type from it, and then builds the two trees. insert turns the element's four intervals
 * (VT, TT, ET, AT) into an eight-value box of millisecond bounds and tags the entry "LD_" or "AL_"
 * plus its id. The range and match queries search both trees and return two sorted lists whose
 * tree types are set to "LD" and "AL".
 */
package src.indexStructures.DoubleRTree;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import src.indexStructures.RStarTree.Data;
import src.indexStructures.RStarTree.RTree;
import src.indexStructures.RStarTree.SortedLinList;
import src.misc.Constants4TXML;
import src.parser.Utils4TXML;
import src.parser.myParser.XMLElement;
import src.parser.myParser.XMLTimeElement;

public class DoubleRTree {

	/**
	 * setFileName derives these names from fileName, and the RTree constructors read them, so
	 * setFileName has to run before the trees are built.
	 */
	private String frontFileName = null;
	private String rearFileName = null;
	private String fileName = null;	
	/**
	 * Assigned by extractTypeFromFileName itself and again through setType in the constructors.
	 */
	private String type;
	/**
	 * Holds entries whose status is not "LD"; rearRTree holds the "LD" entries.
	 */
	private RTree frontRTree;
	private RTree rearRTree;
	
	/* load true: existing trees are loaded from file, otherwise new trees are created */
	public DoubleRTree(String file , int schemaId , boolean load){	
		// Both branches call setFileName first, because extractTypeFromFileName and the tree
		// constructors read fileName and the derived names.
		if(load){
			setFileName(file);
			setType(extractTypeFromFileName(schemaId));
			// Only the cache size is passed here, while the other branch also passes block length
			// and dimension.
			setFrontRTree(new RTree(frontFileName, Constants4TXML.CACHESIZE));
			setRearRTree(new RTree(rearFileName, Constants4TXML.CACHESIZE));
		}
		else{
			setFileName(file);
			setType(extractTypeFromFileName(schemaId));
			setFrontRTree(new RTree(frontFileName, Constants4TXML.BLOCKLENGTH, Constants4TXML.CACHESIZE, Constants4TXML.DIMENSION));
			setRearRTree(new RTree(rearFileName, Constants4TXML.BLOCKLENGTH, Constants4TXML.CACHESIZE, Constants4TXML.DIMENSION));
		}
	}

	/**
	 * Does the same as the three-argument constructor with load false, so it always builds trees
	 * with block length, cache size and dimension.
	 */
	public DoubleRTree(String file , int schemaId) {
		super();
		
		setFileName(file);
		setType(extractTypeFromFileName(schemaId));
		setFrontRTree(new RTree(frontFileName, Constants4TXML.BLOCKLENGTH, Constants4TXML.CACHESIZE, Constants4TXML.DIMENSION));
		setRearRTree(new RTree(rearFileName, Constants4TXML.BLOCKLENGTH, Constants4TXML.CACHESIZE, Constants4TXML.DIMENSION));
	}

	public String getFileName() {
		return fileName;
	}
	/**
	 * The name must have at least four characters, or the substring calls in the two create
	 * methods throw StringIndexOutOfBoundsException.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
		frontFileName = createFrontFileName();
		rearFileName =  createRearFileName();		
	}
	
	/**
	 * Drops the last four characters and appends "_front.txt"; for example "idx_a_b.xml" becomes
	 * "idx_a_b_front.txt".
	 */
	public String createFrontFileName(){
		String tempName = fileName.substring( 0, fileName.length()-4 );
		tempName = tempName + "_front.txt";
		return tempName;
	}
	
	/**
	 * Works like createFrontFileName but appends "_rear.txt", so "idx_a_b.xml" gives
	 * "idx_a_b_rear.txt".
	 */
	public String createRearFileName(){
		String tempName = fileName.substring( 0, fileName.length()-4 );
		tempName = tempName + "_rear.txt";
		return tempName;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public RTree getFrontRTree() {
		return frontRTree;
	}

	public void setFrontRTree(RTree frontRTree) {
		this.frontRTree = frontRTree;
	}
	
	public RTree getRearRTree() {
		return rearRTree;
	}

	public void setRearRTree(RTree rearRTree) {
		this.rearRTree = rearRTree;
	}

	/**
	 * Uses none of this instance's state and returns a new index with newly built trees.
	 */
	public DoubleRTree createIndex(String file , int schemaId){
		return new DoubleRTree(file,schemaId);
	}
	
	/* type is the third "_"-separated part of the file name, without its 4-character extension */
	public String extractTypeFromFileName(int schemaId){
		String[] strings = fileName.split("_");
		type = strings[2].substring(0, strings[2].length()-4);
		return type;
	}

	public Data insert(XMLTimeElement timeElement) throws ParseException {
		XMLElement xmlElement = timeElement.getParentElement();
		// A VALUE element is replaced by its parent, so the stored element label is that of the
		// enclosing element.
		if(xmlElement.getName().equals("VALUE"))
			xmlElement = xmlElement.getParent();
		
		
		boolean logicallyDeleted = false;
		if(timeElement.getStatus().equals("LD"))
			logicallyDeleted = true;
		
		
		// The id comes from get_num of the tree that will receive the entry, so entries in
		// different trees can share an id; the prefix added after insertion keeps their
		// identifiers apart.
		int id = 0;
		if(logicallyDeleted)
			id = rearRTree.get_num();			
		else
			id = frontRTree.get_num();
		
		Data timeElementData = new Data(Constants4TXML.DIMENSION, id);

		//VT
		timeElementData.data = new long[8];
		String VTLow = timeElement.getVT().getLow().getValue();
		Date VTLowDate = Utils4TXML.SINGLETON.convertToDate(VTLow);
		timeElementData.data[0] = VTLowDate.getTime();
		
		String VTHigh = timeElement.getVT().getHigh().getValue();
		Date VTHighDate = Utils4TXML.SINGLETON.convertToDate(VTHigh);
		timeElementData.data[1] = VTHighDate.getTime(); 

		
		//TT
		String TTLow = timeElement.getTT().getLow().getValue();
		Date TTLowDate = Utils4TXML.SINGLETON.convertToDate(TTLow);
		timeElementData.data[2] = TTLowDate.getTime();


		String TTHigh = timeElement.getTT().getHigh().getValue();
		// A "UC" upper bound is not parsed; the entry is marked alive and its high bound is set
		// equal to the low bound, giving a zero-length interval in that dimension.
		if(TTHigh.equals("UC")){
			timeElementData.setAlive(true);
			timeElementData.data[3] = TTLowDate.getTime();
		}
		else{
			Date TTHighDate = Utils4TXML.SINGLETON.convertToDate(TTHigh);
			timeElementData.data[3] = TTHighDate.getTime();
		}


		
		//ET
		String ETLow = timeElement.getET().getLow().getValue();
		Date ETLowDate = Utils4TXML.SINGLETON.convertToDate(ETLow);
		timeElementData.data[4] = ETLowDate.getTime();
		
		String ETHigh = timeElement.getET().getHigh().getValue();
		Date ETHighDate = Utils4TXML.SINGLETON.convertToDate(ETHigh);
		timeElementData.data[5] = ETHighDate.getTime();

		
		//AT
		String ATLow = timeElement.getAT().getLow().getValue();
		Date ATLowDate = Utils4TXML.SINGLETON.convertToDate(ATLow);
		timeElementData.data[6] = ATLowDate.getTime();


		String ATHigh = timeElement.getAT().getHigh().getValue();
		// AT follows the same rule as TT: "UC" marks the entry alive and collapses the interval to
		// its low bound.
		if(ATHigh.equals("UC")){
			timeElementData.setAlive(true);
			timeElementData.data[7] = ATLowDate.getTime();
		}
		else{
			Date ATHighDate = Utils4TXML.SINGLETON.convertToDate(ATHigh);
			timeElementData.data[7] = ATHighDate.getTime();
		}


		// Labels are stored as treeLabel_label strings; for example tree label 3 and label 7 give
		// "3_7".
		timeElementData.setXmlTimeElement(timeElement.getTreeLabel()+"_"+timeElement.getLabel());
        timeElementData.setXmlElement(xmlElement.getTreeLabel() + "_" + xmlElement.getLabel());
		// The identifier is set after insertion from getId, so for id 5 it becomes "LD_5" in the
		// rear tree or "AL_5" in the front tree.
		if(logicallyDeleted){
			rearRTree.insert(timeElementData);
			timeElementData.setUniqueIdentifier("LD_"+timeElementData.getId());
		}
		else{
			frontRTree.insert(timeElementData);
			timeElementData.setUniqueIdentifier("AL_"+timeElementData.getId());
		}
				
		return timeElementData;
	}
	
	public void writeToDisk(){
		
	}
	
	public void readFromFile(){
		
	}

	public void saveToFile(){
		rearRTree.delete();
		frontRTree.delete();
	}
	
	/**
	 * Returns the front ("AL") results at index 0 and the rear ("LD") results at index 1, the
	 * reverse order of the other overloads; the tree type set on each list tells them apart.
	 */
	public List rangeQuery(long[] searchmrb4AL,long[] searchmrb4LD,boolean isAlive) {
		List resultList = new ArrayList();
		SortedLinList result1 = new SortedLinList();
		SortedLinList result2 = new SortedLinList();
		frontRTree.rangeQuery(searchmrb4AL, result2);
		result2.setTreeType("AL");
		resultList.add(result2);
		rearRTree.rangeQuery(searchmrb4LD, result1);
		result1.setTreeType("LD");
		resultList.add(result1);
		return resultList;
	}
	
	/**
	 * Searches both trees with the same box and returns the LD results at index 0 and the AL
	 * results at index 1.
	 */
	public List rangeQuery(long[] searchmrb) {
		List resultList = new ArrayList();
		SortedLinList result1 = new SortedLinList();
		SortedLinList result2 = new SortedLinList();
		rearRTree.rangeQuery(searchmrb, result1);
		result1.setTreeType("LD");
		frontRTree.rangeQuery(searchmrb, result2);
		result2.setTreeType("AL");
		resultList.add(result1);
		resultList.add(result2);
		return resultList;
	}
	
	/**
	 * Works like the single-box overload but gives each tree its own box; the order is again LD
	 * first, then AL.
	 */
	public List rangeQuery(long[] searchmrbAL,long[] searchmbrLD) {
		List resultList = new ArrayList();
		SortedLinList result1 = new SortedLinList();
		SortedLinList result2 = new SortedLinList();
		rearRTree.rangeQuery(searchmbrLD, result1);
		result1.setTreeType("LD");
		frontRTree.rangeQuery(searchmrbAL, result2);
		result2.setTreeType("AL");
		resultList.add(result1);
		resultList.add(result2);
		return resultList;
	}
	
	/* keeps only range results whose bounds equal the search bounds; min and max time act as wildcards */
	public List matchQuery(long[] searchmrbAL,long[] searchmbrLD) {
		List resultList = new ArrayList();
		SortedLinList result1 = new SortedLinList();
		SortedLinList result2 = new SortedLinList();
		SortedLinList result1_ = new SortedLinList();
		SortedLinList result2_ = new SortedLinList();
		rearRTree.rangeQuery(searchmbrLD, result1);
		result1.setTreeType("LD");
		frontRTree.rangeQuery(searchmrbAL, result2);
		result2.setTreeType("AL");
		// A search bound equal to 0 or to maxDate's time is skipped in the comparison, so it
		// matches any stored value; every other bound must match exactly. For example, a box with
		// VT low 0 and VT high maxTime accepts any VT.
		long maxTime = Utils4TXML.SINGLETON.maxDate().getTime();
		long minTime = 0;
		for(int i = 0 ; i< result1.myCount;i++){
			Data data = (Data) result1.get(i);
			boolean insert = true;
			// Compares dimension*2 bounds of each entry, using the index layout written by insert.
			for(int j = 0 ; j < data.dimension*2 ;j++){
			// A single mismatch clears insert; the loop goes on, but the flag cannot be set back
			// to true.
			if(searchmbrLD[j] != minTime && searchmbrLD[j] != maxTime )
				if(data.data[j] != searchmbrLD[j]){
					insert = false;
				}
			}
			if(insert)
				result1_.insert(data);
		}
		// Applies the same filter to the front tree results, using the AL box.
		for(int i = 0 ; i< result2.myCount;i++){
			Data data = (Data) result2.get(i);
			boolean insert = true;
			for(int j = 0 ; j < data.dimension*2 ;j++){
			if(searchmrbAL[j] != minTime && searchmrbAL[j] != maxTime )
				if(data.data[j] != searchmrbAL[j]){
					insert = false;
				}
			}
			if(insert)
				result2_.insert(data);
		}
		
		//filtered lists keep the type of the lists they come from
		result1_.setTreeType("LD");
		result2_.setTreeType("AL");
		// Keeps the same order as the range queries with two boxes: LD at index 0, AL at index 1.
		resultList.add(result1_);
		resultList.add(result2_);
		return resultList;
	}
	
}
