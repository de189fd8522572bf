/*
 * Loads the anaesthesia schema once, then checks the XMLTree that Parser builds: the names,
 * labels, values, schema paths and time elements of the sample record, the errors on malformed
 * text, and the handling of comments, CDATA and character references. Small records go through
 * parse, which writes them to a file and reads them back. The last test stores a changed sample
 * through StoreFixture with the TAR kind.
 */
package src.parser.myParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import src.core.SchemaFileUtils;
import src.indexStructures.schema.Schema;
import src.main.StoreFixture;
import src.parser.XMLParserEncodingException;

/**
 * The parser reads a record with the schema into a labelled tree of elements, values and time
 * elements, and rejects malformed text.
 */
public class ParserTest {

	static Schema schema;

	@BeforeClass
	public static void loadSchema() throws Exception {
		// The schema is static state shared by all tests. It is read from paths relative to the
		// working directory, so the tests must run from the module root.
		schema = new SchemaFileUtils(new File("output//structure//schemastore//schema.txt"))
				.loadSchema("data//SampleAnaesthesiaRecord.xsd");
	}

	@Test
	public void readsTheSampleRecord() throws Exception {
		Parser parser = new Parser(schema);
		parser.readXMLFile(new File("data//" + StoreFixture.SAMPLE));
		XMLTree tree = parser.getXmlTree();
		assertEquals(33, tree.getNumberOfElements());

		XMLElement root = tree.getRoot();
		assertEquals("patient", root.getName());
		assertEquals("0a", root.getLabel());
		XMLTimeElement recordTime = (XMLTimeElement) root.getTimeElements().get(0);
		assertEquals("12.10.2006 22:00", recordTime.getVT().getHigh().getValue());

		// Taking child 0 four times from the root follows surgery, preoperativePeriod, labResults
		// and wbc, as the schema path asserted below confirms.
		XMLElement wbc = child(child(child(child(root, 0), 0), 0), 0);
		assertEquals("wbc", wbc.getName());
		assertEquals("4abbb.b", wbc.getLabel());
		assertEquals("7.2", wbc.getValue().getValue());
		assertEquals("patient/surgery/preoperativePeriod/labResults/wbc", wbc.getSchemaPathInfoString());
		// getPathInfo gives the labels from the root down to the element itself. Each asserted
		// label starts with its depth, from 0 for the root to 4 for wbc.
		assertEquals(Arrays.asList("0a", "1a.b", "2ab.b", "3abb.b", "4abbb.b"), new ArrayList(wbc.getPathInfo().values()));

		// a time element with a closed TT is logically deleted, one until changed is alive
		assertEquals(2, wbc.getTimeElements().size());
		XMLTimeElement deleted = (XMLTimeElement) wbc.getTimeElements().get(0);
		XMLTimeElement alive = (XMLTimeElement) wbc.getTimeElements().get(1);
		assertEquals("4abbb.b_T1", deleted.getLabel());
		assertEquals("LD", deleted.getStatus());
		assertEquals("16.10.2006 19:30", deleted.getTT().getHigh().getValue());
		assertEquals("12.10.2006 17:00", deleted.getAT().getLow().getValue());
		assertEquals("4abbb.b_T2", alive.getLabel());
		assertEquals("AL", alive.getStatus());
		assertEquals("12.10.2006 18:32", alive.getTT().getLow().getValue());
		assertEquals("UC", alive.getTT().getHigh().getValue());

		// Indexes 0, 1, 2, 0 lead through surgery, intraoperativePeriod and its third child to
		// Drugs. The second drug's second child, at depth 6, holds 10, and its label starts with
		// 6.
		XMLElement drugs = child(child(child(child(root, 0), 1), 2), 0);
		assertEquals("Drugs", drugs.getName());
		assertEquals("FENTANYL", child(child(drugs, 0), 0).getValue().getValue());
		assertEquals("10", child(child(drugs, 1), 1).getValue().getValue());
		assertEquals("6abcdbc.c", child(child(drugs, 1), 1).getLabel());
	}

	@Test
	public void rejectsMalformedRecords() throws Exception {
		// A closing tag that does not match the open element and a text that ends with open
		// elements must both throw, not give a partial tree.
		assertThrows(XMLParserEncodingException.class, () -> parse("mismatched.xml", "<patient><surgery></patient>"));
		assertThrows(XMLParserEncodingException.class, () -> parse("unclosed.xml", "<patient><surgery>"));
	}

	@Test
	public void readsCommentsCdataAndCharacterReferences() throws Exception {
		// The comment must not become a child, so the root keeps one child. &#x41; (hex) and &#66;
		// (decimal) give AB, and the CDATA keeps its < as text.
		XMLElement root = parse("content.xml", "<patient><!-- record --><surgery><intraoperativePeriod><patientInformation>"
				+ "<id>&#x41;&#66;</id><dob><![CDATA[1<2]]></dob></patientInformation></intraoperativePeriod></surgery></patient>").getRoot();
		assertEquals(1, root.getChildElements().size());
		XMLElement information = child(child(child(root, 0), 0), 0);
		assertEquals("AB", child(information, 0).getValue().getValue());
		assertEquals("1<2", child(information, 1).getValue().getValue());
	}

	@Test
	public void readsElementsWithManyChildrenAttributesAndTimeElements() throws Exception {
		StringBuilder text = new StringBuilder("<patient a1='1' a2='2' a3='3' a4='4' a5='5' a6='6'>");
		for (int i = 0; i < 6; i++)
			text.append("<TimeElement><VT L='12.10.2006 16:00' H='12.10.2006 20:30'></VT></TimeElement>");
		for (int i = 0; i < 26; i++)
			text.append("<surgery></surgery>");
		XMLElement root = parse("many.xml", text.append("</patient>").toString()).getRoot();
		assertEquals(6, root.getAttributes().size());
		assertEquals(6, root.getTimeElements().size());
		assertEquals(26, root.getChildElements().size());
		// childElementBlock holds each child's label at that child's index; here it is checked at
		// the 26th child, index 25.
		assertEquals(child(root, 25).getLabel(), root.childElementBlock[25]);
	}

	@Test
	public void buildsAnElementWithAValueInCode() throws Exception {
		// setCurrentNode is static, so it is cleared first to keep a node left over from an
		// earlier test in this JVM out of this build.
		Parser.setCurrentNode(null);
		assertEquals("value1", new Parser("root").addElement("element1", "value1").getValue());
	}

	@Test
	public void storesAnEmptyLeafAndSixTimeElementsOfOneElement() throws Exception {
		String record = StoreFixture.sample();
		String timeElement = "<TimeElement><VT L=\"12.10.2006 16:00\" H=\"12.10.2006 20:30\"></VT><TT L=\"12.10.2006 18:32\" H=\"UC\"></TT>"
				+ "<ET L=\"12.10.2006 16:00\" H=\"12.10.2006 20:30\"></ET><AT L=\"12.10.2006 18:20\" H=\"UC\"></AT></TimeElement>";
		// The sample's wbc already has two time elements, as readsTheSampleRecord asserts. Four
		// more make six, and emptying the dob gives an empty leaf.
		record = record.replace("</wbc>", timeElement + timeElement + timeElement + timeElement + "</wbc>");
		String printed = StoreFixture.store("TAR", record.replace("<dob>15.03.1960</dob>", "<dob></dob>"));
		// store returns the printed output of the run, so a failure shows up as the word Exception
		// in that text, which is also the assertion message.
		assertFalse(printed, printed.contains("Exception"));
	}

	/**
	 * The writer is closed before parsing so the whole text is on disk. mkdirs is needed because
	 * output/test may not exist yet.
	 */
	private static XMLTree parse(String name, String text) throws Exception {
		File file = new File("output//test//" + name);
		file.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(file)) {
			out.write(text);
		}
		Parser parser = new Parser(schema);
		parser.readXMLFile(file);
		return parser.getXmlTree();
	}

	private static XMLElement child(XMLElement element, int i) {
		return (XMLElement) element.getChildElements().get(i);
	}
}
