package src.dataGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import src.main.StoreFixture;

/**
 * The generator writes records 0 to 299 of each of the three templates into a fresh
 * output/test/data; record n shifts the template's times by n half hours and its numbers by the
 * amount of n's block, and numbers the patient id by n.
 */
public class AnaesthesiaDataGeneratorTest {

	@Test
	public void writesShiftedRecordsFromTheTemplates() throws Exception {
		File data = new File("output//test//data");
		StoreFixture.delete(data);
		AnaesthesiaDataGenerator.main(new String[0]);
		assertEquals(900, data.list().length);

		Document record = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(data, "data_2_45.xml"));
		assertEquals(6.8 + 3, Double.parseDouble(text(record, "VALUE", 0)), 1e-9);
		assertEquals("patient_2_45", text(record, "id", 0));
		assertEquals("02.11.1971", text(record, "dob", 0));
		assertTrue(text(record, "surgeonName", 0).startsWith("Doctor_"));
		Element vt = (Element) record.getElementsByTagName("VT").item(0);
		assertEquals("13.10.2006 14:30", vt.getAttribute("L"));
		assertEquals("13.10.2006 19:00", vt.getAttribute("H"));
		assertEquals("UC", ((Element) record.getElementsByTagName("TT").item(1)).getAttribute("H"));
	}

	private static String text(Document document, String tag, int i) {
		return document.getElementsByTagName(tag).item(i).getTextContent();
	}
}
