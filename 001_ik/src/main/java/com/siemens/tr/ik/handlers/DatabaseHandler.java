package com.siemens.tr.ik.handlers;

public interface DatabaseHandler {

	/**
	 * @return the table's columns as a select list
	 */
	public String getFieldsAsString();
}
