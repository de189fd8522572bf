/*
 * Works as a HashMap with lookups that fall back to a default value.
 */
package com.siemens.tr.ik.classes;

import java.util.HashMap;
import java.util.Map;

public class KeyObjects extends HashMap
{
	public KeyObjects()
	{
	}

	public KeyObjects(Map m)
	{
		super(m);
	}


	public Object get(Object key, Object defaultValue)
	{
		// Decided by containsKey, so a key mapped to null returns null, not the default.
		if(containsKey(key))
			return get(key);
		else
			return defaultValue;
	}
	
	public Object findKey(String key)
	{
		return get(key, "");
	}
	
	@Override
	public Object put(Object key, Object value)
	{
		return super.put(key, value);
	}
}
