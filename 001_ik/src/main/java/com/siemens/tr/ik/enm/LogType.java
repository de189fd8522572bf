/*
 * Three log operation constants, INSERT=1, UPDATE=2 and DELETE=3, looked up by number or by name
 * through maps cached under LogType.class.
 */
package com.siemens.tr.ik.enm;

import java.util.Map;

public class LogType extends ValueEnumeration
{
	public static final LogType INSERT = new LogType("INSERT",1);
	public static final LogType UPDATE = new LogType("UPDATE",2);
	public static final LogType DELETE = new LogType("DELETE",3);
	public static final LogType[] values = {INSERT,UPDATE,DELETE};

	public LogType(String name, int val)
	{
		super(name,val);
	}

	/**
	 * Boxes value to match the Integer keys that putInto writes; getByValue(2) gives UPDATE, and
	 * an unknown value gives null.
	 */
	public static final LogType getByValue(int value)
	{
		Map valueMap =  getValueMap(LogType.class,values);
		return (LogType) valueMap.get(new Integer(value));
	}

	public static final LogType getByName(String name)
	{
		Map nameMap =  getNameMap(LogType.class,values);
		return (LogType) nameMap.get(name);
	}
}
