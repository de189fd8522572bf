package src.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StreamCorruptedException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import src.indexStructures.JoinIndexElement;
import src.indexStructures.MBRIndex;
import src.indexStructures.MultiDimensionalIndexes;
import src.indexStructures.PathIndex;
import src.indexStructures.PathIndexElement;
import src.indexStructures.schema.Schema;
import src.indexStructures.schema.SchemaManager;
import src.parser.Utils4TXML;
import src.parser.myParser.XMLElement;
import src.parser.myParser.XMLTimeElement;
import src.parser.myParser.XMLTimeType;
import src.parser.myParser.XMLTreeWriter;
import src.storageStructures.AddressTableFile;

/**
 * The store programs of the three index kinds store the sample record; what they
 * wrote is read back through the store's own readers and compared with the record.
 */
@RunWith(Parameterized.class)
public class TXMLTest {

	static final String WBC = "patient/surgery/preoperativePeriod/labResults/wbc";
	static final String SURGEON = "patient/surgery/intraoperativePeriod/surgeryInformation/surgeon/surgeonName";
	static final String DRUG = "patient/surgery/intraoperativePeriod/CaseData/Drugs/Drug/DrugName";

	@Parameters(name = "{0}")
	public static Object[] kinds() {
		return new Object[] { "TAR", "AR", "DoubleR" };
	}

	@Parameter
	public String kind;

	@After
	public void release() throws Exception {
		StoreFixture.release();
	}

	@Test
	public void storesTheRecordAndReadsItBack() throws Exception {
		StoreFixture.storeSample(kind);
		String index = kind.equals("AR") ? "ARIndex" : kind.equals("DoubleR") ? "DoubleRTreeIndex" : "TARIndex";
		assertTrue(new File("output//structure//" + index).list().length > 1);

		TXML txml = StoreFixture.load(kind);
		Schema schema = txml.getSchema();

		// the document, read back element by element from the storage file; a value and a time
		// element read at their addresses
		Element record = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("data//" + StoreFixture.SAMPLE)).getDocumentElement();
		XMLTreeWriter storage = txml.getXmlTreeWriter();
		assertStored(record, storage.readDocument(StoreFixture.SAMPLE).getRoot());
		AddressTableFile addresses = schema.getAddressTableFile();
		assertEquals("7.2", storage.readValueFromDisk(addresses.getAddressTable("4abbb.b_E", "1", addresses).getLocationStart()).getValue());
		assertEquals("12.10.2006 18:32", storage.readTimeElementFromDisk(addresses.getAddressTable("4abbb.b_T2", "1", addresses)
				.getLocationStart()).getTT().getLow().getValue());

		// path index: the value of wbc and its two time elements
		schema.loadPathIndexToMemory(WBC);
		PathIndex pathIndex = (PathIndex) schema.getPathIndicesInMemory().get(WBC);
		Vector wbc = pathIndex.getElementsWithValue("7.2");
		assertEquals(1, wbc.size());
		PathIndexElement element = (PathIndexElement) wbc.get(0);
		assertEquals("1_4abbb.b", element.getNodeId());
		assertEquals(Arrays.asList("4abbb.b_T1", "4abbb.b_T2"), filled(element.getTimeStamps()));

		// MBR index: each MBR id of wbc names one of its time elements
		Set timeElements = new TreeSet();
		List mbrIds = filled(element.getMbrId());
		for (int i = 0; i < mbrIds.size(); i++) {
			String[] mbr = ((String) mbrIds.get(i)).split("=");
			schema.loadMbrIndexToMemory(mbr[0]);
			timeElements.add(((MBRIndex) schema.getMbrIndicesInMemory().get(mbr[0]))
					.getMbrElementWithTarPathAndMbrId(mbr[1]).getMbrTimeElementId());
		}
		assertEquals(new TreeSet(Arrays.asList("1_4abbb.b_T1", "1_4abbb.b_T2")), timeElements);

		// the kind's index: an open box over wbc finds both time elements with their VT bounds;
		// the non-leaf index holds the root's time element for every inner element
		List wbcEntries = entries(new MultiDimensionalIndexes(schema).rangeQuery(WBC, "Leaf",
				null, null, null, null, null, null, null, null));
		String vt = " " + Utils4TXML.SINGLETON.convertToDate("12.10.2006 16:00").getTime()
				+ " " + Utils4TXML.SINGLETON.convertToDate("12.10.2006 20:30").getTime();
		assertEquals(new HashSet(Arrays.asList("1_4abbb.b_T1" + vt, "1_4abbb.b_T2" + vt)), new HashSet(wbcEntries));
		List nonLeaf = entries(new MultiDimensionalIndexes(schema).rangeQuery(null, "NonLeaf",
				null, null, null, null, null, null, null, null));
		assertEquals(18, nonLeaf.size());
		assertEquals(1, new HashSet(nonLeaf).size());

		// join index: from an ancestor to the values below it
		assertEquals(Arrays.asList("Doctor_A_0"), values(joined(schema, "1_2ab.c").getPathElements(SURGEON)));
		assertEquals(Arrays.asList("FENTANYL", "FENTANYL_1"), values(joined(schema, "1_3abc.d").getPathElements(DRUG)));

		// the non-leaf MBR index is built on the file that createMBRIndexFile names
		schema.createMBRIndexFile();
		String nonLeafFile = ((MBRIndex) schema.getMbrIndexFileMap().get("NonLeaf")).fileName;
		schema.constructMBRIndex();
		assertEquals(nonLeafFile, schema.getMBRIndex4NonLeaf().fileName);
	}

	@Test
	public void storeFailsOnADateItCannotIndex() throws Exception {
		// a leaf's (wbc) and the root's VT high without its time of day; the store ends with the
		// error of the insertion into the leaf or non-leaf index
		String record = StoreFixture.sample();
		String[] highs = { "H=\"12.10.2006 20:30\"", "H=\"12.10.2006 22:00\"" };
		String[] indexes = { "Leaf", "NonLeaf" };
		for (int i = 0; i < highs.length; i++) {
			String failure = null;
			try {
				StoreFixture.store(kind, record.replaceFirst(highs[i], "H=\"12.10.2006\""));
			} catch (AssertionError e) {
				failure = e.getMessage();
			}
			assertNotNull(highs[i], failure);
			String thrown = failure.substring(failure.indexOf("Exception in thread \"main\" java.text.ParseException"));
			assertEquals(thrown, thrown.indexOf("insertTimeElementTo"), thrown.indexOf("insertTimeElementTo" + indexes[i]));
		}
		StoreFixture.delete(new File("output//structure"));
	}

	@Test
	public void schemaManagerKeepsTheRecordAndRejectsACorruptStoredSchema() throws Exception {
		File xsd = new File("data//SampleAnaesthesiaRecord.xsd");
		assertEquals(99, new SchemaManager().loadSchema(xsd, true, 99).getRecordID());
		File stored = new File("output//structure//schemastore//SampleAnaesthesiaRecord_99.xso");
		stored.getParentFile().mkdirs();
		Files.write(stored.toPath(), "no schema".getBytes());
		try {
			new SchemaManager().createSchema(xsd, 99);
			fail("a corrupt stored schema was read");
		} catch (StreamCorruptedException e) {
		} finally {
			stored.delete();
		}
	}

	/** The filled slots of a block: they end at the first "null". */
	private static List filled(String[] block) {
		List filled = new ArrayList();
		for (int i = 0; i < block.length && !block[i].equals("null"); i++)
			filled.add(block[i]);
		return filled;
	}

	private JoinIndexElement joined(Schema schema, String nodeId) throws Exception {
		Vector elements = schema.getJoinIndex().getElementsWithNodeId(nodeId);
		assertEquals(1, elements.size());
		return (JoinIndexElement) elements.get(0);
	}

	private static List values(List pathIndexElements) {
		assertNotNull(pathIndexElements);
		List values = new ArrayList();
		for (int i = 0; i < pathIndexElements.size(); i++)
			values.add(((PathIndexElement) pathIndexElements.get(i)).getValue());
		return values;
	}

	/** "timeElementId VTlow VThigh" of every entry of the result lists of either R-tree kind. */
	private static List entries(List resultLists) {
		List entries = new ArrayList();
		for (int i = 0; i < resultLists.size(); i++) {
			Object list = resultLists.get(i);
			if (list instanceof src.indexStructures.RStarTree.SortedLinList) {
				src.indexStructures.RStarTree.SortedLinList l = (src.indexStructures.RStarTree.SortedLinList) list;
				for (int k = 0; k < l.myCount; k++)
					entries.add(l.get(k).getXmlTimeElement() + " " + l.get(k).data[0] + " " + l.get(k).data[1]);
			} else {
				src.indexStructures.ARStarTree.SortedLinList l = (src.indexStructures.ARStarTree.SortedLinList) list;
				for (int k = 0; k < l.myCount; k++)
					entries.add(l.get(k).getXmlTimeElement() + " " + l.get(k).data[0] + " " + l.get(k).data[1]);
			}
		}
		return entries;
	}

	/** The stored element holds the name, value, time elements and children of the record's element. */
	private static void assertStored(Element expected, XMLElement actual) {
		assertEquals(expected.getTagName(), actual.getName());
		List children = new ArrayList();
		List times = new ArrayList();
		String value = null;
		for (Node n = expected.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals("VALUE"))
				value = n.getTextContent();
			else if (n instanceof Element && ((Element) n).getTagName().equals("TimeElement"))
				times.add(n);
			else if (n instanceof Element)
				children.add(n);
			else if (n.getTextContent().trim().length() > 0)
				value = n.getTextContent().trim();
		}
		String name = expected.getTagName();
		assertEquals(name, value, actual.getValue() == null ? null : actual.getValue().getValue());
		assertEquals(name, times.size(), actual.getTimeElements().size());
		for (int i = 0; i < times.size(); i++) {
			XMLTimeElement timeElement = (XMLTimeElement) actual.getTimeElements().get(i);
			String[] types = { "VT", "TT", "ET", "AT" };
			XMLTimeType[] stored = { timeElement.getVT(), timeElement.getTT(), timeElement.getET(), timeElement.getAT() };
			for (int t = 0; t < types.length; t++) {
				Element range = (Element) ((Element) times.get(i)).getElementsByTagName(types[t]).item(0);
				assertEquals(name + " " + types[t], range.getAttribute("L"), stored[t].getLow().getValue());
				assertEquals(name + " " + types[t], range.getAttribute("H"), stored[t].getHigh().getValue());
			}
		}
		assertEquals(name, children.size(), actual.getChildElements().size());
		for (int i = 0; i < children.size(); i++)
			assertStored((Element) children.get(i), (XMLElement) actual.getChildElements().get(i));
	}
}
