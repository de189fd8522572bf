/*
 * Provides a closed set of 36 shared constants, one per upper-case letter A to Z and one per digit
 * 0 to 9, each carrying a one-character label. The constructor is private, so code outside this
 * class cannot create more instances. Because equals is not overridden, both == and equals compare
 * by identity. Both toString and getValue return the label.
 */
package src.misc;

public class IdentifierEnumeration {
    /**
     * Each constant is created once when the class is initialised, and for letters the field name
     * and the label are the same, e.g. A has the label "A".
     */
    public static final IdentifierEnumeration A = new IdentifierEnumeration("A");
    public static final IdentifierEnumeration B = new IdentifierEnumeration("B");
    public static final IdentifierEnumeration C = new IdentifierEnumeration("C");
    public static final IdentifierEnumeration D = new IdentifierEnumeration("D");
    public static final IdentifierEnumeration E = new IdentifierEnumeration("E");
    public static final IdentifierEnumeration F = new IdentifierEnumeration("F");
    public static final IdentifierEnumeration G = new IdentifierEnumeration("G");
    public static final IdentifierEnumeration H = new IdentifierEnumeration("H");
    public static final IdentifierEnumeration I = new IdentifierEnumeration("I");
    public static final IdentifierEnumeration J = new IdentifierEnumeration("J");
    public static final IdentifierEnumeration K = new IdentifierEnumeration("K");
    public static final IdentifierEnumeration L = new IdentifierEnumeration("L");
    public static final IdentifierEnumeration M = new IdentifierEnumeration("M");
    public static final IdentifierEnumeration N = new IdentifierEnumeration("N");
    public static final IdentifierEnumeration O = new IdentifierEnumeration("O");
    public static final IdentifierEnumeration P = new IdentifierEnumeration("P");
    public static final IdentifierEnumeration Q = new IdentifierEnumeration("Q");
    public static final IdentifierEnumeration R = new IdentifierEnumeration("R");
    public static final IdentifierEnumeration S = new IdentifierEnumeration("S");
    public static final IdentifierEnumeration T = new IdentifierEnumeration("T");
    public static final IdentifierEnumeration U = new IdentifierEnumeration("U");
    public static final IdentifierEnumeration V = new IdentifierEnumeration("V");
    public static final IdentifierEnumeration W = new IdentifierEnumeration("W");
    public static final IdentifierEnumeration X = new IdentifierEnumeration("X");
    public static final IdentifierEnumeration Y = new IdentifierEnumeration("Y");
    public static final IdentifierEnumeration Z = new IdentifierEnumeration("Z");
    /**
     * Digit constants have word names because Java identifiers cannot start with a digit; ZERO
     * carries the label "0" and NINE the label "9".
     */
    public static final IdentifierEnumeration ZERO = new IdentifierEnumeration("0");
    public static final IdentifierEnumeration ONE = new IdentifierEnumeration("1");
    public static final IdentifierEnumeration TWO = new IdentifierEnumeration("2");
    public static final IdentifierEnumeration THREE = new IdentifierEnumeration("3");
    public static final IdentifierEnumeration FOUR = new IdentifierEnumeration("4");
    public static final IdentifierEnumeration FIVE = new IdentifierEnumeration("5");
    public static final IdentifierEnumeration SIX = new IdentifierEnumeration("6");
    public static final IdentifierEnumeration SEVEN = new IdentifierEnumeration("7");
    public static final IdentifierEnumeration EIGHT = new IdentifierEnumeration("8");
    public static final IdentifierEnumeration NINE = new IdentifierEnumeration("9");

    /**
     * The empty default is replaced by the constructor before any constant can be reached.
     */
    private String name = "";
    /**
     * Private, so the static fields above stay the only instances outside this class.
     */
    private IdentifierEnumeration ( String setName ) {
        name = setName;
    }
    public String toString () {
        return name;
    }

    /**
     * Returns the same string as toString, so either one gives the label.
     */
    public String getValue() {
        return name;
    }
}
