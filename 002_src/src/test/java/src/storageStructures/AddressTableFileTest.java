package src.storageStructures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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
		assertEquals(3, table.getFileHeader().getNumOfPages());
		assertFound(table, "node0", 0);
		assertFound(table, "node200", 200);
		assertFound(table, "node399", 399);
		assertNull(table.getAddressTable("node400", "7", table));
		assertNull(table.getAddressTable("node5", "8", table));
		table.close();

		AddressTableFile reopened = new AddressTableFile(name, false);
		assertFound(reopened, "node176", 176);
		assertFound(reopened, "node398", 398);
		reopened.close();
	}

	private static void assertFound(AddressTableFile table, String node, int i) {
		AddressTable found = table.getAddressTable(node, "7", table);
		assertEquals(node, 1000L * i, found.getLocationStart());
		assertEquals(node, 1000L * i + 523, found.getLocationEnd());
	}
}
