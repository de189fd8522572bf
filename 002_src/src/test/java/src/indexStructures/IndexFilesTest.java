/*
 * Each test fills an index, writes it to a temporary file, opens a second index on the same file
 * and compares lookups with what was added. The MBR test adds 95 elements and the join test 45, so
 * the last partial batch of 40 is read back as well. openHandles counts the entries of
 * /proc/self/fd that resolve to a file, to show that reading leaves nothing open. report deletes
 * the HTML file beforehand, so the display methods' output is the only thing that can satisfy the
 * check.
 */
package src.indexStructures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import src.core.SchemaFileUtils;
import src.indexStructures.schema.Schema;

/**
 * The path, MBR and join indexes write their elements to fixed-length records (the MBR and join
 * indexes in batches of 40) and read back the same elements.
 */
public class IndexFilesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void pathIndex() throws Exception {
		String name = folder.newFile().getPath();
		PathIndex index = new PathIndex(name);
		// The node ids run from "1_5abcdd.b" to "1_5abcdd.k". The values are 400+i%5, so each of
		// 400..404 belongs to two elements: 402 belongs to i=2 and i=7.
		for (int i = 0; i < 10; i++)
			index.addElement(new PathIndexElement("1_5abcdd." + (char) ('b' + i), "{1=0a, 24=5abcdd.b}", "AL",
					new String[] { "5abcdd.b_T1", "null" }, new String[] { "3=AL_" + i, "NonLeaf=LD_" + i }, String.valueOf(400 + i % 5)));
		index.writeToDisk();

		PathIndex read = new PathIndex(name);
		read.readFromFile();
		// After readFromFile returns, no descriptor of this process points at the index file.
		assertEquals(0, openHandles(name));
		assertNull(read.getElementWithNodeId("1_5abcdd.z"));
		Vector found = read.getElementsWithValue("402");
		assertEquals(2, found.size());
		PathIndexElement element = read.getElementWithNodeId("1_5abcdd.i");
		// The second match for 402 is the element added at i=7, whose id ends in 'b'+7 = 'i' and
		// whose MBR ids end in _7.
		assertEquals(found.get(1), element);
		assertEquals("{1=0a, 24=5abcdd.b}", element.getPathInfo());
		assertEquals("AL", element.getStatus());
		assertEquals(Arrays.asList("5abcdd.b_T1", "null"), Arrays.asList(element.getTimeStamps()));
		assertEquals(Arrays.asList("3=AL_7", "NonLeaf=LD_7"), Arrays.asList(element.getMbrId()));
		assertEquals(10, read.getAllElements().size());

		File html = report("PathIndex.html");
		read.displayPathIndex();
		assertTrue(new String(Files.readAllBytes(html.toPath())).startsWith("<p><table>"));
	}

	@Test
	public void mbrIndex() throws Exception {
		String name = folder.newFile().getPath();
		MBRIndex index = new MBRIndex(name);
		// 95 elements make two full batches of 40 and one of 15.
		for (int i = 0; i < 95; i++) {
			MBRIndexElement element = new MBRIndexElement("AL_" + i, "1_4abbb.b_T" + i);
			// Every element overlaps two MBRs in tree "3" and one in "NonLeaf". AL_(i+1) is one
			// past the element's own id.
			element.addOverlappedMbr("3", "AL_" + (i + 1));
			element.addOverlappedMbr("3", "LD_" + i);
			element.addOverlappedMbr("NonLeaf", "AL_0");
			index.addMbrIndexElement(element);
		}
		index.writeToDisk();

		// No read method is called; lookups work straight after construction. The first lookup,
		// AL_94, lies in the partial last batch.
		MBRIndex read = new MBRIndex(name);
		assertEquals("1_4abbb.b_T94", read.getMbrElementWithTarPathAndMbrId("AL_94").getMbrTimeElementId());
		assertEquals(95, read.size());
		MBRIndexElement element = read.getMbrElementWithTarPathAndMbrId("AL_41");
		assertEquals("1_4abbb.b_T41", element.getMbrTimeElementId());
		// In the overlap string, ids of one tree are joined by ';' and trees by ','. The pieces
		// are compared as a set, so the order of trees is left open.
		assertEquals(new HashSet(Arrays.asList("3=AL_42;LD_41", "NonLeaf=AL_0")),
				new HashSet(Arrays.asList(element.getStrOverlappedMbrs().split(","))));
		assertNull(read.getMbrElementWithTarPathAndMbrId("AL_95"));
		assertEquals(0, openHandles(name));
		// A fresh empty file gives null for any id and leaves no handle open.
		MBRIndex empty = new MBRIndex(folder.newFile().getPath());
		assertNull(empty.getMbrElementWithTarPathAndMbrId("AL_0"));
		assertEquals(0, openHandles(empty.fileName));

		File html = report("MBRIndex.html");
		read.displayMBRIndex();
		assertTrue(new String(Files.readAllBytes(html.toPath())).startsWith("<p><table>"));

		// an overlap list longer than its field is not written
		MBRIndexElement large = new MBRIndexElement("AL_0", "1_4abbb.b_T0");
		// 400 overlaps exceed the element's field. The buffer holds exactly one record, and
		// writeToFile must throw IOException or the test fails.
		for (int i = 0; i < 400; i++)
			large.addOverlappedMbr("3", "AL_" + i);
		try {
			large.writeToFile(ByteBuffer.allocate(MBRIndexElement.mbrIndexElementTotalLength));
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void joinIndex() throws Exception {
		Schema schema = schema();
		String name = folder.newFile("joinIndex_1.txt").getPath();
		JoinIndex index = new JoinIndex(name);
		// The writer and the reader both get the schema, and every JoinIndexElement here is built
		// with it.
		index.setSchema(schema);
		// 45 elements fill one batch of 40 and five slots of a second.
		for (int i = 0; i < 45; i++)
			index.addElement(new JoinIndexElement(schema, "Drug", "1_5abcdb." + i, "{1=0a, 22=5abcdb." + i + "}",
					"AL", new String[] { "null" }, new String[] { "NonLeaf=AL_" + i }, null));
		index.writeToDisk();

		JoinIndex read = new JoinIndex(name);
		read.setSchema(schema);
		read.readIndexFromFile();
		// i takes 0, 22 and 44; the last lies in the second batch.
		for (int i = 0; i < 45; i += 22) {
			Vector found = read.getElementsWithNodeId("1_5abcdb." + i);
			assertEquals(1, found.size());
			JoinIndexElement element = (JoinIndexElement) found.get(0);
			assertEquals("Drug", element.getElementType());
			assertEquals("{1=0a, 22=5abcdb." + i + "}", element.getPathInfo());
			assertEquals(Arrays.asList("NonLeaf=AL_" + i), Arrays.asList(element.getMbrId()));
		}

		File html = report("JoinIndex.html");
		read.displayJoinIndex();
		assertTrue(new String(Files.readAllBytes(html.toPath())).startsWith("<p><table>"));
	}

	@Test
	public void joinIndexElementInstances() throws Exception {
		Schema schema = schema();
		JoinIndexElement element = new JoinIndexElement(schema, "Drug", "1_5abcdb.1", "{1=0a, 22=5abcdb.1}",
				"AL", new String[] { "null" }, new String[] { "NonLeaf=AL_1" }, null);
		// a sibling whose id only begins with the element's is no child of it
		element.addPathIndexInstances(new PathIndexElement("1_5abcdb.12", "{1=0a, 22=5abcdb.12}", "AL", null, null, "x"));
		assertEquals(0, element.getPathIndexInstancesHashMap().size());
		// This element is accepted because its path info lists "22=5abcdb.1", the parent's own
		// entry.
		element.addPathIndexInstances(new PathIndexElement("1_5abcdb.1a", "{1=0a, 22=5abcdb.1, 23=5abcdb.1a}", "AL", null, null, "x"));
		assertEquals(1, element.getPathIndexInstancesHashMap().size());

		// a path without instances is written and read back empty
		element.getPathIndexInstancesHashMap().clear();
		Vector instances = new Vector();
		// A path key with an empty vector must survive the write and read as "7" with no
		// instances.
		element.getPathIndexInstancesHashMap().put("7", instances);
		ByteBuffer record = ByteBuffer.allocate(JoinIndexElement.joinIndexElemenTotalLength);
		element.writeToFile(record);
		// The element is rebuilt from the raw record bytes with an empty map as its last argument.
		JoinIndexElement read = new JoinIndexElement(schema, record.array(), new HashMap());
		assertEquals("[7()]", read.getStrPathIndexInstances());
		assertEquals(new Vector(), read.getPathIndexInstancesHashMap().get("7"));

		// instances longer than their field are not written
		for (int i = 0; i < 400; i++)
			instances.add(new PathIndexElement("1_5abcdb.1." + i, "{1=0a}", "AL", null, null, "x"));
		try {
			element.writeToFile(ByteBuffer.allocate(JoinIndexElement.joinIndexElemenTotalLength));
			fail();
		} catch (IOException expected) {
		}
	}

	private static Schema schema() throws Exception {
		// Both paths are relative to the working directory; the schema is loaded from the sample
		// XSD.
		return new SchemaFileUtils(new File("output//structure//schemastore//schema.txt"))
				.loadSchema("data//SampleAnaesthesiaRecord.xsd");
	}

	/** The report file of that name, not yet written. */
	private static File report(String name) {
		File html = new File("output//test//result//" + name);
		// The parent directories are created first, so the display method has somewhere to write
		// and the delete cannot fail on a missing directory.
		html.getParentFile().mkdirs();
		html.delete();
		return html;
	}

	/** How many files this JVM holds open on the named file (Linux). */
	private static int openHandles(String name) throws IOException {
		// Entries in /proc/self/fd are links, so each is resolved and compared with the canonical
		// form of the index path.
		String path = new File(name).getCanonicalPath();
		File[] fds = new File("/proc/self/fd").listFiles();
		int count = 0;
		// listFiles gives null where /proc does not exist; the count then stays 0.
		for (int i = 0; fds != null && i < fds.length; i++) {
			try {
				// A descriptor closed between listing and resolving throws IOException and is
				// skipped.
				if (fds[i].getCanonicalPath().equals(path))
					count++;
			} catch (IOException closed) {
			}
		}
		return count;
	}
}
