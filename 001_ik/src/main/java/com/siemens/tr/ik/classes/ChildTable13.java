package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.helper.StringUtils;

public abstract class ChildTable13 extends DbTable13 {

	private long masterId = -1;
	  
	public ChildTable13(String newTableName) {

		super(newTableName);

		setMasterId(-1);
	}

	public long getMasterId() {
		return (masterId);
	}

  public void setMasterId(long newMasterId) {
    masterId = newMasterId;
  }

  /**
   * Sets the master id from a string; -1 if it cannot be parsed.
   * 
   * @param newMasterId
   */
  public void setMasterId(String newMasterId) {

    masterId = StringUtils.str2Long(newMasterId, -1);

    return;

  }
  
}
