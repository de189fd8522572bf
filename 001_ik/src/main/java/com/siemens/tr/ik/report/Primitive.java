/*
 * Simplest FormatElement: a fixed key, matched exactly as given with no added percent signs, is
 * replaced by a fixed value.
 */
package com.siemens.tr.ik.report;

public class Primitive implements FormatElement {

	private String key;
	private String value;

	public Primitive(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String replace() {
		return value;
	}

	public String find() {
		return key;
	}
}
