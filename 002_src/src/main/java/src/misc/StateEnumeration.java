/*
 * Defines a fixed set of parser states as shared instances of a class whose only constructor is
 * private, so no other states can be created and states can be compared by identity. Each state
 * holds its number as a string; toString returns that string and getValue parses it, so CDATA
 * gives 16.
 */
package src.misc;

/**
 *
 * Defines constants for possible parser states.
 */
public class StateEnumeration {

    public static final StateEnumeration
        TEXT = new StateEnumeration("1"),
        ENTITY = new StateEnumeration("2"),
        OPEN_TAG = new StateEnumeration("3"),
        CLOSE_TAG = new StateEnumeration("4"),
        START_TAG = new StateEnumeration("5"),
        ATTRIBUTE_LVALUE = new StateEnumeration("6"),
        QUOTE = new StateEnumeration("7"),
        IN_TAG = new StateEnumeration("8"),
        ATTRIBUTE_EQUAL = new StateEnumeration("9"),
        ATTRIBUTE_RVALUE = new StateEnumeration("10"),
        DONE = new StateEnumeration("11"),
        SINGLE_TAG = new StateEnumeration("12"),
        COMMENT = new StateEnumeration("13"),
        DOCTYPE = new StateEnumeration("14"),
        PRE = new StateEnumeration("15"),
        CDATA = new StateEnumeration("16");

    private String name = "";

    private StateEnumeration(String setName) { name = setName; }

    public String toString() { return name; }

    /** convert string value to integer */
    public int getValue() {
	return Integer.parseInt(name);
    }
}
