package src.indexStructures;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import src.indexStructures.ARIndex.AR;
import src.indexStructures.DoubleRTree.DoubleRTree;
import src.indexStructures.TARIndex.TAR;
import src.lsdx.NodeIdentifier;
import src.main.StoreFixture;
import src.parser.Utils4TXML;
import src.parser.myParser.XMLElement;
import src.parser.myParser.XMLTimeElement;
import src.parser.myParser.XMLTimeRange;
import src.parser.myParser.XMLTimeType;
import src.parser.myParser.XMLTree;

/**
 * The three temporal indexes store the VT, TT, ET and AT ranges of time elements as boxes and
 * find them with range boxes (overlap) and match boxes (equal bounds); an open bound is -1 for
 * TAR and AR and 0 or the maximum date for the double R-tree. TAR and the double R-tree keep
 * alive elements (TT or AT until changed) and logically deleted ones in two trees. Answers are
 * the same after the index is saved and opened again.
 */
public class TemporalIndexesTest {

	static final String DIR = "output//test//temporal//";

	/** LD: TT and AT closed; AL1 and AL2: alive; AL2 a day later */
	static XMLTimeElement ld, al1, al2;

	@BeforeClass
	public static void timeElements() {
		StoreFixture.delete(new File(DIR));
		new File(DIR).mkdirs();
		XMLTree tree = new XMLTree();
		XMLElement wbc = new XMLElement(tree);
		wbc.setName("wbc");
		wbc.setTreeLabel("1");
		wbc.setNodeIdentifier(new NodeIdentifier(null));
		ld = timeElement(wbc, "1", "12.10.2006 16:00", "12.10.2006 20:30", "12.10.2006 16:05", "16.10.2006 19:30", "12.10.2006 17:00", "12.10.2006 18:20");
		al1 = timeElement(wbc, "2", "12.10.2006 16:00", "12.10.2006 20:30", "12.10.2006 18:32", "UC", "12.10.2006 18:20", "UC");
		al2 = timeElement(wbc, "3", "13.10.2006 10:00", "13.10.2006 11:00", "13.10.2006 10:00", "UC", "13.10.2006 10:00", "UC");
	}

	@Test
	public void tar() throws Exception {
		TAR tar = new TAR(DIR + "TARIndex_1_5.txt", 1, false);
		tar.insert(ld);
		tar.insert(al1);
		tar.insert(al2);
		long[] open = bounds(-1, -1);
		long[] evening = open.clone();
		evening[0] = time("12.10.2006 19:00");
		evening[1] = time("12.10.2006 21:00");
		tar.saveToFile();
		for (TAR index : new TAR[] { tar, new TAR(DIR + "TARIndex_1_5.txt", 1, true) }) {
			assertEquals(ids(ld, al1, al2), ids(index.rangeQuery(open, open)));
			assertEquals(ids(ld, al1), ids(index.rangeQuery(evening, evening)));
			// the front tree holds the alive ones, the rear tree the logically deleted one
			assertEquals(ids(al1), ids(index.rangeQuery(evening, bounds(-5, -5))));
			long[] deletedAt = open.clone();
			deletedAt[3] = time("16.10.2006 19:30");
			assertEquals(ids(ld), ids(index.matchQuery(bounds(-5, -5), deletedAt)));
			// the filtered lists keep their tree types
			List matched = index.matchQuery(open, open);
			assertEquals("LD", ((src.indexStructures.ARStarTree.SortedLinList) matched.get(0)).getTreeType());
			assertEquals("AL", ((src.indexStructures.ARStarTree.SortedLinList) matched.get(1)).getTreeType());
		}
	}

	@Test
	public void ar() throws Exception {
		AR ar = new AR(DIR + "ARIndex_1_5.txt", 1, false);
		ar.insert(ld);
		ar.insert(al1);
		ar.insert(al2);
		long[] open = bounds(-1, -1);
		long[] from = open.clone();
		from[2] = time("13.10.2006 00:00");
		ar.saveToFile();
		for (AR index : new AR[] { ar, new AR(DIR + "ARIndex_1_5.txt", 1, true) }) {
			assertEquals(ids(ld, al1, al2), ids(index.rangeQuery(open)));
			// an alive TT lasts to the maximum date
			assertEquals(ids(ld, al1, al2), ids(index.rangeQuery(from)));
			from[3] = time("13.10.2006 09:00");
			assertEquals(ids(ld, al1), ids(index.rangeQuery(from)));
			from[3] = -1;
			long[] startsAt = open.clone();
			startsAt[2] = time("12.10.2006 18:32");
			assertEquals(ids(al1), ids(index.matchQuery(startsAt)));
			assertEquals("AR", ((src.indexStructures.ARStarTree.SortedLinList) index.matchQuery(startsAt).get(0)).getTreeType());
		}
	}

	@Test
	public void doubleRTree() throws Exception {
		DoubleRTree tree = new DoubleRTree(DIR + "DoubleRTreeIndex_1_5.txt", 1, false);
		tree.insert(ld);
		tree.insert(al1);
		tree.insert(al2);
		long max = Utils4TXML.SINGLETON.maxDate().getTime();
		long[] open = bounds(0, max);
		long[] evening = open.clone();
		evening[0] = time("12.10.2006 19:00");
		evening[1] = time("12.10.2006 21:00");
		tree.saveToFile();
		for (DoubleRTree index : new DoubleRTree[] { tree, new DoubleRTree(DIR + "DoubleRTreeIndex_1_5.txt", 1, true) }) {
			assertEquals(ids(ld, al1, al2), ids(index.rangeQuery(open, open)));
			assertEquals(ids(ld, al1), ids(index.rangeQuery(evening, evening)));
			long[] availableFrom = open.clone();
			availableFrom[6] = time("12.10.2006 18:20");
			assertEquals(ids(al1), ids(index.matchQuery(availableFrom, bounds(-5, -5))));
			assertEquals(ids(), ids(index.matchQuery(bounds(-5, -5), availableFrom)));
			List matched = index.matchQuery(open, open);
			assertEquals("LD", ((src.indexStructures.RStarTree.SortedLinList) matched.get(0)).getTreeType());
			assertEquals("AL", ((src.indexStructures.RStarTree.SortedLinList) matched.get(1)).getTreeType());
		}
	}

	private static long[] bounds(long low, long high) {
		long[] box = new long[8];
		for (int i = 0; i < box.length; i++)
			box[i] = i % 2 == 0 ? low : high;
		return box;
	}

	private static long time(String date) throws Exception {
		return Utils4TXML.SINGLETON.convertToDate(date).getTime();
	}

	private static TreeSet ids(XMLTimeElement... timeElements) {
		TreeSet ids = new TreeSet();
		for (int i = 0; i < timeElements.length; i++)
			ids.add("1_" + timeElements[i].getLabel());
		return ids;
	}

	/** Time element ids of the entries of the result lists of either R-tree package. */
	private static TreeSet ids(List resultLists) {
		TreeSet ids = new TreeSet();
		for (int i = 0; i < resultLists.size(); i++) {
			Object list = resultLists.get(i);
			if (list instanceof src.indexStructures.RStarTree.SortedLinList) {
				src.indexStructures.RStarTree.SortedLinList l = (src.indexStructures.RStarTree.SortedLinList) list;
				for (int k = 0; k < l.myCount; k++)
					ids.add(l.get(k).getXmlTimeElement());
			} else {
				src.indexStructures.ARStarTree.SortedLinList l = (src.indexStructures.ARStarTree.SortedLinList) list;
				for (int k = 0; k < l.myCount; k++)
					ids.add(l.get(k).getXmlTimeElement());
			}
		}
		return ids;
	}

	/** A time element of parent as the parser builds it; dates are VT, TT and AT lows and highs, ET is VT. */
	private static XMLTimeElement timeElement(XMLElement parent, String localId, String... dates) {
		XMLTimeElement timeElement = new XMLTimeElement();
		timeElement.setParentElement(parent);
		timeElement.setLabel(parent.getLabel(), localId);
		parent.addTimeElement(timeElement);
		String[] types = { "VT", "TT", "ET", "AT" };
		int[] at = { 0, 2, 0, 4 };
		for (int t = 0; t < types.length; t++) {
			XMLTimeType type = new XMLTimeType();
			type.setType(types[t]);
			type.setParent(timeElement);
			timeElement.addTimeType(type);
			for (int r = 0; r < 2; r++) {
				XMLTimeRange range = new XMLTimeRange();
				range.setType(r == 0 ? "L" : "H");
				type.addTimeRange(range);
				range.setParentTimeType(type);
				range.setValue(dates[at[t] + r]);
			}
		}
		return timeElement;
	}
}
