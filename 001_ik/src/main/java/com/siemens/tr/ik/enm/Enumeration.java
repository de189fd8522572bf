/*
 * Contract for named constants: a name, a string form and equality.
 */
package com.siemens.tr.ik.enm;

public interface Enumeration {

    public String name();

    public String toString();

    public boolean equals(Object obj);

}
