/*
 * Writes and reads a whole text file in one call, converting with the platform default charset;
 * writing replaces any earlier content.
 */
package com.siemens.tr.ik.dummy;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Text file helpers behind FileUtils (platform encoding).
 */
public class _FileUtils {

	public static void write2File(String fileName, String txt) throws Exception {
		Files.write(Paths.get(fileName), txt.getBytes());
	}

	public static String readFile(String fileName) throws Exception {
		return new String(Files.readAllBytes(Paths.get(fileName)));
	}
}
