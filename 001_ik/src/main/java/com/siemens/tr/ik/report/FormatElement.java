/*
 * Pairs a search token with the text Report.run substitutes for it.
 */
package com.siemens.tr.ik.report;

public interface FormatElement {

	public String find();
	public String replace();
}
