/*
 * Holds a report template whose text is read once, from a file, when the format is created; Report
 * uses that text as the start of its substitutions.
 */
package com.siemens.tr.ik.report;

import com.siemens.tr.ik.helper.FileUtils;

import java.io.File;

public class Format {

	private String format;

	private Format(String format) {
		this.format = format;
	}

	private Format(File format) throws Exception {
		this(FileUtils.readFile(format.toString()));
	}

	public static Format createFormat(File format) throws Exception {
		return new Format(format);
	}

	public String data() {
		return format;
	}

	public String toString() {
		return data();
	}
}
