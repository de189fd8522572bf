/*
 * Holds one page of entities as a plain list, along with flags telling whether pages exist before
 * and after it; the flags carry only what the filling code set and are never checked against the
 * list's contents.
 */
package com.siemens.tr.ik.handlers;

import java.util.ArrayList;

/**
 * One page of entities read from a result set.
 */
public class EntityList extends ArrayList {

	private int listPosition = 0;
	private ResultSetFactory factory;
	private boolean previous;
	private boolean next;

	public void incListPosition(int inc) {
		listPosition += inc;
	}

	public void setFactory(ResultSetFactory factory) {
		this.factory = factory;
	}

	public void setPrevious(boolean previous) {
		this.previous = previous;
	}

	public void setNext(boolean next) {
		this.next = next;
	}

	public boolean hasNext() {
		return next;
	}

	public boolean hasPrevious() {
		return previous;
	}
}
