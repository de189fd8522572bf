/*
 * Holds the configuration values and objects that concrete validators receive through the two init
 * methods.
 */
package com.siemens.tr.ik.validator;

public abstract class BaseValidator implements Validator {

	protected String[] params = null;//fieldNames

	protected Object[] objects = null;

	public void initParams(String[] params) {
		this.params = params;
	}

	public void initObjects(Object[] objects) {
		this.objects = objects;
	}

}
