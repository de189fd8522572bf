package com.siemens.tr.ik.classes;

/**
 * MasterTable13 is a db table.
 */
public abstract class MasterTable13 extends DbTable13 {
	/**
	 * @param newTableName java.lang.String
	 */
	public MasterTable13(String newTableName) {
		super(newTableName);
	}
}
