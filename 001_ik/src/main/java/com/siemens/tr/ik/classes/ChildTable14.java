/*
 * Adds nothing to ChildTable13; its constructor is protected.
 */
package com.siemens.tr.ik.classes;

public abstract class ChildTable14 extends ChildTable13 {

	protected ChildTable14(String newTableName) {
		super(newTableName);
	}	

}
