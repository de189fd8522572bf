package com.siemens.tr.ik.classes;

/**
 * DbTable14 is db table - also java class.
 * DbTable14 subclasses are like java beans.
 */
public abstract class DbTable14 extends DbTable13 {
	protected DbTable14(String newTableName) {
		super(newTableName);
	}

}
