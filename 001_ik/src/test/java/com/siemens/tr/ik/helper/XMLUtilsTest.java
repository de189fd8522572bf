/*
 * Writes a small menu document to a temporary file before each test and runs XPath look-ups
 * through the XMLUtils singleton, either on the file or from a node, checking text, attributes,
 * and the empty results for missing parts.
 */
package com.siemens.tr.ik.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XPath and element look-ups on an XML file.
 */
public class XMLUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File xml;

	@Before
	public void file() throws Exception {
		xml = tmp.newFile("menu.xml");
		// Two item elements with ids and a nested group/name, so paths of depth one and two can be
		// checked.
		FileUtils.write2File(xml.getPath(), "<menu><item id=\"1\">one</item><item id=\"2\">two</item><group><name>deep</name></group></menu>");
	}

	@Test
	public void evaluateSelectsNodesFromAFile() throws Exception {
		NodeList items = XMLUtils.SINGLETON.evaluate(xml, "/menu/item");
		assertEquals(2, items.getLength());
		// item(1) is the second match, counted from zero; a missing attribute gives an empty
		// string, not null.
		assertEquals("two", XMLUtils.SINGLETON.getNodeText(items.item(1)));
		assertEquals("2", XMLUtils.SINGLETON.getAttributeString(items.item(1), "id"));
		assertEquals("", XMLUtils.SINGLETON.getAttributeString(items.item(1), "missing"));
	}

	@Test
	public void lookUpsWalkFromANode() throws Exception {
		Node menu = XMLUtils.SINGLETON.evaluate(xml, "/menu").item(0);
		// Paths are taken relative to the node passed in.
		assertEquals("one", XMLUtils.SINGLETON.getNodeText(XMLUtils.SINGLETON.getNodeList(menu, "item[@id='1']").item(0)));
		assertEquals("deep", XMLUtils.SINGLETON.getNodeText(menu, "group/name"));
		assertEquals("", XMLUtils.SINGLETON.getNodeText(menu, "missing"));
		// getContent counts from 1, so 2 picks the second item.
		assertEquals("two", XMLUtils.SINGLETON.getNodeText(XMLUtils.SINGLETON.getContent(menu, "item", 2)));
		// The element has no CDATA section, and its plain text is returned.
		assertEquals("deep", XMLUtils.SINGLETON.getNodeCDATA(menu, "group/name"));
	}

	@Test
	public void malformedXmlGivesNoNodes() throws Exception {
		FileUtils.write2File(xml.getPath(), "<menu><item>");
		// A parse failure yields null rather than an exception.
		assertNull(XMLUtils.SINGLETON.evaluate(xml, "/menu"));
	}

	/**
	 * A missing file, unlike malformed content, is thrown to the caller.
	 */
	@Test(expected = FileNotFoundException.class)
	public void missingFileIsReported() throws Exception {
		XMLUtils.SINGLETON.evaluate(new File(tmp.getRoot(), "none.xml"), "/menu");
	}
}
