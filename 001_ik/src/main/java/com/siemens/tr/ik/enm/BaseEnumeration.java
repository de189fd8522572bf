/*
 * Gives named enumeration constants a name and a string form, and records every instance it
 * constructs in one static set that all subclasses share.
 */
package com.siemens.tr.ik.enm;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseEnumeration
	implements Enumeration, Serializable {
	private String name;
	/**
	 * Every instance built by this constructor is added here; equality is Object identity, so two
	 * constants with the same name are both kept.
	 */
	protected static Set INSTANCES = new HashSet();

	protected BaseEnumeration(String name) {
		this.name = name;
		INSTANCES.add(this);
	}

	public String name() {
		return this.name;
	}

	public String toString() {
		return this.name();
	}
}
