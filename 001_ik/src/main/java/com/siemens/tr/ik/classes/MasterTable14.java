package com.siemens.tr.ik.classes;

/**
 * Gives an abstract MasterTable13 base that only passes on the table name.
 */
public abstract class MasterTable14 extends MasterTable13 {
	protected MasterTable14(String newTableName) {
		super(newTableName);
	}

}
