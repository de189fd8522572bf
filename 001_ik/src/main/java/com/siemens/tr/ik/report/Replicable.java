/*
 * Base of renderable report parts; subclasses set the pattern in their constructors.
 */
package com.siemens.tr.ik.report;

public abstract class Replicable {
	protected Pattern pattern;
	
	public Pattern pattern(){
		return pattern;
	}
	
	public abstract String replace();
	
	public abstract Object data();
}
