/*
 * Defines the two mail body formats, plain text and HTML, as value-enumeration constants numbered
 * 0 and 1.
 */
package com.siemens.tr.ik.helper.msg;

import com.siemens.tr.ik.enm.ValueEnumeration;

public class MailFormat extends ValueEnumeration {

	public static final MailFormat PLAINTEXT = new MailFormat("PlainText", 0);
	public static final MailFormat HTML = new MailFormat("HTML", 1);
	
	
	public MailFormat(String name, int val) {
		super(name, val);
	}
}
