package src.main;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import src.parser.myParser.XMLTreeWriter;

/**
 * The store of the sample record: output/test/data holds data/testSampleAnaesthesiaRecord.xml
 * alone, and the store program of a kind (TAR, AR or DoubleR) runs as a user runs it, in a JVM
 * of its own with 002_src as working directory.
 */
public class StoreFixture {

	public static final String SAMPLE = "testSampleAnaesthesiaRecord.xml";

	public static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			delete(children[i]);
		file.delete();
	}

	/** Runs the main class in a new JVM on the test classpath; returns what it printed. */
	public static String run(String mainClass, String... args) throws Exception {
		String[] command = new String[args.length + 4];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = mainClass;
		System.arraycopy(args, 0, command, 4, args.length);
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = process.getInputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;)
			out.write(buf, 0, n);
		assertEquals(mainClass + " failed:\n" + out, 0, process.waitFor());
		return out.toString();
	}

	/** A fresh store of the sample record, built by the kind's store program. */
	public static String storeSample(String kind) throws Exception {
		return store(kind, sample());
	}

	/** The text of the sample record. */
	public static String sample() throws Exception {
		return new String(Files.readAllBytes(new File("data//" + SAMPLE).toPath()));
	}

	/** A fresh store of the record text, alone in output/test/data, built by the kind's store program. */
	public static String store(String kind, String record) throws Exception {
		delete(new File("output//structure"));
		File data = new File("output//test//data");
		delete(data);
		data.mkdirs();
		Files.write(new File(data, SAMPLE).toPath(), record.getBytes());
		return run(storeClass(kind));
	}

	public static String storeClass(String kind) {
		return kind.equals("AR") ? "src.main.TXML_AR" : kind.equals("DoubleR") ? "src.main.TXML_DoubleR" : "src.main.TXML";
	}

	/** The stored store of the kind, loaded in this JVM. */
	public static TXML load(String kind) throws Exception {
		TXML txml = kind.equals("AR") ? new TXML_AR() : kind.equals("DoubleR") ? new TXML_DoubleR() : new TXML();
		txml.loadTXML4DefaultSchema();
		return txml;
	}

	/** Closes the storage file a load opened, so that a later store in this JVM opens its own. */
	public static void release() throws Exception {
		if (XMLTreeWriter.file != null)
			XMLTreeWriter.file.close();
		XMLTreeWriter.file = null;
	}
}
