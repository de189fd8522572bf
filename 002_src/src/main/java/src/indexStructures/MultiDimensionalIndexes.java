/*
 * Maintains a family of temporal index trees and, beside them, one MBR index per tree that records
 * which inserted boxes overlap. Leaf time elements go into a tree chosen by their parent element's
 * schema path string. Non-leaf time elements all go into one shared non-leaf tree. The schema's
 * configured index kind (AR, DoubleR, or otherwise TAR) decides which private insert routine runs
 * and which class the trees are cast to. Every insert follows the same steps: put the element into
 * its tree, append treeType=id to the parent's MBR block, build a search box from the new entry,
 * and register a new MBRIndexElement. It then range-queries every leaf tree and the non-leaf tree,
 * linking each hit with the new element in both directions. The query methods only turn bounds
 * into search arrays and forward them to the chosen tree.
 */
package src.indexStructures;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import src.indexStructures.ARIndex.AR;
import src.indexStructures.ARStarTree.Data;
import src.indexStructures.ARStarTree.SortedLinList;
import src.indexStructures.DoubleRTree.DoubleRTree;
import src.indexStructures.TARIndex.TAR;
import src.indexStructures.schema.Schema;
import src.misc.Constants4TXML;
import src.parser.Utils4TXML;
import src.parser.myParser.XMLElement;
import src.parser.myParser.XMLTimeElement;

/**
 * Every field is fetched from the schema once, in the constructor, so the values the schema
 * returns at that moment are the ones every later call works on.
 */
public class MultiDimensionalIndexes {

	private Schema schema;
	/**
	 * Leaf trees keyed by a parent element's schema path string. Each value's getType() is also
	 * the key of that tree's MBRIndex in mbrIndexMap, and every insert below relies on that
	 * pairing.
	 */
	private Map TARIndexMap;
	private Object TARIndex4NonLeaf;	// TAR, AR or DoubleRTree: each method casts it to its kind's class
	/**
	 * MBR indexes keyed by tree type. Each holds the MBRIndexElement of every entry inserted into
	 * its tree, and these are found again by unique identifier when overlap links are added.
	 */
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

	/**
	 * Exact, case-sensitive comparison with the schema's configured kind. A null or unrecognised
	 * configured kind matches none of the constants, so each dispatcher falls through to its last
	 * branch.
	 */
	private boolean isType(String multiDimensionalIndexType) {
		return multiDimensionalIndexType.equals(schema.getMultiDimensionalIndexType());
	}

	public void insertTimeElementToLeaf(XMLTimeElement xmlTimeElement)
			throws Exception {
		// The tree is chosen later from the parent's schema path. Any configured kind other than
		// AR or DoubleR takes the TAR branch.
		if (isType(Constants4TXML.MultiDimensionalIndexTypeAR))
			insertTimeElementToLeafAR(xmlTimeElement);
		else if (isType(Constants4TXML.MultiDimensionalIndexTypeDoubleR))
			insertTimeElementToLeafDoubleR(xmlTimeElement);
		else
			insertTimeElementToLeafTAR(xmlTimeElement);
	}

	/**
	 * Insert a non-leaf time element into TAR structure
	 * only done for TAR4NonLeaf
	 * @param xmlTimeElement
	 * @param joinIndexElement: the join index element which is corresponding to this inserted xmlTimeElement
	 */
	public void insertTimeElementToNonLeaf(XMLTimeElement xmlTimeElement,
			JoinIndexElement joinIndexElement) throws Exception {
		// Same three-way choice as the leaf insert, with TAR again as the fallback for any
		// unrecognised kind.
		if (isType(Constants4TXML.MultiDimensionalIndexTypeAR))
			insertTimeElementToNonLeafAR(xmlTimeElement, joinIndexElement);
		else if (isType(Constants4TXML.MultiDimensionalIndexTypeDoubleR))
			insertTimeElementToNonLeafDoubleR(xmlTimeElement, joinIndexElement);
		else
			insertTimeElementToNonLeafTAR(xmlTimeElement, joinIndexElement);
	}

	private void insertTimeElementToLeafAR(XMLTimeElement xmlTimeElement)
			throws Exception {
		// The shared field is Object, so each routine casts it to the kind it serves. A mismatch
		// between the configured kind and the stored tree fails here with ClassCastException.
		AR TARIndex4NonLeaf = (AR) this.TARIndex4NonLeaf;
		XMLElement parent = xmlTimeElement.getParentElement();
		String pathInfoString = parent.getSchemaPathInfoString();
		// If no tree is registered for this path, ARIndex is null. The getType call on the next
		// line then throws before anything has been inserted.
		AR ARIndex = (AR) TARIndexMap.get(pathInfoString);
		MBRIndex leafMbrIndex = (MBRIndex) mbrIndexMap.get(ARIndex.getType());
		try {
			// The insert must run first, because the returned entry supplies both the identifier
			// used in every link below and the bounds of the search box.
			Data insertedMbr = ARIndex.insert(xmlTimeElement);

			// Records the entry in the parent's MBR block as treeType=identifier. For example,
			// tree type T and identifier 12 give T=12.
			parent.addToMbrBlock(ARIndex.getType() + "="
					+ insertedMbr.getUniqueIdentifier());
			// AR fills a single eight-slot array from the entry. This is the same length as the
			// array rangeQuery builds from four low/high bound pairs.
			long[] searchmrb = new long[8];

			Utils4TXML.SINGLETON.createSearchMBR(insertedMbr, searchmrb);

			MBRIndexElement mbrIndexElement = new MBRIndexElement(
					insertedMbr.getUniqueIdentifier(),
					insertedMbr.getXmlTimeElement());
			// The new element is registered in its own tree's MBR index before any overlap scan.
			// Later inserts can then fetch it from that index by identifier when they link back to
			// it.
			leafMbrIndex.addMbrIndexElement(mbrIndexElement);

			// find overlapped MBRs with the inserted one(TAR Index).
			// one tarindex corresponding to one mbrindex
			Iterator tarIter = TARIndexMap.keySet().iterator();
			// Every leaf tree is queried, including the one just inserted into, so the new entry
			// can come back as a hit of its own box.
			while (tarIter.hasNext()) {
				AR arTree = (AR) TARIndexMap.get(tarIter.next());
				MBRIndex overlappedMBRIndex = (MBRIndex) mbrIndexMap.get(arTree.getType());
				// The result is a list of SortedLinList buckets. The inner loop reads only the
				// first myCount entries of each bucket.
				List resultList = arTree.rangeQuery(searchmrb);
				for (int j = 0; j < resultList.size(); j++) {
					SortedLinList sortedLinList = (SortedLinList) resultList
							.get(j);
					for (int k = 0; k < sortedLinList.myCount; k++) {
						Data data = (src.indexStructures.ARStarTree.Data) sortedLinList
								.get(k);
						// An entry without an identifier gets one named treeType_id, set on the
						// entry before use. For example, tree type T and id 7 give T_7, so the
						// comparison below never calls equals on null.
						if (data.getUniqueIdentifier() == null) {
							data.setUniqueIdentifier(sortedLinList.getTreeType() + "_"
									+ data.getId());
						}
						// leaf element could not overlap itself
						if (!(data.getUniqueIdentifier().equals(insertedMbr.getUniqueIdentifier()) && arTree
								.getType().equals(ARIndex.getType()))) {
							// Overlap is stored in both directions. The new element lists the hit
							// under the hit's tree type, and the hit's own element, fetched from
							// its tree's MBR index, lists the new entry under the inserting tree's
							// type.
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

			// The non-leaf tree is scanned with the same box. No self-skip is needed here, because
			// the new entry went into a leaf tree, not this one.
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

					// The non-leaf MBR index is looked up again for every hit. The hit's element
					// comes from it, and the link back names the leaf tree's type.
					MBRIndex mbrIndex4NonLeaf = (MBRIndex) mbrIndexMap.get(TARIndex4NonLeaf.getType());
					MBRIndexElement overlappedMBR = mbrIndex4NonLeaf.getMbrElementWithTarPathAndMbrId(data
							.getUniqueIdentifier());
					overlappedMBR.addOverlappedMbr(ARIndex.getType(),
							insertedMbr.getUniqueIdentifier());
				}
			}

		} catch (Exception e) {
			// The failure is printed and rethrown unchanged. Steps already done, such as the tree
			// insert and the MBR block entry, are left in place.
			e.printStackTrace();
			throw e;
		}
	}

	private void insertTimeElementToNonLeafAR(XMLTimeElement xmlTimeElement,
			JoinIndexElement joinIndexElement) throws Exception {
		// All non-leaf time elements share this one tree, whatever their schema path.
		// joinIndexElement must be non-null, because its MBR id is set below.
		AR TARIndex4NonLeaf = (AR) this.TARIndex4NonLeaf;
		XMLElement parent = xmlTimeElement.getParentElement();
		String pathInfoString = "_NonLeaf";
		pathInfoString = pathInfoString.substring(1, pathInfoString.length());

		try {
			// The insert goes into the non-leaf tree, so both the MBR block entry and the link
			// type use the non-leaf tree's getType().
			Data insertedMbr = TARIndex4NonLeaf.insert(xmlTimeElement);

			parent.addToMbrBlock(TARIndex4NonLeaf.getType() + "="
					+ insertedMbr.getUniqueIdentifier());

			// The join element receives the parent's whole MBR block as it stands after this
			// append, not only the identifier just added.
			joinIndexElement.setMbrId(parent.getMbrBlock());

			long[] searchmrb = new long[8];

			Utils4TXML.SINGLETON.createSearchMBR(insertedMbr, searchmrb);

			MBRIndexElement mbrIndexElement = new MBRIndexElement(
					insertedMbr.getUniqueIdentifier(),
					insertedMbr.getXmlTimeElement());
			// The non-leaf MBR index is fetched once and reused by the non-leaf scan further down.
			MBRIndex mbrIndex4NonLeaf = (MBRIndex) mbrIndexMap.get(TARIndex4NonLeaf.getType());
			mbrIndex4NonLeaf.addMbrIndexElement(mbrIndexElement);
			// find overlapped MBRs with the inserted one(TAR Index).
			// one tarindex corresponding to one mbrindex
			Iterator tarIter = TARIndexMap.keySet().iterator();
			// Leaf trees cannot contain the new entry, which lives only in the non-leaf tree, so
			// every hit here is linked without a self check.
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

						// The hit's element is taken from the MBR index of the leaf tree that
						// returned it. Its back link names the non-leaf tree as the source.
						MBRIndex mbrIndex = (MBRIndex) mbrIndexMap.get(tarTree.getType());
						MBRIndexElement overlappedMBR = mbrIndex.getMbrElementWithTarPathAndMbrId(data
								.getUniqueIdentifier());
						overlappedMBR.addOverlappedMbr(TARIndex4NonLeaf
								.getType(), insertedMbr.getUniqueIdentifier());
					}
				}
			}

			// In the non-leaf tree the new entry does appear among the hits. Comparing identifiers
			// alone is enough, because every hit here comes from this single tree.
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

						// Both sides of this link use the non-leaf tree type, since both entries
						// sit in the non-leaf tree.
						overlappedMBR.addOverlappedMbr(TARIndex4NonLeaf
								.getType(), String.valueOf(insertedMbr
								.getUniqueIdentifier()));
					}
				}
			}

		} catch (Exception e) {
			// Printed and rethrown. The tree insert, the MBR block entry and the join element's
			// MBR id are not undone.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Same steps as the AR leaf insert, but written against the RStarTree package. Its Data and
	 * SortedLinList are spelled out in full because the ARStarTree classes of the same names are
	 * the ones imported.
	 */
	private void insertTimeElementToLeafDoubleR(XMLTimeElement xmlTimeElement) throws Exception{
		DoubleRTree TARIndex4NonLeaf = (DoubleRTree) this.TARIndex4NonLeaf;
		XMLElement parent = xmlTimeElement.getParentElement();
		String pathInfoString = parent.getSchemaPathInfoString();
		// A path with no registered tree leaves TARIndex null, and the getType call below throws
		// before any insert.
		DoubleRTree TARIndex = (DoubleRTree) TARIndexMap.get(pathInfoString);
		MBRIndex leafMbrIndex = (MBRIndex) mbrIndexMap.get(TARIndex.getType());
		
		try{
			src.indexStructures.RStarTree.Data insertedMbr = TARIndex.insert(xmlTimeElement);
			//Save mbr info: TARPath=mbrIdInTar
			parent.addToMbrBlock(TARIndex.getType() + "=" + insertedMbr.getUniqueIdentifier());
			//create the search mbr
			long[] searchmrb4AL = new long[8];
			long[] searchmrb4LD = new long[8];
			// DoubleR fills two eight-slot arrays, AL and LD, from the entry. Each range query
			// below also receives the entry's isAlive flag.
			Utils4TXML.SINGLETON.createSearchMBR(insertedMbr, searchmrb4AL, searchmrb4LD);
			
			//Add the inserted mbr to MBR Index
			MBRIndexElement mbrIndexElement = new MBRIndexElement(insertedMbr.getUniqueIdentifier(), insertedMbr.getXmlTimeElement());
			leafMbrIndex.addMbrIndexElement(mbrIndexElement);
			//Get overlapped mbr of this mbr in all the other TAR structures
			Iterator tarIter = TARIndexMap.keySet().iterator();
			while(tarIter.hasNext()){
				DoubleRTree tarTree = (DoubleRTree) TARIndexMap.get(tarIter.next());
				MBRIndex overlappedMBRIndex = (MBRIndex) mbrIndexMap.get(tarTree.getType());
				// Every leaf tree is queried with both boxes and the flag, including the tree that
				// now holds the new entry.
				List resultList = tarTree.rangeQuery(searchmrb4AL, searchmrb4LD, insertedMbr.isAlive());
				for(int j=0;j<resultList.size();j++){
					src.indexStructures.RStarTree.SortedLinList sortedLinList = (src.indexStructures.RStarTree.SortedLinList) resultList.get(j);
					for(int k=0;k<sortedLinList.myCount;k++){
						src.indexStructures.RStarTree.Data data = (src.indexStructures.RStarTree.Data) sortedLinList.get(k);
						// An entry without an identifier is named treeType_id before the
						// comparison. For example, type D and id 3 give D_3.
						if(data.getUniqueIdentifier()==null)
							data.setUniqueIdentifier(sortedLinList.getTreeType() + "_" + data.getId());
						//skip the inserted mbr itself
						if(data.getUniqueIdentifier().equals(insertedMbr.getUniqueIdentifier())
								&&tarTree.getType().equals(TARIndex.getType()))continue;
						mbrIndexElement.addOverlappedMbr(tarTree.getType(), data.getUniqueIdentifier());
						
						// The back link goes into the element that the hit's own tree registered
						// in its MBR index.
						MBRIndexElement overlappedMBR = overlappedMBRIndex.getMbrElementWithTarPathAndMbrId(data.getUniqueIdentifier());
						overlappedMBR.addOverlappedMbr(TARIndex.getType(), insertedMbr.getUniqueIdentifier());
					}
				}
			}
			//Get overlapped mbrs of this mbr in NonLeaf TAR Structure
			List resultList = TARIndex4NonLeaf.rangeQuery(searchmrb4AL, searchmrb4LD, insertedMbr.isAlive());
			for(int j=0;j<resultList.size();j++){
				src.indexStructures.RStarTree.SortedLinList sortedLinList = (src.indexStructures.RStarTree.SortedLinList) resultList.get(j);
				for(int k=0;k<sortedLinList.myCount;k++){
					src.indexStructures.RStarTree.Data data = (src.indexStructures.RStarTree.Data) sortedLinList.get(k);
					if(data.getUniqueIdentifier()==null)
						data.setUniqueIdentifier(sortedLinList.getTreeType() + "_" + data.getId());
					mbrIndexElement.addOverlappedMbr(TARIndex4NonLeaf.getType(), data.getUniqueIdentifier());
					
					MBRIndex mbrIndex4NonLeaf = (MBRIndex) mbrIndexMap.get(TARIndex4NonLeaf.getType());
					MBRIndexElement overlappedMBR = mbrIndex4NonLeaf.getMbrElementWithTarPathAndMbrId(data.getUniqueIdentifier());
					overlappedMBR.addOverlappedMbr(TARIndex.getType(), insertedMbr.getUniqueIdentifier());
				}
			}
			
		}catch (Exception e){
			// Logged and rethrown, with the tree insert and MBR block entry kept.
			e.printStackTrace();
			throw e;
		}
	}

	private void insertTimeElementToNonLeafDoubleR(XMLTimeElement xmlTimeElement, JoinIndexElement joinIndexElement) throws Exception{
		// Non-leaf counterpart of the DoubleR insert. The new entry, its MBR index element and its
		// self-skip all belong to the one non-leaf tree.
		DoubleRTree TARIndex4NonLeaf = (DoubleRTree) this.TARIndex4NonLeaf;
		XMLElement parent = xmlTimeElement.getParentElement();
		String pathInfoString = "_NonLeaf";
		pathInfoString = pathInfoString.substring(1, pathInfoString.length());
		try{
			src.indexStructures.RStarTree.Data insertedMbr = TARIndex4NonLeaf.insert(xmlTimeElement);
			//Save mbr info: TARPath=mbrIdInTar
			parent.addToMbrBlock(TARIndex4NonLeaf.getType() + "=" + insertedMbr.getUniqueIdentifier());
			//set joinIndexElement mbrId
			joinIndexElement.setMbrId(parent.getMbrBlock());
			
			//create the search mbr
			long[] searchmrb4AL = new long[8];
			long[] searchmrb4LD = new long[8];
			Utils4TXML.SINGLETON.createSearchMBR(insertedMbr, searchmrb4AL, searchmrb4LD);

			//Add the inserted mbr to MBR Index
			MBRIndexElement mbrIndexElement = new MBRIndexElement(insertedMbr.getUniqueIdentifier(), insertedMbr.getXmlTimeElement());
			MBRIndex mbrIndex4NonLeaf = (MBRIndex) mbrIndexMap.get(TARIndex4NonLeaf.getType());
			mbrIndex4NonLeaf.addMbrIndexElement(mbrIndexElement);
			//Get overlapped mbr of this mbr in all the other TAR structures
			Iterator tarIter = TARIndexMap.keySet().iterator();
			while(tarIter.hasNext()){
				DoubleRTree tarTree = (DoubleRTree) TARIndexMap.get(tarIter.next());
				// Leaf hits are linked both ways under the leaf tree's type and the non-leaf
				// tree's type, without a self check, since the entry is not in any leaf tree.
				List resultList = tarTree.rangeQuery(searchmrb4AL, searchmrb4LD, insertedMbr.isAlive());
				for(int j=0;j<resultList.size();j++){
					src.indexStructures.RStarTree.SortedLinList sortedLinList = (src.indexStructures.RStarTree.SortedLinList) resultList.get(j);
					for(int k=0;k<sortedLinList.myCount;k++){
						src.indexStructures.RStarTree.Data data = (src.indexStructures.RStarTree.Data) sortedLinList.get(k);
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
				src.indexStructures.RStarTree.SortedLinList sortedLinList = (src.indexStructures.RStarTree.SortedLinList) resultList.get(j);
				for(int k=0;k<sortedLinList.myCount;k++){
					src.indexStructures.RStarTree.Data data = (src.indexStructures.RStarTree.Data) sortedLinList.get(k);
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
			// Failures are printed and rethrown. Earlier steps, including setMbrId, remain
			// applied.
			throw e;
		}
	}

	/**
	 * Same sequence as the DoubleR leaf insert, with two search arrays and the isAlive flag. The
	 * difference is that TAR results are read as the imported ARStarTree Data and SortedLinList
	 * types.
	 */
	private void insertTimeElementToLeafTAR(XMLTimeElement xmlTimeElement) throws Exception{
		TAR TARIndex4NonLeaf = (TAR) this.TARIndex4NonLeaf;
		XMLElement parent = xmlTimeElement.getParentElement();
		String pathInfoString = parent.getSchemaPathInfoString();
		// An unknown schema path gives a null tree and throws on getType before insertion.
		TAR TARIndex = (TAR) TARIndexMap.get(pathInfoString);
		MBRIndex leafMbrIndex = (MBRIndex) mbrIndexMap.get(TARIndex.getType());
		
		try{
			Data insertedMbr = TARIndex.insert(xmlTimeElement);
			//Save mbr info: TARPath=mbrIdInTar
			parent.addToMbrBlock(TARIndex.getType() + "=" + insertedMbr.getUniqueIdentifier());
			//create the search mbr
			long[] searchmrb4AL = new long[8];
			long[] searchmrb4LD = new long[8];
			// AL and LD are both filled from the new entry. Every range query in this method
			// receives both arrays together with insertedMbr.isAlive().
			Utils4TXML.SINGLETON.createSearchMBR(insertedMbr, searchmrb4AL, searchmrb4LD);
			
			//Add the inserted mbr to MBR Index
			MBRIndexElement mbrIndexElement = new MBRIndexElement(insertedMbr.getUniqueIdentifier(), insertedMbr.getXmlTimeElement());
			leafMbrIndex.addMbrIndexElement(mbrIndexElement);
			//Get overlapped mbr of this mbr in all the other TAR structures
			Iterator tarIter = TARIndexMap.keySet().iterator();
			while(tarIter.hasNext()){
				TAR tarTree = (TAR) TARIndexMap.get(tarIter.next());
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
			// Printed and rethrown without undoing the tree insert or the MBR block entry.
			throw e;
		}
	}

	/**
	 * The TAR non-leaf insert follows the DoubleR non-leaf steps exactly, but uses the ARStarTree
	 * entry types.
	 */
	private void insertTimeElementToNonLeafTAR(XMLTimeElement xmlTimeElement, JoinIndexElement joinIndexElement) throws Exception{
		TAR TARIndex4NonLeaf = (TAR) this.TARIndex4NonLeaf;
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
			Utils4TXML.SINGLETON.createSearchMBR(insertedMbr, searchmrb4AL, searchmrb4LD);

			//Add the inserted mbr to MBR Index
			MBRIndexElement mbrIndexElement = new MBRIndexElement(insertedMbr.getUniqueIdentifier(), insertedMbr.getXmlTimeElement());
			MBRIndex mbrIndex4NonLeaf = (MBRIndex) mbrIndexMap.get(TARIndex4NonLeaf.getType());
			mbrIndex4NonLeaf.addMbrIndexElement(mbrIndexElement);
			//Get overlapped mbr of this mbr in all the other TAR structures
			Iterator tarIter = TARIndexMap.keySet().iterator();
			while(tarIter.hasNext()){
				TAR tarTree = (TAR) TARIndexMap.get(tarIter.next());
				// Leaf trees are searched with both boxes and the new entry's isAlive flag. Each
				// hit gets a two-way link with the non-leaf entry.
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
			// Rethrown after printing. Tree, MBR block and join element changes stay as they are.
			throw e;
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
	public List rangeQuery(String treeType, String elementType,
			Calendar VTL, Calendar VTH,
			Calendar TTL, Calendar TTH,
			Calendar ETL, Calendar ETH,
			Calendar ATL, Calendar ATH) {
		// -1 marks an absent bound. Each given Calendar becomes milliseconds since the epoch via
		// getTime().getTime().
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

		// The slots are laid out as low/high pairs in the order VT, TT, ET, AT. For example, VTL
		// null with VTH set gives slot 0 = -1 and slot 1 = VTH in milliseconds.
		long[] searchMrb = new long[] {
				VTLTime, VTHTime,
				TTLTime, TTHTime,
				ETLTime, ETHTime,
				ATLTime, ATHTime
		};

		// elementType must be non-null because equals is called on it. Only the exact string
		// "NonLeaf" selects the non-leaf tree; any other value uses TARIndexMap.get(treeType).
		if (!isType(Constants4TXML.MultiDimensionalIndexTypeAR)) {
			Object tarTree = elementType.equals("NonLeaf") ? TARIndex4NonLeaf : TARIndexMap.get(treeType);
			// Any kind that is neither AR nor DoubleR is cast to TAR here, matching the insert
			// fallback.
			if (isType(Constants4TXML.MultiDimensionalIndexTypeDoubleR))
				return ((DoubleRTree) tarTree).rangeQuery(searchMrb);
			return ((TAR) tarTree).rangeQuery(searchMrb);
		}
		AR TARIndex4NonLeaf = (AR) this.TARIndex4NonLeaf;
		List result = new ArrayList();

		// The AR kind makes the same choice between the non-leaf tree and the tree mapped to
		// treeType.
		if (elementType.equals("NonLeaf")) {
			result = TARIndex4NonLeaf.rangeQuery(searchMrb);
		} else {
			//otherwise query the leaf TAR structure of the given tree type
			AR arTree = (AR) TARIndexMap.get(treeType);
			result = arTree.rangeQuery(searchMrb);
		}
		return result;
	}

	/**
	 * The cast of the non-leaf field runs first and unconditionally. This overload therefore works
	 * only when the configured kind is AR; TAR or DoubleR trees fail with ClassCastException.
	 */
	public List rangeQueryWtihMBR(String treeType, String elementType,
			long[] searchMrb) {
		AR TARIndex4NonLeaf = (AR) this.TARIndex4NonLeaf;
		if (elementType.equals("NonLeaf")) {
			return TARIndex4NonLeaf.rangeQuery(searchMrb);
		} else {
			AR tarTree = (AR) TARIndexMap.get(treeType);
			return tarTree.rangeQuery(searchMrb);
		}
	}

	/**
	 * Like the single-array range query, this needs AR trees, because the non-leaf field is cast
	 * to AR before elementType is examined.
	 */
	public List matchQueryWithMBR(String treeType, String elementType,
			long[] searchMrb) {
		AR TARIndex4NonLeaf = (AR) this.TARIndex4NonLeaf;
		if (elementType.equals("NonLeaf")) {
			return TARIndex4NonLeaf.matchQuery(searchMrb);
		} else {
			AR tarTree = (AR) TARIndexMap.get(treeType);
			return tarTree.matchQuery(searchMrb);
		}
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
	public List rangeQueryWtihMBR(String treeType, String elementType, long[] searchMrbLD, long[] searchMrbAL){
			// Parameters arrive as LD then AL, while the tree methods receive AL then LD.
			if(isType(Constants4TXML.MultiDimensionalIndexTypeTAR)){
				TAR tarTree = (TAR) (elementType.equals("NonLeaf") ? TARIndex4NonLeaf : TARIndexMap.get(treeType));
				return tarTree.rangeQuery(searchMrbAL, searchMrbLD);
			}
			// Any configured kind other than TAR, AR included, is treated as DoubleR and cast
			// accordingly.
			DoubleRTree TARIndex4NonLeaf = (DoubleRTree) this.TARIndex4NonLeaf;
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
	public List matchQueryWithMBR(String treeType, String elementType, long[] searchMrbLD, long[] searchMrbAL){
			// Uses the same argument order as the two-array range query: the trees get AL first,
			// then LD.
			if(isType(Constants4TXML.MultiDimensionalIndexTypeTAR)){
				TAR tarTree = (TAR) (elementType.equals("NonLeaf") ? TARIndex4NonLeaf : TARIndexMap.get(treeType));
				return tarTree.matchQuery(searchMrbAL, searchMrbLD);
			}
			// Every kind except TAR reaches the DoubleRTree cast. An AR configuration therefore
			// fails here with ClassCastException.
			DoubleRTree TARIndex4NonLeaf = (DoubleRTree) this.TARIndex4NonLeaf;
			if(elementType.equals("NonLeaf")){
				return TARIndex4NonLeaf.matchQuery(searchMrbAL, searchMrbLD);
			}
			DoubleRTree tarTree = (DoubleRTree) TARIndexMap.get(treeType);
			return tarTree.matchQuery(searchMrbAL, searchMrbLD);
	}

}
