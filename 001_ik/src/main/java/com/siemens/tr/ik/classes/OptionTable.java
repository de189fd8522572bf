package com.siemens.tr.ik.classes;

/**
 * Gives an abstract MasterTable14 base that only passes on the table name.
 */
public abstract class OptionTable extends MasterTable14 {
/**
 * @param newTableName java.lang.String
 */
protected OptionTable(String newTableName) {
	super(newTableName);
}
}
