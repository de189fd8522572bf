package src.indexStructures.TARIndex;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import src.indexStructures.ARStarTree.Data;
import src.indexStructures.ARStarTree.RTree;
import src.indexStructures.ARStarTree.SortedLinList;
import src.misc.Constants4TXML;
import src.parser.Utils4TXML;
import src.parser.myParser.XMLElement;
import src.parser.myParser.XMLTimeElement;

/**
 *<p>
 * Description: This class is for twin index AR-Tree. 
 *</p>
 */
public class TAR {
	//front file and rear file names
	private String frontFileName = null;
	private String rearFileName = null;
	//base file name from which the front and rear file names are derived
	private String fileName = null;
	//XML time element type name
	private String type;
	//two R trees
	private RTree frontARTree;
	private RTree rearARTree;
	
	/**
	 * description: constructor for twin AR-Tree
	 * @param file fileName
	 * @param schemaID schemaID
	 * @param load true to open the trees from their files, false to create new trees
	 */
	public TAR(String file, int schemaID, boolean load){
		if (load){
			setFileName(file);
			setType(extractTypeFromFileName(schemaID));
//			Dimension and Pagesize values of R tree should be taken from outside to make them changeable
			setFrontARTree(new RTree(frontFileName, Constants4TXML.CACHESIZE));
			setRearARTree(new RTree(rearFileName, Constants4TXML.CACHESIZE));
		}
		else {
			setFileName(file);
			setType(extractTypeFromFileName(schemaID));
			setFrontARTree(new RTree(frontFileName, Constants4TXML.BLOCKLENGTH, Constants4TXML.CACHESIZE, Constants4TXML.DIMENSION));
			setRearARTree(new RTree(rearFileName, Constants4TXML.BLOCKLENGTH, Constants4TXML.CACHESIZE, Constants4TXML.DIMENSION));
		}
	}
	
	/**
	 * description: constructor for twin AR-Tree
	 * @param file fileName
	 * @param schemaID schemaID
	 */
	public TAR(String file, int schemaID){
		//front.txt and rear.txt files names are set
		setFileName(file);
		//time element type define which will held in A-R tree
		setType(extractTypeFromFileName(schemaID));
		//front and rear A-R trees are created
//		Dimension and Pagesize values of R tree should be taken from outside to make them changeable
		this.setFrontARTree(new RTree(frontFileName, Constants4TXML.BLOCKLENGTH, Constants4TXML.CACHESIZE, Constants4TXML.DIMENSION));
		this.setRearARTree(new RTree(rearFileName, Constants4TXML.BLOCKLENGTH, Constants4TXML.CACHESIZE, Constants4TXML.DIMENSION));
	}
	/**
	 * @return fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * description: this function sets the base file name and derives the front and rear file names
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
		//this function appends "_front" string before .txt and sets frontFileName to frontFileName 
		this.frontFileName = createFrontFileName();
		//this function appends "_rear" string before .txt and sets rearFileName to rearFileName
		this.rearFileName = createRearFileName();
	}

	/**
	 * description: this function appends "_front" string before .txt
	 * @return frontFileName
	 */
	public String createFrontFileName() {
		//".txt" is cut off the file name
		String tempName = fileName.substring(0, fileName.length() - 4);
		//"_front.txt" is appended to the remaining name
		tempName += "_front.txt";
		return tempName;
	}

	/**
	 * description: this function appends "_rear" string before .txt
	 * @return rearFileName
	 */
	public String createRearFileName() {
		//".txt" is cut off the file name
		String tempName = fileName.substring(0, fileName.length() - 4);
		//"_rear.txt" is appended to the remaining name
		tempName += "_rear.txt";
		return tempName;
	}

	/**
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return frontARTree
	 */
	public RTree getFrontARTree() {
		return frontARTree;
	}

	/**
	 * description: RTree frontARTree is set to a new R Tree
	 * @param frontARTree the frontARTree to set
	 */
	public void setFrontARTree(RTree frontARTree) {
		this.frontARTree = frontARTree;
	}

	/**
	 * @return rearARTree
	 */
	public RTree getRearARTree() {
		return rearARTree;
	}

	/**
	 * description: RTree rearARTree is set to a new R Tree
	 * @param rearARTree the rearARTree to set
	 */
	public void setRearARTree(RTree rearARTree) {
		this.rearARTree = rearARTree;
	}
	
	/**
	 * description: this function is used for creating twin index
	 * @param file fileName
	 * @param schemaID schemaID
	 * @return tarTreeIndex
	 */
	public TAR createIndex(String file, int schemaID){
		//arTreeIndex is created by calling its construct with file name
		return new TAR(file,schemaID);
	}
	
	/**
	 * description: this function is used for extract type from file name
	 * @param schemaID schemaID
	 * @return type
	 */
	public String extractTypeFromFileName(int schemaID){
		//name is taken and stored in an array 
		String[] strings = fileName.split("_");
		//".txt" part is cutted
		type = strings[2].substring(0, strings[2].length() - 4);
		return type;
	}
	
	/**
	 * description: this function inserts a time element into the rear tree if it is
	 * logically deleted, otherwise into the front tree
	 * @param timeElement an XML time element
	 * @throws ParseException
	 * @return timeElementData also new id
	 */
	public Data insert(XMLTimeElement timeElement) throws ParseException {
		//XMLElement= timeElement's parent
		XMLElement xmlElement = timeElement.getParentElement();
		//if its parent is value element then parent will be parent of VALUE 
		if (xmlElement.getName().equals("VALUE")) {
			xmlElement = xmlElement.getParent(); 
		}
		boolean logicallyDeleted = false;
		if (timeElement.getStatus().equals("LD")) {
			logicallyDeleted = true;
		}
		//id of time element is definded
		int id = 0;
		if (logicallyDeleted) {
			id = rearARTree.get_num();
		} else { 
			id = frontARTree.get_num(); 
		}		
		
		Data timeElementData = new Data(Constants4TXML.DIMENSION, id);
		timeElementData.data = new long[8];
		//time element valid time values
		String VTLow = timeElement.getVT().getLow().getValue();
		Date VTLowDate = Utils4TXML.SINGLETON.convertToDate(VTLow);
		timeElementData.data[0] = VTLowDate.getTime();
		String VTHigh = timeElement.getVT().getHigh().getValue();
		Date VTHighDate = Utils4TXML.SINGLETON.convertToDate(VTHigh);
		timeElementData.data[1] = VTHighDate.getTime();
		
		//time element transaction time values
		String TTLow = timeElement.getTT().getLow().getValue();
		Date TTLowDate = Utils4TXML.SINGLETON.convertToDate(TTLow);
		timeElementData.data[2] = TTLowDate.getTime();
		String TTHigh = timeElement.getTT().getHigh().getValue();
		if (TTHigh.equals("UC")) {
			//if time element transaction time high equals to UC then data will be alive
			timeElementData.setAlive(true);  
			timeElementData.data[3] = TTLowDate.getTime();
		} else {
			Date TTHighDate = Utils4TXML.SINGLETON.convertToDate(TTHigh);
			timeElementData.data[3] = TTHighDate.getTime(); 
		} 
		
		//time element effective time values
		String ETLow = timeElement.getET().getLow().getValue();
		Date ETLowDate = Utils4TXML.SINGLETON.convertToDate(ETLow);
		timeElementData.data[4] = ETLowDate.getTime();
		String ETHigh = timeElement.getET().getHigh().getValue();
		Date ETHighDate = Utils4TXML.SINGLETON.convertToDate(ETHigh);
		timeElementData.data[5] = ETHighDate.getTime();
		
		//time element availability time values
		String ATLow = timeElement.getAT().getLow().getValue();
		Date ATLowDate = Utils4TXML.SINGLETON.convertToDate(ATLow);
		timeElementData.data[6] = ATLowDate.getTime();
		String ATHigh = timeElement.getAT().getHigh().getValue();
		
		if (ATHigh.equals("UC")) {
			timeElementData.setAlive(true);
			timeElementData.data[7] = ATLowDate.getTime();
		} else {
			Date ATHighDate = Utils4TXML.SINGLETON.convertToDate(ATHigh);
			timeElementData.data[7] = ATHighDate.getTime();
		}

		//treelabel and tree's current tag name is added 
		timeElementData.setXmlTimeElement(timeElement.getTreeLabel() + "_"
				+ timeElement.getLabel());
		//xml element's treelabel and tag name is added
		timeElementData.setXmlElement(xmlElement.getTreeLabel() + "_"
				+ xmlElement.getLabel());

		try {
			if (logicallyDeleted) {
				//if time element is logically deleted then it is inserted to rearARTree  
				rearARTree.insert(timeElementData);
				//unique identifier is set for this element
				timeElementData
						.setUniqueIdentifier("LD_" + timeElementData.getId());
			} else {
				//otherwise the time element is inserted to frontARTree
				frontARTree.insert(timeElementData);
				//unique identifier is set for this element
				timeElementData
						.setUniqueIdentifier("AL_" + timeElementData.getId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		return timeElementData;
	}

	public void writeToDisk(){
		
	}
	
	public void readFromFile(){
		
	}
	
	public void saveToFile(){
		//after indexing is finished delete function is called to free space and index is saved physically
		rearARTree.delete();
		frontARTree.delete();
		
	}
	
	/**
	 * description: this function does range query for two different parts on twin index
	 * @param searchmrb4AL a MBR of query for front part twin index 
	 * @param searchmrb4LD a MBR of query for rear part of twin index
	 * @param isAlive not used
	 * @return resultList sorted double list which contains both AL and LD elements
	 */
	public List rangeQuery(long[] searchmrb4AL, long[] searchmrb4LD, boolean isAlive){
		
		//sorted double list is created
		List resultList = new ArrayList();
		SortedLinList result1 = new SortedLinList();
		SortedLinList result2 = new SortedLinList();
		frontARTree.rangeQuery(searchmrb4AL, result2);
		//for all list type setting
		result2.setTreeType("AL");
		resultList.add(result2);
		rearARTree.rangeQuery(searchmrb4LD, result1);
		//for all list type setting
		result1.setTreeType("LD");
		resultList.add(result1);
		
		return resultList;
	
	}
	/**
	 * description: this function does range query for two different parts on twin index
	 * @param searchmrb mbr in range Query
	 * @return resultList sorted double list which contains both LD and AL elements
	 */
	public List rangeQuery(long[] searchmrb){
		
		//sorted double list is created
		List resultList = new ArrayList();
		SortedLinList result1 = new SortedLinList();
		SortedLinList result2 = new SortedLinList();
		
		//Range query works on rear index first
		rearARTree.rangeQuery(searchmrb, result1);
		
		//for all list type setting
		result1.setTreeType("LD");
		frontARTree.rangeQuery(searchmrb, result2);
		
		//for all list type setting
		result2.setTreeType("AL");
		resultList.add(result1);
		Date datimes, datimee, datimesf, datimeef, datimess, datimees;
		datimes = new Date(Double.valueOf(1.160658026496E12).longValue());
		datimee = new Date(Double.valueOf(1.160674148352E12).longValue());
		
		datimees = new Date(Double.valueOf(1.160665235456E12).longValue());
		datimess = new Date(Double.valueOf(1.160666939392E12).longValue());
		
		datimesf = new Date(Double.valueOf(1.160643608576E12).longValue());
		datimeef = new Date(Double.valueOf(1.160643608576E12).longValue());
		
		datimess = new Date(Double.valueOf(1.160661565440E12).longValue());
		datimees = new Date(Double.valueOf(1.160666415104E12).longValue());

		datimes = new Date(Double.valueOf(1.160658026496E12).longValue());
		datimee = new Date(Double.valueOf(1.160674148352E12).longValue());
		
		datimees = new Date(Double.valueOf(1.160667070464E12).longValue());
		datimess = new Date(Double.valueOf(1.160667070464E12).longValue());
		
		datimesf = new Date(Double.valueOf(1.160643608576E12).longValue());
		datimeef = new Date(Double.valueOf(1.160643608576E12).longValue());
		
		datimess = new Date(Double.valueOf(1.160666415104E12).longValue());
		datimees = new Date(Double.valueOf(1.160666415104E12).longValue());
		
		datimess = new Date(Double.valueOf(searchmrb[0]).longValue());
		datimees = new Date(Double.valueOf(searchmrb[1]).longValue());
		datimes = new Date(Double.valueOf(searchmrb[6]).longValue());
		datimee = new Date(Double.valueOf(searchmrb[7]).longValue());
		resultList.add(result2);
		return resultList;
		
	}
	
	
	
	/**
	 * description: this function does range query for two different parts on twin index
	 * @param searchmrbAL a MBR of query for front part twin index 
	 * @param searchmbrLD a MBR of query for rear part of twin index
	 * @return resultList sorted double list which contains both LD and AL elements
	 */
	public List rangeQuery(long[] searchmrbAL, long[] searchmbrLD){
		//sorted double list is created
		List resultList = new ArrayList();
		SortedLinList result1 = new SortedLinList();
		SortedLinList result2 = new SortedLinList();
		
		//Range query works on rear index first
		rearARTree.rangeQuery(searchmbrLD, result1);
		
		//for all list type setting
		result1.setTreeType("LD");
		frontARTree.rangeQuery(searchmrbAL, result2);
		
		//for all list type setting
		result2.setTreeType("AL");
		
		resultList.add(result1);
		resultList.add(result2);
		
		return resultList;
	
	}
	
	/**
	 * description: this function does range query for two different parts on twin index
	 * and keeps only the elements whose values equal every query value that is not -1
	 * @param searchmrbAL a MBR of query for front part twin index 
	 * @param searchmbrLD a MBR of query for rear part of twin index
	 * @return resultList sorted double list which contains both LD and AL elements
	 */
	public List matchQuery(long[] searchmrbAL, long[] searchmbrLD){
		//sorted double list is created
		List resultList = new ArrayList();
		SortedLinList result1 = new SortedLinList();
		SortedLinList result2 = new SortedLinList();
		
		SortedLinList result1_ = new SortedLinList();
		SortedLinList result2_ = new SortedLinList();
		
		//Range query works on rear index first
		rearARTree.rangeQuery(searchmbrLD, result1);
		
		//for all list type setting
		result1.setTreeType("LD");
		frontARTree.rangeQuery(searchmrbAL, result2);
		
		//for all list type setting
		result2.setTreeType("AL");
		
		boolean insert = false;
		for(int i=0; i<result1.myCount; i++) {
			Data ld = (Data) result1.get(i);
			insert = true;
			for(int k=0; k<ld.dimension*2; k++) {
				if(searchmbrLD[k] != -1) {
					if(ld.data[k] != searchmbrLD[k]) {
						insert = false;
					}
				}
			}
			if(insert) {
				result1_.insert(ld);
			}
		}
		
		for(int i=0; i<result2.myCount; i++) {
			Data al = (Data) result2.get(i);
			insert = true;
			for(int k=0; k<al.dimension*2; k++) {
				if(searchmrbAL[k] != -1 && al.data[k] != searchmrbAL[k]) {
					insert = false;
				}
			}
			if(insert) {
				result2_.insert(al);
			}
				
		}
		
		//filtered lists keep the type of the lists they come from
		result1_.setTreeType("LD");
		result2_.setTreeType("AL");
		resultList.add(result1_);
		resultList.add(result2_);
		
		return resultList;
	
	}
	
	public static void main(String[] args) throws InterruptedException {

		Date s = new Date(); // start date		
		Thread.sleep(25);
		Date f = new Date(); // finish date
		Utils4TXML.SINGLETON.getQueryExecutionTime(s,f); // print execution time

		
	}
}
