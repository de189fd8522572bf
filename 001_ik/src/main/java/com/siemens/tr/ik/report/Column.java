/*
 * Renders one table cell by putting the cell's text in place of %data% in its pattern. Without an
 * explicit pattern it uses a shared static default that callers can swap.
 */
package com.siemens.tr.ik.report;

import com.siemens.tr.ik.helper.StringUtils;

public class Column extends Replicable {

	/**
	 * Shared and mutable; a change affects only Columns built later with the one-argument
	 * constructor, because each Column captures its pattern when constructed.
	 */
	public static Pattern DEFAULT_PATTERN = Pattern.createPattern("<TD>%data%</TD>");

	public static Pattern getDefaultPattern() {
		return DEFAULT_PATTERN;
	}

	public static void setDefaultPattern(Pattern pattern) {
		DEFAULT_PATTERN = pattern;
	}

	private String data;

	public Column(String data) {
		this(DEFAULT_PATTERN, data);
	}

	public Column(Pattern pattern, String data) {
		setData(data);
		this.pattern = pattern;
	}

	public Object data() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String replace() {
		return StringUtils.replace(pattern().value(), "%data%", data().toString());
	}
}
