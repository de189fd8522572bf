/*
 * Groups rows. Each row's rendering is concatenated and put in place of %data%, and the default
 * pattern adds a trailing newline. As a FormatElement it replaces %key% in a report template.
 */
package com.siemens.tr.ik.report;

import java.util.Collection;

public class Table extends CompositeReplicable implements FormatElement {

	public static Pattern DEFAULT_PATTERN = Pattern.createPattern("%data%\n");
	
	public static void setDefaultPattern(Pattern pattern){
		DEFAULT_PATTERN = pattern;
	}
	
	private String key;

	public Table(Pattern pattern, String key, Collection data) {
		this.key = key;
		this.pattern = pattern;
		setData(data);
	}

	public Table(String key, Collection data) {
		this(DEFAULT_PATTERN,key,data);
	}

	public void setData(Row[] data) {
		setDataArray(data);
	}

	public String find() {
		return "%" + key + "%";
	}

}
