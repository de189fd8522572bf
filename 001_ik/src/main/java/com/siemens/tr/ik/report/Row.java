/*
 * Table row that renders its cells through its pattern and can also serve as a top-level
 * FormatElement. It is located by its key wrapped in percent signs, so key rows gives %rows%.
 */
package com.siemens.tr.ik.report;

import java.util.Collection;

public class Row extends CompositeReplicable implements FormatElement{

	public static Pattern DEFAULT_PATTERN = Pattern.createPattern("<TR class=%class%>%data%</TR>");

	public static void setDefaultPattern(Pattern pattern){
		DEFAULT_PATTERN = pattern;
	}
	
	private String key;
	
	public Row(String key, Collection data){
		this(DEFAULT_PATTERN,key,data);
	}

	public Row(Pattern pattern, String key, Collection data) {
		this.key = key;
		this.pattern = pattern;
		setData(data);
	}

	public void setData(Column[] data) {
		setDataArray(data);
	}

	public String find() {
		return "%" + key + "%";
	}
}
