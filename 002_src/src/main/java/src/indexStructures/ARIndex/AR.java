/*
 * Indexes XML time elements in an RTree, storing four time intervals (VT, TT, ET, AT) as eight
 * millisecond bounds per entry. A constructor either opens an existing tree file or creates a new
 * one, and takes the index type from the file name. insert converts each interval's low and high
 * bounds into the entry's coordinates. rangeQuery and matchQuery return a one-element list holding
 * a SortedLinList tagged "AR".
 */
package src.indexStructures.ARIndex;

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

public class AR {

	private String fileName = null;
	
	private String type;
	
	private RTree ARTree;
	
	private int ID;
	
	/**
	 * With load true, the existing tree file is opened using only the cache size and ID is left
	 * unset. Otherwise a new tree is created with block length, cache size and dimension, and ID
	 * is set to 0.
	 */
	public AR(String file, int schemaId, boolean load) {

		if(load == true) {
			setFileName(file);
			
			setType(extractTypeFromFileName(schemaId));
			
			setARTree(new RTree(file, Constants4TXML.CACHESIZE));
		}
		else {
			setFileName(file);
			
			setType(extractTypeFromFileName(schemaId));
			
			setARTree(new RTree(fileName, Constants4TXML.BLOCKLENGTH, Constants4TXML.CACHESIZE, Constants4TXML.DIMENSION));
			
			setID(0);
		}
		
		
	}
	
	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public AR(String file, int schemaId) {

		setFileName(file);
		
		setType(extractTypeFromFileName(schemaId));
		
		setARTree(new RTree(fileName, Constants4TXML.BLOCKLENGTH, Constants4TXML.CACHESIZE, Constants4TXML.DIMENSION));
		
		setID(0);
		
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public RTree getARTree() {
		return ARTree;
	}

	public void setARTree(RTree ARTree) {
		this.ARTree = ARTree;
	}
	
	public AR createIndex(String file, int schemaId) {

		return new AR(file, schemaId);
	}

    /**
     * Takes the third underscore-separated part of fileName and drops its last four characters,
     * for example "x_y_emp.txt" gives "emp". It also stores the result in type. It needs fileName
     * to be set first and throws if there are fewer than three parts or the part is shorter than
     * four characters.
     */
    public String extractTypeFromFileName(int schemaId) {

    	String[] strings = fileName.split("_");
    	                            
    	type = strings[2].substring(0, strings[2].length() - 4);

    	return type;
    }
    
    public Data insert(XMLTimeElement timeElement) throws ParseException {
    	    	 
    	XMLElement xmlElement = timeElement.getParentElement();
    	
    	// When the time element hangs under a VALUE element, the element recorded for it is that
    	// element's parent.
    	if(xmlElement.getName().equals("VALUE")) {
    		xmlElement = xmlElement.getParent();
    	}
    	
    	int id = 0;
    	
    	// The entry's id is read from the tree's count before the insert.
    	id = ARTree.get_num();
    	
		Data timeElementData = new Data(Constants4TXML.DIMENSION, id);

		// Layout: indexes 0–1 hold VT low/high, 2–3 TT, 4–5 ET and 6–7 AT, each as epoch
		// milliseconds; an unparsable bound throws ParseException before anything is inserted.
		timeElementData.data = new long[8];
		
		String VTLow = timeElement.getVT().getLow().getValue();
	    Date VTLowDate = Utils4TXML.SINGLETON.convertToDate(VTLow);
	    timeElementData.data[0] = VTLowDate.getTime();
	    
	    String VTHigh = timeElement.getVT().getHigh().getValue();
	    Date VTHighDate = Utils4TXML.SINGLETON.convertToDate(VTHigh);
	    timeElementData.data[1] = VTHighDate.getTime();

		String TTLow = timeElement.getTT().getLow().getValue();
	    Date TTLowDate = Utils4TXML.SINGLETON.convertToDate(TTLow);
	    timeElementData.data[2] = TTLowDate.getTime();
	    
	    String TTHigh = timeElement.getTT().getHigh().getValue();

	    if(TTHigh.equals("UC")) { // open-ended TT: mark as alive and store the maxDate

	    	timeElementData.setAlive(true);
	    	
		    timeElementData.data[3] = Utils4TXML.SINGLETON.maxDate().getTime();
	    }
	    else {

		    Date TTHighDate = Utils4TXML.SINGLETON.convertToDate(TTHigh);
		    
		    timeElementData.data[3] = TTHighDate.getTime();
	    }
	    
		String ETLow = timeElement.getET().getLow().getValue();
	    Date ETLowDate = Utils4TXML.SINGLETON.convertToDate(ETLow);
	    timeElementData.data[4] = ETLowDate.getTime();
	    
	    String ETHigh = timeElement.getET().getHigh().getValue();
	    Date ETHighDate = Utils4TXML.SINGLETON.convertToDate(ETHigh);
	    timeElementData.data[5] = ETHighDate.getTime();

		String ATLow = timeElement.getAT().getLow().getValue();
	    Date ATLowDate = Utils4TXML.SINGLETON.convertToDate(ATLow);
	    timeElementData.data[6] = ATLowDate.getTime();
	    
	    String ATHigh = timeElement.getAT().getHigh().getValue();
	    
	    if(ATHigh.equals("UC")) { // open-ended AT: mark as alive and store the maxDate

	    	timeElementData.setAlive(true);
	    	
		    timeElementData.data[7] = Utils4TXML.SINGLETON.maxDate().getTime();
	    }
	    else {

		    Date ATHighDate = Utils4TXML.SINGLETON.convertToDate(ATHigh);
		    
		    timeElementData.data[7] = ATHighDate.getTime();
	    }

	    // Both keys join the tree label and the label with an underscore, for example "t1" and "5"
	    // give "t1_5".
	    timeElementData.setXmlTimeElement(timeElement.getTreeLabel() + "_" + timeElement.getLabel()); //TTE
	   	timeElementData.setXmlElement(xmlElement.getTreeLabel() + "_" + xmlElement.getLabel()); //XMLE

		ARTree.insert(timeElementData);
		
		// The identifier is set after the tree insert, from the id the entry was created with.
		timeElementData.setUniqueIdentifier("AR_" + timeElementData.getId());

	    return timeElementData;
    }

	public void readFromFile() {
		
	}

	public void saveToFile() {
		
		// Saving only calls the tree's delete method.
		ARTree.delete();
	}
	
	/**
	 * The search box goes to the tree unchanged, and the hits come back as the single element of
	 * the returned list.
	 */
	public List rangeQuery(long[] searchmrb) {
		
		List resultList = new ArrayList();
		
		SortedLinList result1 = new SortedLinList();
		
		ARTree.rangeQuery(searchmrb, result1);
    	
		result1.setTreeType("AR");
    	
    	resultList.add(result1);
		
		return resultList;
	}
	
	public List matchQuery(long[] searchmrb) {
		
		List resultList = new ArrayList();
		
		SortedLinList result1 = new SortedLinList();
		SortedLinList result1_ = new SortedLinList();
		
		ARTree.rangeQuery(searchmrb, result1);
    	
		result1.setTreeType("AR");
		
    	// A hit stays only if every coordinate equals the search value. For example, searchmrb[2]
    	// = 1000 keeps a hit with data[2] = 1000 and drops one with 999. searchmrb needs at least
    	// dimension*2 entries.
    	for(int k = 0; k < result1.myCount; k++) {
			    		
    		Data data = (Data) result1.get(k);
    		
    		boolean insert = true;
    		
    		// -1 in the search box acts as a wildcard for that coordinate
    		for(int i = 0; i < data.dimension * 2; i++) {
   
    			if(searchmrb[i] != -1) {
    				if(data.data[i] != searchmrb[i]) {
    					insert = false;
    	    			break;
    				}
    			}
    		}
    		
    		if(insert == true) {
        		result1_.insert(data);
    		}
    		
		}
    	
    	//the filtered list keeps the type of the list it comes from
    	result1_.setTreeType("AR");
    	// Only the filtered list is returned; the unfiltered range hits are not.
    	resultList.add(result1_);
		
		return resultList;
	}
}
