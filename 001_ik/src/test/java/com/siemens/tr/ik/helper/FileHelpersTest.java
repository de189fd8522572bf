/*
 * Exercises the file and zip helpers on a small tree that is rebuilt in a JUnit temporary folder
 * before each test. The tree holds a.txt, sub/b.txt and sub/deep/c.dat, and c.dat holds raw bytes
 * up to 255 so copies can be checked byte for byte. Results are read back through the same helpers
 * or through plain java.io and java.util.zip, so each write helper is checked against its reader
 * and against the platform.
 */
package com.siemens.tr.ik.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Files and zip.
 */
public class FileHelpersTest {

	/**
	 * JUnit creates this folder before each test and deletes it afterwards; copy destinations are
	 * placed under its root beside root, outside the tree being copied.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Top of the sample tree; tree() builds it again before every test.
	 */
	private File root;

	@Before
	public void tree() throws Exception {
		root = tmp.newFolder("root");
		// mkdirs creates sub and sub/deep in one call, so the folders exist before write2File
		// writes into them.
		new File(root, "sub/deep").mkdirs();
		// root + "/a.txt" uses File.toString, so the string is the file's path inside the
		// temporary folder.
		FileUtils.write2File(root + "/a.txt", "alpha\nbeta\n");
		FileUtils.write2File(root + "/sub/b.txt", "b");
		// Byte overload; (byte) 255 is stored as -1, the top byte value, which the copy test later
		// compares byte for byte.
		FileUtils.write2File(root + "/sub/deep/c.dat", new byte[] {0, 1, 2, (byte) 255});
	}

	@Test
	public void writeThenReadGivesTheSameText() throws Exception {
		assertEquals("alpha\nbeta\n", FileUtils.readFile(root + "/a.txt"));
		// Both readers must return identical text for the same file, trailing newline included.
		assertEquals("alpha\nbeta\n", Utils.readFile(root + "/a.txt"));
	}

	@Test
	public void listAllFilesListsEachFileOnce() {
		List all = FileUtils.listAllFiles(root, null);
		// Five entries: the three files plus the folders sub and sub/deep, with root itself not
		// listed; the set-size check rules out any entry appearing twice.
		assertEquals(5, all.size());
		assertEquals(5, new HashSet(all).size());
		// The filter keeps folders and names starting with b, so a.txt and c.dat are dropped even
		// though c.dat lies under a kept folder.
		assertEquals(Set.of(new File(root, "sub"), new File(root, "sub/deep"), new File(root, "sub/b.txt")),
				new HashSet(FileUtils.listAllFiles(root, f -> f.isDirectory() || f.getName().startsWith("b"))));
	}

	@Test
	public void copyDirectoryCopiesTheWholeTreeAndCopyFilesOnlyTheTopFiles() throws Exception {
		File dest = new File(tmp.getRoot(), "copy");
		FileUtils.copyDirectory(root, dest);
		// Comparing sets of relative paths checks the layout; the byte comparison below checks the
		// content of the deepest file.
		assertEquals(names(root), names(dest));
		assertArrayEquals(new byte[] {0, 1, 2, (byte) 255}, readBytes(new File(dest, "sub/deep/c.dat")));

		File flat = new File(tmp.getRoot(), "flat");
		// copyFiles takes only the files directly in root, so flat ends up with a.txt alone and no
		// sub folder.
		FileUtils.copyFiles(root, flat);
		assertArrayEquals(new String[] {"a.txt"}, flat.list());
	}

	@Test
	public void copyCreatesMissingParentFolders() throws Exception {
		// Neither x nor x/y exists yet, so copy has to create both.
		File dest = new File(tmp.getRoot(), "x/y/a.txt");
		FileUtils.copy(new File(root, "a.txt"), dest);
		assertEquals("alpha\nbeta\n", FileUtils.readFile(dest.getPath()));
	}

	@Test
	public void copyFileCopiesAndReplacesTheTarget() throws Exception {
		File target = new File(tmp.getRoot(), "copied/b.txt");
		// The parent is made by hand so that stale content can be placed in the target first.
		target.getParentFile().mkdirs();
		FileUtils.write2File(target.getPath(), "old");
		// The old target content is replaced, and the source keeps its text.
		assertTrue(FileUtils.copyFile(root + "/sub/b.txt", target.getPath()));
		assertEquals("b", FileUtils.readFile(root + "/sub/b.txt"));
		assertEquals("b", FileUtils.readFile(target.getPath()));
		// Array form copies each source/destination pair and returns true here.
		assertTrue(FileUtils.copyFiles(new FileUtils.FilePair[] {new FileUtils.FilePair(root + "/a.txt", tmp.getRoot() + "/copied/a.txt")}));
		assertEquals("alpha\nbeta\n", FileUtils.readFile(root + "/a.txt"));
		// A missing source gives false, not an exception.
		assertFalse(FileUtils.copyFile(root + "/missing.txt", target.getPath()));
	}

	@Test
	public void copyReportsAWriteError() {
		File full = new File("/dev/full"); // a device that takes no data: each write fails as on a full disk
		// Assume skips the test on systems without this device instead of failing it.
		Assume.assumeTrue(full.exists());
		// The IOException from the failed write must reach the caller.
		assertThrows(IOException.class, () -> FileUtils.copy(new File(root, "a.txt"), full));
	}

	@Test
	public void deleteFileRemovesAWholeTree() {
		// Removes a folder that still holds nested folders and files, and reports true.
		assertTrue(FileUtils.deleteFile(root));
		assertFalse(root.exists());
	}

	@Test
	public void zipFileStoresTheFileNextToIt() throws Exception {
		// The zip goes beside the source with its extension swapped: a.txt becomes a.zip.
		File zip = ZipUtils.zipFile(new File(root, "a.txt"));
		assertEquals(new File(root, "a.zip"), zip);
		// entries flattens each entry into name then content, so this is one entry named a.txt
		// with no folder part.
		assertEquals(List.of("a.txt", "alpha\nbeta\n"), entries(zip));
	}

	@Test
	public void zipFilesStoresEveryFileAndNamesTheZipAfterTheFirst() throws Exception {
		// With null as the first argument, the zip is named after the first file and placed in its
		// folder: sub/b.txt gives sub/b.zip.
		File zip = ZipUtils.zipFiles(null, new File[] {new File(root, "sub/b.txt"), new File(root, "a.txt")});
		assertEquals(new File(root, "sub/b.zip"), zip);
		// Entries follow the array order and store bare file names, not paths relative to root.
		assertEquals(List.of("b.txt", "b", "a.txt", "alpha\nbeta\n"), entries(zip));
		// An empty file array yields null instead of an empty zip.
		assertNull(ZipUtils.zipFiles(null, new File[0]));
	}

	/**
	 * Makes each listed path relative to dir, so two trees in different places compare equal when
	 * their layouts match.
	 */
	private Set names(File dir) {
		Set names = new HashSet();
		for (Object f : FileUtils.listAllFiles(dir, null)) {
			names.add(dir.toPath().relativize(((File) f).toPath()).toString());
		}
		return names;
	}

	private static byte[] readBytes(File f) throws Exception {
		try (FileInputStream in = new FileInputStream(f)) {
			return in.readAllBytes();
		}
	}

	private static List entries(File zip) throws Exception {
		List l = new ArrayList();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
				// Appends the entry name, then its bytes as text in the platform charset, giving
				// name1, content1, name2, content2, ….
				l.addAll(Arrays.asList(e.getName(), new String(in.readAllBytes())));
			}
		}
		return l;
	}
}
