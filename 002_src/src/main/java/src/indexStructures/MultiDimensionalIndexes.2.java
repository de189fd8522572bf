package src.indexStructures;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import src.indexStructures.DoubleRTree.DoubleRTree;
import src.indexStructures.RStarTree.Data;
import src.indexStructures.RStarTree.SortedLinList;
import src.indexStructures.schema.Schema;
import src.parser.Utils4TXML;
import src.parser.myParser.XMLElement;
import src.parser.myParser.XMLTimeElement;

public class MultiDimensionalIndexes {
	
	private Schema schema;
	@SuppressWarnings("rawtypes")
	private Map TARIndexMap;
	
	private DoubleRTree TARIndex4NonLeaf;
	@SuppressWarnings("rawtypes")
	private Map mbrIndexMap;
	
	public MultiDimensionalIndexes(Schema schema){
		this.schema = schema;
		this.TARIndexMap = schema.getTARIndexMap();
		this.TARIndex4NonLeaf = schema.getTARIndex4NonLeaf();
		this.mbrIndexMap = schema.getMbrIndexFileMap();
	}
	
	private void insertTimeElementToLeafTAR(XMLTimeElement xmlTimeElement){
		XMLElement parent = xmlTimeElement.getParentElement();
		String pathInfoString = parent.getSchemaPathInfoString();
		DoubleRTree TARIndex = (DoubleRTree) TARIndexMap.get(pathInfoString);
		MBRIndex leafMbrIndex = (MBRIndex) mbrIndexMap.get(TARIndex.getType());
		
		try{
			Data insertedMbr = TARIndex.insert(xmlTimeElement);
			//Save mbr info: TARPath=mbrIdInTar
			parent.addToMbrBlock(TARIndex.getType() + "=" + insertedMbr.getUniqueIdentifier());
			//create the search mbr
			long[] searchmrb4AL = new long[8];
			long[] searchmrb4LD = new long[8];
			Utils4TXML txml = Utils4TXML.SINGLETON;
			txml.createSearchMBR(insertedMbr, searchmrb4AL, searchmrb4LD);
			
			//Add the inserted mbr to MBR Index
			MBRIndexElement mbrIndexElement = new MBRIndexElement(insertedMbr.getUniqueIdentifier(), insertedMbr.getXmlTimeElement());
			leafMbrIndex.addMbrIndexElement(mbrIndexElement);
			//Get overlapped mbr of this mbr in all the other TAR structures
			Iterator tarIter = TARIndexMap.keySet().iterator();
			while(tarIter.hasNext()){
				DoubleRTree tarTree = (DoubleRTree) TARIndexMap.get(tarIter.next());
				MBRIndex overlappedMBRIndex = (MBRIndex) mbrIndexMap.get(tarTree.getType());
				List resultList = tarTree.rangeQuery(searchmrb4AL, searchmrb4LD, insertedMbr.isAlive());
				for(int j=0;j<resultList.size();j++){
					SortedLinList sortedLinList = (SortedLinList) resultList.get(j);
					for(int k=0;k<sortedLinList.myCount;k++){
						Data data = (Data) sortedLinList.get(k);
						if(data.getUniqueIdentifier()==null)
							data.setUniqueIdentifier(sortedLinList.getTreeType() + "_" + data.getId());
						//skip the inserted mbr itself
						if(data.getUniqueIdentifier().equals(insertedMbr.getUniqueIdentifier())
								&&tarTree.getType().equals(TARIndex.getType()))continue;
						mbrIndexElement.addOverlappedMbr(tarTree.getType(), data.getUniqueIdentifier());
						
						MBRIndexElement overlappedMBR = overlappedMBRIndex.getMbrElementWithTarPathAndMbrId(data.getUniqueIdentifier());
						overlappedMBR.addOverlappedMbr(TARIndex.getType(), insertedMbr.getUniqueIdentifier());
					}
				}
			}
			//Get overlapped mbrs of this mbr in NonLeaf TAR Structure
			List resultList = TARIndex4NonLeaf.rangeQuery(searchmrb4AL, searchmrb4LD, insertedMbr.isAlive());
			for(int j=0;j<resultList.size();j++){
				SortedLinList sortedLinList = (SortedLinList) resultList.get(j);
				for(int k=0;k<sortedLinList.myCount;k++){
					Data data = (Data) sortedLinList.get(k);
					if(data.getUniqueIdentifier()==null)
						data.setUniqueIdentifier(sortedLinList.getTreeType() + "_" + data.getId());
					mbrIndexElement.addOverlappedMbr(TARIndex4NonLeaf.getType(), data.getUniqueIdentifier());
					
					MBRIndex mbrIndex4NonLeaf = (MBRIndex) mbrIndexMap.get(TARIndex4NonLeaf.getType());
					MBRIndexElement overlappedMBR = mbrIndex4NonLeaf.getMbrElementWithTarPathAndMbrId(data.getUniqueIdentifier());
					overlappedMBR.addOverlappedMbr(TARIndex.getType(), insertedMbr.getUniqueIdentifier());
				}
			}
			
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void insertTimeElementToLeaf(XMLTimeElement xmlTimeElement){
		insertTimeElementToLeafTAR(xmlTimeElement);
	}
	
	/**
	 * Insert a non-leaf time element into TAR structure
	 * only done for TAR4NonLeaf
	 * @param xmlTimeElement
	 * @param joinIndexElement: the join index element which is corresponding to this inserted xmlTimeElement
	 */
	public void insertTimeElementToNonLeaf(XMLTimeElement xmlTimeElement, JoinIndexElement joinIndexElement){
		insertTimeElementToNonLeafTAR(xmlTimeElement, joinIndexElement);
	}
	
	private void insertTimeElementToNonLeafTAR(XMLTimeElement xmlTimeElement, JoinIndexElement joinIndexElement){
		XMLElement parent = xmlTimeElement.getParentElement();
		String pathInfoString = "_NonLeaf";
		pathInfoString = pathInfoString.substring(1, pathInfoString.length());
		try{
			Data insertedMbr = TARIndex4NonLeaf.insert(xmlTimeElement);
			//Save mbr info: TARPath=mbrIdInTar
			parent.addToMbrBlock(TARIndex4NonLeaf.getType() + "=" + insertedMbr.getUniqueIdentifier());
			//set joinIndexElement mbrId
			joinIndexElement.setMbrId(parent.getMbrBlock());
			
			//create the search mbr
			long[] searchmrb4AL = new long[8];
			long[] searchmrb4LD = new long[8];
			Utils4TXML txml = Utils4TXML.SINGLETON;
			txml.createSearchMBR(insertedMbr, searchmrb4AL, searchmrb4LD);

			//Add the inserted mbr to MBR Index
			MBRIndexElement mbrIndexElement = new MBRIndexElement(insertedMbr.getUniqueIdentifier(), insertedMbr.getXmlTimeElement());
			MBRIndex mbrIndex4NonLeaf = (MBRIndex) mbrIndexMap.get(TARIndex4NonLeaf.getType());
			mbrIndex4NonLeaf.addMbrIndexElement(mbrIndexElement);
			//Get overlapped mbr of this mbr in all the other TAR structures
			Iterator tarIter = TARIndexMap.keySet().iterator();
			while(tarIter.hasNext()){
				DoubleRTree tarTree = (DoubleRTree) TARIndexMap.get(tarIter.next());
				List resultList = tarTree.rangeQuery(searchmrb4AL, searchmrb4LD, insertedMbr.isAlive());
				for(int j=0;j<resultList.size();j++){
					SortedLinList sortedLinList = (SortedLinList) resultList.get(j);
					for(int k=0;k<sortedLinList.myCount;k++){
						Data data = (Data) sortedLinList.get(k);
						if(data.getUniqueIdentifier()==null)
							data.setUniqueIdentifier(sortedLinList.getTreeType() + "_" + data.getId());
						
						//add each overlapped leaf mbr to the inserted mbr's overlapped mbr list
						mbrIndexElement.addOverlappedMbr(tarTree.getType(), data.getUniqueIdentifier());
						
						MBRIndex mbrIndex = (MBRIndex) mbrIndexMap.get(tarTree.getType());
						MBRIndexElement overlappedMBR = mbrIndex.getMbrElementWithTarPathAndMbrId(data.getUniqueIdentifier());
						//add inserted NonLeaf mbr to each overlapped leaf mbr's overlapped mbr list 
						overlappedMBR.addOverlappedMbr(TARIndex4NonLeaf.getType(), insertedMbr.getUniqueIdentifier());
					}
				}
			}
			//Get overlapped mbrs of this mbr in NonLeaf TAR Structure
			List resultList = TARIndex4NonLeaf.rangeQuery(searchmrb4AL, searchmrb4LD, insertedMbr.isAlive());
			for(int j=0;j<resultList.size();j++){
				SortedLinList sortedLinList = (SortedLinList) resultList.get(j);
				for(int k=0;k<sortedLinList.myCount;k++){
					Data data = (Data) sortedLinList.get(k);
					if(data.getUniqueIdentifier()==null)
						data.setUniqueIdentifier(sortedLinList.getTreeType() + "_" + data.getId());
					//skip the inserted mbr itself
					if(data.getUniqueIdentifier().equals(insertedMbr.getUniqueIdentifier()))continue;
					mbrIndexElement.addOverlappedMbr(TARIndex4NonLeaf.getType(), data.getUniqueIdentifier());
					
					MBRIndexElement overlappedMBR = mbrIndex4NonLeaf.getMbrElementWithTarPathAndMbrId(data.getUniqueIdentifier());
					overlappedMBR.addOverlappedMbr(TARIndex4NonLeaf.getType(), String.valueOf(insertedMbr.getUniqueIdentifier()));
				}
			}
			
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/***
	 * Given the time ranges of all four periods, return the result list.
	 * A null bound is passed on as -1.
	 * Notice: elementType=NonLeaf means to query within NonLeaf TAR Structure
	 * @param treeType
	 * @param elementType
	 * @param VTL
	 * @param VTH
	 * @param TTL
	 * @param TTH
	 * @param ETL
	 * @param ETH
	 * @param ATL
	 * @param ATH
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List rangeQuery(String treeType, String elementType, Calendar VTL, Calendar VTH, Calendar TTL, Calendar TTH, Calendar ETL, Calendar ETH,Calendar ATL, Calendar ATH){
		Map resultMap = new HashMap();
			long VTLTime = -1;
			if(VTL!=null)
				VTLTime = VTL.getTime().getTime();
			long VTHTime = -1;
			if(VTH!=null)
				VTHTime = VTH.getTime().getTime();
			long TTLTime = -1;
			if(TTL!=null)
				TTLTime = TTL.getTime().getTime();
			long TTHTime = -1;
			if(TTH!=null)
				TTHTime = TTH.getTime().getTime();
			long ETLTime = -1;
			if(ETL!=null)
				ETLTime = ETL.getTime().getTime();
			long ETHTime = -1;
			if(ETH!=null)
				ETHTime = ETH.getTime().getTime();
			long ATLTime = -1;
			if(ATL!=null)
				ATLTime = ATL.getTime().getTime();
			long ATHTime = -1;
			if(ATH!=null)
				ATHTime = ATH.getTime().getTime();
			
			long[] searchMrb = new long[]{VTLTime,VTHTime,TTLTime,TTHTime,ETLTime,ETHTime,ATLTime,ATHTime};
			if(elementType.equals("NonLeaf")){
				return TARIndex4NonLeaf.rangeQuery(searchMrb);
			}
			//otherwise query the leaf TAR structure of the given tree type
			DoubleRTree tarTree = (DoubleRTree) TARIndexMap.get(treeType);
			return tarTree.rangeQuery(searchMrb);
	}
	
	/***
	 * Given the search mbrs, return the range query result list.
	 * Notice: elementType=NonLeaf means to query within NonLeaf TAR Structure
	 * @param treeType
	 * @param elementType
	 * @param searchMrbLD
	 * @param searchMrbAL
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List rangeQueryWtihMBR(String treeType, String elementType, long[] searchMrbLD, long[] searchMrbAL){
			if(elementType.equals("NonLeaf")){
				return TARIndex4NonLeaf.rangeQuery(searchMrbAL, searchMrbLD);
			}
			DoubleRTree tarTree = (DoubleRTree) TARIndexMap.get(treeType);
			return tarTree.rangeQuery(searchMrbAL, searchMrbLD);
	}
	
	/***
	 * Given the search mbrs, return the match query result list.
	 * Notice: elementType=NonLeaf means to query within NonLeaf TAR Structure
	 * @param treeType
	 * @param elementType
	 * @param searchMrbLD
	 * @param searchMrbAL
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List matchQueryWithMBR(String treeType, String elementType, long[] searchMrbLD, long[] searchMrbAL){
			if(elementType.equals("NonLeaf")){
				return TARIndex4NonLeaf.matchQuery(searchMrbAL, searchMrbLD);
			}
			DoubleRTree tarTree = (DoubleRTree) TARIndexMap.get(treeType);
			return tarTree.matchQuery(searchMrbAL, searchMrbLD);
	}
	
}
