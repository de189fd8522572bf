package com.siemens.tr.ik.classes;

/**
 * Gives an abstract DbTable12 base that only passes on the table name.
 */
public abstract class MasterTable12 extends DbTable12
{
	public MasterTable12(String newTableName)
	{
		super(newTableName);
	}
}
