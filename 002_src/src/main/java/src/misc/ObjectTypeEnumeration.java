/*
 * Lists five fixed object kinds as enum constants, in declaration order.
 */
package src.misc;

public enum ObjectTypeEnumeration {XMLTREE, XMLELEMENT, XMLATTRIBUTE, XMLVALUE, XMLTIMEELEMENT}
