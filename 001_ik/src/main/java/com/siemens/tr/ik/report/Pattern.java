/*
 * Immutable wrapper for a template string; instances come only from createPattern because the
 * constructor is private.
 */
package com.siemens.tr.ik.report;

public class Pattern {

	private String value;

	private Pattern(String value) {
		this.value = value;
	}

	public String toString() {
		return value();
	}

	public String value() {
		return value;
	}

	public static Pattern createPattern(String value) {
		return new Pattern(value);
	}
}
