/*
 * Creates empty entity lists through a shared instance; its protected constructor leaves room for
 * subclasses.
 */
package com.siemens.tr.ik.handlers;

public class EntityListFactory {

	public static final EntityListFactory SINGLETON = new EntityListFactory();

	protected EntityListFactory() {
	}

	public EntityList create() {
		return new EntityList();
	}
}
