/*
 * Fills address table files with AddressTable records whose location starts at 1000 times i and
 * ends 523 later. It then looks them up across pages, on one page and by document id, both on a
 * fresh file and after reopening it.
 */
package src.storageStructures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import src.misc.Page;

/**
 * The address table keeps one record per stored node on pages of 8192 bytes (177 records a page)
 * and finds a node of a document on any page, the last one too, also after reopening the file.
 */
public class AddressTableFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void findsRecordsOnEveryPage() throws Exception {
		String name = folder.newFile().getPath();
		AddressTableFile table = new AddressTableFile(name, true);
		for (int i = 0; i < 400; i++)
			table.addAddressTable(new AddressTable("7", "node" + i, 1000L * i, 1000L * i + 523));
		// 400 records at 177 a page fill pages of 177, 177 and 46 records, so three pages.
		assertEquals(3, table.getFileHeader().getNumOfPages());
		assertFound(table, "node0", 0);
		assertFound(table, "node200", 200);
		assertFound(table, "node399", 399);
		assertNull(table.getAddressTable("node400", "7", table));
		// The lookup misses both for a node that was never added and for an existing node under
		// another document id.
		assertNull(table.getAddressTable("node5", "8", table));
		table.close();

		AddressTableFile reopened = new AddressTableFile(name, false);
		// node176 is the last record of the first page, and node398 sits on the third page.
		assertFound(reopened, "node176", 176);
		assertFound(reopened, "node398", 398);
		reopened.close();
	}

	@Test
	public void listsAndFindsRecordsOnAPage() throws Exception {
		AddressTableFile table = new AddressTableFile(folder.newFile().getPath(), true);
		for (int i = 0; i < 180; i++)
			table.addAddressTable(new AddressTable(i % 2 == 0 ? "7" : "8", "node" + i, 1000L * i, 1000L * i + 523));
		Page page = table.readPage(table.getFileHeader().length());

		AddressTable found = table.getAddressTable("node3", "8", page);
		assertEquals(3000L, found.getLocationStart());
		assertEquals(3523L, found.getLocationEnd());
		List onPage = table.getAddressTableByDocId("8", page);
		// The first page holds records 0 to 176. The odd ones, 1 to 175, belong to document 8,
		// which makes 88, and the third of them is node5.
		assertEquals(88, onPage.size());
		assertEquals(5000L, ((AddressTable) onPage.get(2)).getLocationStart());
		assertEquals(5523L, ((AddressTable) onPage.get(2)).getLocationEnd());
		List all = table.getAddressTableByDocID("8", table);
		// Across both pages all 90 odd records are found; the last is node179.
		assertEquals(90, all.size());
		assertEquals(179523L, ((AddressTable) all.get(89)).getLocationEnd());
		// The byte at header length plus 8 plus one record size is the document id of node1, the
		// second record on the first page.
		assertEquals("8", new String(table.read(table.getFileHeader().length() + 8 + AddressTable.DEFAULT_SIZE, 1)));
		table.close();
	}

	private static void assertFound(AddressTableFile table, String node, int i) {
		AddressTable found = table.getAddressTable(node, "7", table);
		assertEquals(node, 1000L * i, found.getLocationStart());
		assertEquals(node, 1000L * i + 523, found.getLocationEnd());
	}
}
