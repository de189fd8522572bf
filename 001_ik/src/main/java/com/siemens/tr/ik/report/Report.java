/*
 * Builds report text from the format's template by applying each FormatElement's find and replace
 * in turn, so later elements work on the output of earlier ones. Elements come from setElements if
 * it was called, otherwise from the subclass's buildElements. Both run and saveTo trigger that
 * build.
 */
package com.siemens.tr.ik.report;

import com.siemens.tr.ik.helper.FileUtils;
import com.siemens.tr.ik.helper.StringUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class Report {

	private Format format;
	protected Collection elems;

	public Report(Format format) {
		this.format = format;
	}

	public void setElements(Collection elems) {
		this.elems = elems;
	}

	protected Collection elems() throws ReportException {
		if (elems == null)
			elems = Arrays.asList(buildElements());
		return elems;
	}

	public Format format() {
		return format;
	}

	public void saveTo(File file) throws ReportException {
		String rep = run();
		try {
			FileUtils.write2File(file.toString(), rep);
		} catch (Exception e) {
			//TODO log error
			throw new ReportSaveException("Unable to save report : " + e.getMessage());
		}
	}

	public String run() throws ReportException {
		String text = format.data();
		for (Iterator it = elems().iterator(); it.hasNext();) {
			FormatElement el = (FormatElement)it.next();
			String find = el.find();
			String replace = el.replace();
			// Order matters: if a replacement contains a later element's token, that later element
			// substitutes it too.
			text = StringUtils.replace(text, find, replace);
		}
		return text.toString();
	}

	public abstract FormatElement[] buildElements() throws ReportException;

	protected FormatElement[] toArray(Collection formatElements) {
		FormatElement[] res = new FormatElement[formatElements.size()];
		res = (FormatElement[])formatElements.toArray(res);
		return res;
	}
}
