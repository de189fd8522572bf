package com.siemens.tr.ik.enm;

/**
 * A TypedValuable is (obviously) an object with value of a known type.
 * 
 */
public interface TypedValuable extends Comparable {
	/**
	 * @return Value of this object.
	 */
	public Object value();

	/**
	 * @return Type of the value.
	 */
	public Class type();

	/**
	 * tests if the object and some thing equals: <br>
	 * - If other is a TypedValuable, tests if the types are equals by
	 * <code> this.type().equals(other.type())</code> , then tests values are
	 * equal by <code>this.value().equals(other.value())</code> - If other is
	 * not a TypeValuable given other is tested against this objects value:
	 * <code>this.value().equals(other)</code>
	 * 
	 * @param obj
	 * @return If other is null always <code>false</code> is returned
	 */
	public boolean equals(Object obj);

	/**
	 * tests if the object and some thing equals such that the types are equal -
	 * tests if the types are equals by
	 * <code> this.type().equals(other.type())</code> , then tests values are
	 * equal by <code>this.value().equals(other.value())</code>
	 * 
	 * @param other
	 * @return If 'other' is null always <code>false</code> is returned.
	 */

	public boolean equals(TypedValuable other);

}
