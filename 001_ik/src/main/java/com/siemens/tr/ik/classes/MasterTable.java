package com.siemens.tr.ik.classes;

/**
 * Gives an abstract DbTable base that only passes on the table name.
 */
public abstract class MasterTable extends DbTable {
/**
 * @param newTableName java.lang.String
 */
public MasterTable(String newTableName) {
	super(newTableName);
}
}
