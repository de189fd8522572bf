/*
 * Transaction entity that can also reset itself to defaults.
 */
package com.siemens.tr.ik.classes;

public interface CommandEntity extends TransactionEntity{
	
	public void setDefaults();

}
