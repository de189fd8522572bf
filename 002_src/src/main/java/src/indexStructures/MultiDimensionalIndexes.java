package src.indexStructures;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import src.indexStructures.ARIndex.AR;
import src.indexStructures.ARStarTree.Data;
import src.indexStructures.ARStarTree.SortedLinList;
import src.indexStructures.schema.Schema;
import src.parser.Utils4TXML;
import src.parser.myParser.XMLElement;
import src.parser.myParser.XMLTimeElement;

public class MultiDimensionalIndexes {

	private Schema schema;
	private Map TARIndexMap;
	private AR TARIndex4NonLeaf;
	private Map mbrIndexMap;

	/**
	 * Constructs a new indexes.
	 */
	public MultiDimensionalIndexes(Schema schema) {
		this.schema = schema;
		TARIndexMap = this.schema.getTARIndexMap();
		TARIndex4NonLeaf = this.schema.getTARIndex4NonLeaf();
		mbrIndexMap = this.schema.getMbrIndexFileMap();
	}

	public void insertTimeElementToLeaf(XMLTimeElement xmlTimeElement)
			throws Exception {
		insertTimeElementToLeafAR(xmlTimeElement);
	}

	public void insertTimeElementToNonLeaf(XMLTimeElement xmlTimeElement,
			JoinIndexElement joinIndexElement) throws Exception {
		insertTimeElementToNonLeafAR(xmlTimeElement, joinIndexElement);
	}

	private void insertTimeElementToLeafAR(XMLTimeElement xmlTimeElement)
			throws Exception {
		XMLElement parent = xmlTimeElement.getParentElement();
		String pathInfoString = parent.getSchemaPathInfoString();
		AR ARIndex = (AR) TARIndexMap.get(pathInfoString);
		MBRIndex MBRIndex = (MBRIndex) mbrIndexMap.get(ARIndex.getType());
		try {
			Data insertedMbr = ARIndex.insert(xmlTimeElement);

			parent.addToMbrBlock(ARIndex.getType() + "="
					+ insertedMbr.getUniqueIdentifier());
			long[] searchmrb = new long[8];

			Utils4TXML.SINGLETON.createSearchMBR(insertedMbr, searchmrb);

			MBRIndexElement mbrIndexElement = new MBRIndexElement(
					insertedMbr.getUniqueIdentifier(),
					insertedMbr.getXmlTimeElement());
			MBRIndex.addMbrIndexElement(mbrIndexElement);

			// find overlapped MBRs with the inserted one(TAR Index).
			// one tarindex corresponding to one mbrindex
			Iterator tarIter = TARIndexMap.keySet().iterator();
			while (tarIter.hasNext()) {
				AR arTree = (AR) TARIndexMap.get(tarIter.next());
				MBRIndex overlappedMBRIndex = (MBRIndex) mbrIndexMap.get(arTree.getType());
				List resultList = arTree.rangeQuery(searchmrb);
				for (int j = 0; j < resultList.size(); j++) {
					SortedLinList sortedLinList = (SortedLinList) resultList
							.get(j);
					for (int k = 0; k < sortedLinList.myCount; k++) {
						Data data = (src.indexStructures.ARStarTree.Data) sortedLinList
								.get(k);
						if (data.getUniqueIdentifier() == null) {
							data.setUniqueIdentifier(sortedLinList.getTreeType() + "_"
									+ data.getId());
						}
						// leaf element could not overlap itself
						if (!(data.getUniqueIdentifier().equals(insertedMbr.getUniqueIdentifier()) && arTree
								.getType().equals(ARIndex.getType()))) {
							mbrIndexElement.addOverlappedMbr(arTree.getType(),
									data.getUniqueIdentifier());

							MBRIndexElement overlappedMBR = overlappedMBRIndex.
									getMbrElementWithTarPathAndMbrId(data.getUniqueIdentifier());

							overlappedMBR.addOverlappedMbr(ARIndex.getType(),
									insertedMbr.getUniqueIdentifier());
						}
					}
				}
			}

			List resultList = TARIndex4NonLeaf.rangeQuery(searchmrb);
			for (int j = 0; j < resultList.size(); j++) {
				SortedLinList sortedLinList = (SortedLinList) resultList.get(j);
				for (int k = 0; k < sortedLinList.myCount; k++) {
					Data data = (src.indexStructures.ARStarTree.Data) sortedLinList
							.get(k);
					if (data.getUniqueIdentifier() == null) {
						data.setUniqueIdentifier(sortedLinList.getTreeType() + "_"
								+ data.getId());
					}
					mbrIndexElement.addOverlappedMbr(TARIndex4NonLeaf
							.getType(), data.getUniqueIdentifier());

					MBRIndex mbrIndex4NonLeaf = (MBRIndex) mbrIndexMap.get(TARIndex4NonLeaf.getType());
					MBRIndexElement overlappedMBR = mbrIndex4NonLeaf.getMbrElementWithTarPathAndMbrId(data
							.getUniqueIdentifier());
					overlappedMBR.addOverlappedMbr(ARIndex.getType(),
							insertedMbr.getUniqueIdentifier());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void insertTimeElementToNonLeafAR(XMLTimeElement xmlTimeElement,
			JoinIndexElement joinIndexElement) throws Exception {
		XMLElement parent = xmlTimeElement.getParentElement();
		String pathInfoString = "_NonLeaf";
		pathInfoString = pathInfoString.substring(1, pathInfoString.length());

		try {
			Data insertedMbr = TARIndex4NonLeaf.insert(xmlTimeElement);

			parent.addToMbrBlock(TARIndex4NonLeaf.getType() + "="
					+ insertedMbr.getUniqueIdentifier());

			joinIndexElement.setMbrId(parent.getMbrBlock());

			long[] searchmrb = new long[8];

			Utils4TXML.SINGLETON.createSearchMBR(insertedMbr, searchmrb);

			MBRIndexElement mbrIndexElement = new MBRIndexElement(
					insertedMbr.getUniqueIdentifier(),
					insertedMbr.getXmlTimeElement());
			MBRIndex mbrIndex4NonLeaf = (MBRIndex) mbrIndexMap.get(TARIndex4NonLeaf.getType());
			mbrIndex4NonLeaf.addMbrIndexElement(mbrIndexElement);
			// find overlapped MBRs with the inserted one(TAR Index).
			// one tarindex corresponding to one mbrindex
			Iterator tarIter = TARIndexMap.keySet().iterator();
			while (tarIter.hasNext()) {
				AR tarTree = (AR) TARIndexMap.get(tarIter.next());
				List resultList = tarTree.rangeQuery(searchmrb);
				for (int j = 0; j < resultList.size(); j++) {
					SortedLinList sortedLinList = (SortedLinList) resultList
							.get(j);
					for (int k = 0; k < sortedLinList.myCount; k++) {
						Data data = (src.indexStructures.ARStarTree.Data) sortedLinList
								.get(k);

						if (data.getUniqueIdentifier() == null) {
							data.setUniqueIdentifier(sortedLinList.getTreeType() + "_"
									+ data.getId());
						}

						mbrIndexElement.addOverlappedMbr(tarTree.getType(), data
								.getUniqueIdentifier());

						MBRIndex mbrIndex = (MBRIndex) mbrIndexMap.get(tarTree.getType());
						MBRIndexElement overlappedMBR = mbrIndex.getMbrElementWithTarPathAndMbrId(data
								.getUniqueIdentifier());
						overlappedMBR.addOverlappedMbr(TARIndex4NonLeaf
								.getType(), insertedMbr.getUniqueIdentifier());
					}
				}
			}

			List resultList = TARIndex4NonLeaf.rangeQuery(searchmrb);
			for (int j = 0; j < resultList.size(); j++) {
				SortedLinList sortedLinList = (SortedLinList) resultList.get(j);
				for (int k = 0; k < sortedLinList.myCount; k++) {
					Data data = (src.indexStructures.ARStarTree.Data) sortedLinList
							.get(k);
					if (data.getUniqueIdentifier() == null) {
						data.setUniqueIdentifier(sortedLinList.getTreeType() + "_"
								+ data.getId());
					}
					// nonleaf element could not overlap itself
					if (!data.getUniqueIdentifier().equals(insertedMbr.getUniqueIdentifier())) {
						mbrIndexElement.addOverlappedMbr(TARIndex4NonLeaf
								.getType(), data.getUniqueIdentifier());

						MBRIndexElement overlappedMBR = mbrIndex4NonLeaf.getMbrElementWithTarPathAndMbrId(data
								.getUniqueIdentifier());

						overlappedMBR.addOverlappedMbr(TARIndex4NonLeaf
								.getType(), String.valueOf(insertedMbr
								.getUniqueIdentifier()));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List rangeQuery(String treeType, String elementType,
			Calendar VTL, Calendar VTH,
			Calendar TTL, Calendar TTH,
			Calendar ETL, Calendar ETH,
			Calendar ATL, Calendar ATH) {
		long VTLTime = -1, VTHTime = -1,
				TTLTime = -1, TTHTime = -1,
				ETLTime = -1, ETHTime = -1,
				ATLTime = -1, ATHTime = -1;
		if (VTL != null) {
			VTLTime = VTL.getTime().getTime();
		}
		if (VTH != null) {
			VTHTime = VTH.getTime().getTime();
		}
		if (TTL != null) {
			TTLTime = TTL.getTime().getTime();
		}
		if (TTH != null) {
			TTHTime = TTH.getTime().getTime();
		}
		if (ETL != null) {
			ETLTime = ETL.getTime().getTime();
		}
		if (ETH != null) {
			ETHTime = ETH.getTime().getTime();
		}
		if (ATL != null) {
			ATLTime = ATL.getTime().getTime();
		}
		if (ATH != null) {
			ATHTime = ATH.getTime().getTime();
		}

		long[] searchMrb = new long[] {
				VTLTime, VTHTime,
				TTLTime, TTHTime,
				ETLTime, ETHTime,
				ATLTime, ATHTime
		};

		List result = new ArrayList();

		if (elementType.equals("NonLeaf")) {
			result = TARIndex4NonLeaf.rangeQuery(searchMrb);
		} else {
			AR arTree = (AR) TARIndexMap.get(treeType);
			result = arTree.rangeQuery(searchMrb);
		}
		return result;
	}

	public List rangeQueryWtihMBR(String treeType, String elementType,
			long[] searchMrb) {
		if (elementType.equals("NonLeaf")) {
			return TARIndex4NonLeaf.rangeQuery(searchMrb);
		} else {
			AR tarTree = (AR) TARIndexMap.get(treeType);
			return tarTree.rangeQuery(searchMrb);
		}
	}

	public List matchQueryWithMBR(String treeType, String elementType,
			long[] searchMrb) {
		if (elementType.equals("NonLeaf")) {
			return TARIndex4NonLeaf.matchQuery(searchMrb);
		} else {
			AR tarTree = (AR) TARIndexMap.get(treeType);
			return tarTree.matchQuery(searchMrb);
		}
	}

}
