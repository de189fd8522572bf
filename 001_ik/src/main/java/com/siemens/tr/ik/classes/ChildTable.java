/*
 * Table entity that adds a master id, -1 when unset, linking a row to its parent record.
 */
package com.siemens.tr.ik.classes;

public abstract class ChildTable extends DbTable {

	private long masterId = -1;
	  
	public ChildTable(String newTableName) {
		super(newTableName);
	}

	public long getMasterId() {
		return (masterId);
	}

	public void setMasterId(long newMasterId) {
		 masterId = newMasterId;
	 }
  
}
