/*
 * Gives a DbTable12 with two master ids, each defaulting to -1, meaning not set.
 */
package com.siemens.tr.ik.classes;

public abstract class RelationTable12 extends DbTable12
{
	private long master1Id = -1;
	private long master2Id = -1;

	public RelationTable12(String newTableName)
	{
		super(newTableName);
	}

	public long getMaster1Id()
	{
		return master1Id;
	}

	public long getMaster2Id()
	{
		return master2Id;
	}

	public void setMaster1Id(long newMaster1Id)
	{
		master1Id = newMaster1Id;
	}

	public void setMaster2Id(long newMaster2Id)
	{
		master2Id = newMaster2Id;
	}
}
