/*
 * Iterates over successive regex matches of find in str, returning each matched substring. next
 * must follow a true hasNext, because it reads the matcher state that find left.
 */
package com.siemens.tr.ik.helper;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringIterator implements Iterator {

	String str = null;
	String find = null;
	private Pattern pattern = null;
	private Matcher matcher = null;
	private int index =0;

	
	
	public StringIterator(String str, String find) {
		super();
		this.str = str;
		this.find = find;
		pattern = Pattern.compile(find);
		matcher = pattern.matcher(str);
		
	}
	
	public void remove() {}

	public boolean hasNext() {
		return index <= str.length() && matcher.find(index);
	}

	public Object next() {
		index = matcher.end();
		// An empty match would be found again at the same index, so the index moves one further.
		if (matcher.end() == matcher.start()) {
			index++;
		}
		return str.substring(matcher.start(), matcher.end());
	}

}
