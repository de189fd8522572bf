package com.siemens.tr.ik.classes;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
* Adapter to enable {@code Iterator}s to be used in {@code Enumeration}-based APIs.
*/

public class IteratorEnumeration implements Enumeration
{
	private final Iterator iterator;
	/** Constructs an {@code Enumeration} from the given {@code Collection}. */
	public IteratorEnumeration(Collection collection)
	{
		this(collection.iterator());
	}
	
	/** Constructs an {@code Enumeration} from the given {@code Iterator}. */
	public IteratorEnumeration(Iterator iterator)
	{
		this.iterator = iterator;
	}

	/* (non-Javadoc)
	 * @see java.util.Enumeration#nextElement()
	 */
	public Object nextElement()
	{
		return iterator.next();
	}

	/* (non-Javadoc)
	 * @see java.util.Enumeration#hasMoreElements()
	 */
	public boolean hasMoreElements()
	{
		return iterator.hasNext();
	}
}
