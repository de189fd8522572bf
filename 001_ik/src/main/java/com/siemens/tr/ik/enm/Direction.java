/*
 * Two direction constants, UP with value 1 and DOWN with value -1, listed in values in that order.
 */
package com.siemens.tr.ik.enm;

public class Direction extends ValueEnumeration
{
	public static final int UP_VALUE = 1;
	public static final int DOWN_VALUE = -1;
	public static final Direction UP = new Direction("UP",UP_VALUE);
	public static final Direction DOWN = new Direction("DOWN",DOWN_VALUE);
	public static final Direction[] values = {UP,DOWN};

	/**
	 * Public, so further instances can be made, and each one is added to the shared instance set.
	 */
	public Direction(String name, int val)
	{
		super(name,val);
	}
}
