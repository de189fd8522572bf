/*
 * Each test swaps System.out to capture a main's output and compares it with fixed text, except
 * TAR's timing, which is only checked against a floor. The file-writing mains are checked against
 * the id the file implies, and the file is put back afterwards.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import src.core.CollectionFileUtils;
import src.core.SchemaFileUtils;
import src.indexStructures.TARIndex.TAR;
import src.indexStructures.schema.Schema;
import src.misc.Path;
import src.parser.Utils4TXML;
import src.storageStructures.NodeType;

/**
 * The mains of the components that no other test covers, run in this JVM from 002_src as a user
 * runs them, each checked on what it prints.
 */
public class MainsTest {

	/**
	 * Lets a lambda that throws checked exceptions stand for a main call.
	 */
	interface Main {
		void run() throws Exception;
	}

	/** Runs main and returns what it printed. */
	static String printed(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			main.run();
		} finally {
			// Restored in finally, so a failing main does not leave later tests printing into the
			// buffer.
			System.setOut(out);
		}
		// Line endings are normalized so the expected strings with \n match on any platform.
		return buf.toString().replace("\r\n", "\n");
	}

	@Test
	public void path() throws Exception {
		String labels = "a1\nb1\nc2\nd1\ne2\nf2\ng1\nh2\n";
		String suffixes = "a.b.~c.d.~e.~f.g.~h\nb.~c.d.~e.~f.g.~h\n~c.d.~e.~f.g.~h\nd.~e.~f.g.~h\n"
				+ "~e.~f.g.~h\n~f.g.~h\ng.~h\n~h\n";
		assertEquals(labels + "a.b.~c.d.~e.~f.g.~h\n" + suffixes, printed(() -> Path.main(new String[0])));
	}

	@Test
	public void nodeTypeAndUtils() throws Exception {
		assertEquals("value = [A1, B2, C1]\ns = {A=A1, B=B2, C=C1}\n", printed(() -> NodeType.main(new String[0])));
		assertEquals("{A=A1, B=B2, C=C1}\n", printed(() -> Utils4TXML.main(new String[0])));
		String tar = printed(() -> TAR.main(new String[0]));
		// substring(13) skips the 13 characters of "difference = "; the number left must be at
		// least 25.
		assertTrue(tar, tar.startsWith("difference = ") && Long.parseLong(tar.trim().substring(13)) >= 25);
	}

	@Test
	public void schema() throws Exception {
		String[] lines = printed(() -> Schema.main(new String[0])).split("\n");
		assertEquals("Schema File index is constructed", lines[0]);
		Map ids = Utils4TXML.SINGLETON.createLinkedHashMap(lines[1]);
		// The second printed line is read back into a map keyed by id, 29 entries in all.
		assertEquals(29, ids.size());
		assertEquals("patient", ids.get("0"));
		assertEquals("wbc", ids.get("4"));
		assertEquals("surgeonName", ids.get("12"));
		assertEquals("EstimatedBloodLossAmount", ids.get("28"));
	}

	@Test
	public void schemaAndCollectionFiles() throws Exception {
		insertsNextId(new File("output//structure//schemastore//schema.txt"), "data//SampleAnaesthesiaRecord.xsd",
				() -> SchemaFileUtils.main(new String[0]));
		insertsNextId(new File("output//structure//collection//collection.txt"), "sample_document",
				() -> CollectionFileUtils.main(new String[0]));
	}

	/** main appends "name;id" to file with the next id and prints the id; file is restored after. */
	private static void insertsNextId(File file, String name, Main main) throws Exception {
		// Null when the file is missing, so finally deletes the file main creates instead of
		// restoring it.
		byte[] before = file.exists() ? Files.readAllBytes(file.toPath()) : null;
		try {
			// Largest id in the file, 0 when the file is absent or blank; lines "a;3" and "b;7"
			// give 7, so main must print 8.
			int last = 0;
			if (before != null)
				for (String line : new String(before).split("\n"))
					if (line.trim().length() > 0)
						last = Math.max(last, Integer.parseInt(line.trim().split(";")[1]));
			String id = printed(main).trim();
			assertEquals(String.valueOf(last + 1), id);
			List lines = Files.readAllLines(file.toPath());
			assertEquals(name + ";" + id, lines.get(lines.size() - 1));
		} finally {
			if (before != null)
				Files.write(file.toPath(), before);
			else
				file.delete();
		}
	}
}
