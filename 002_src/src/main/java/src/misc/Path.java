/*
 * Stores a path as two parallel vectors, one of string labels and one of Integer directions (FWD
 * or REV), which every mutator keeps the same length. A path is built by parsing a delimited
 * string, by copying vectors or another path, or label by label. It is then read by index,
 * trimmed, concatenated or compared. Prefix logic is layered: compareLabels checks label and
 * direction pairs up to a limit, isEqualTo and isProperPrefix add length tests, and isPrefix,
 * withoutPrefix and both commonPrefix methods build on those. The string form from toString marks
 * reverse labels with a leading DEF_REV and also drives ordering.
 */
package src.misc;

import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * Paths are represented as a vector of strings of labels.  It is assumed that no labels
 * include the delimiting character.  Paths may be abstract (containing
 * wildcard elements).  This class supports concatenation, comparison (including prefix)
 *
 *
 */
public class Path implements Comparable, Serializable{
    /**
     * Definitions of the direction constants used to annotate path elements as
     * forward oriented or reverse oriented.
     */
    public final static int FWD=1;
    public final static int REV=2;

    /**
     * The label at index i pairs with the direction at index i of dirs, so both vectors must grow
     * and shrink together.
     */
    private Vector path;
    private Vector dirs;

    /**
     * The copying and empty-path constructors set this separator; toString joins labels with '.'
     * and display joins them with ':' whatever its value.
     */
    private char delimiter;

    /**
     * The default value for the separation character.
     */
    public final static char DEF_DELIM = '.';

    /**
     * The default value for the reverse path token.
     */
    public final static char DEF_REV = '~';

    /**
     * Default value of wildcard label.
     */
    public final static String DEF_WILDCARD = "#";

    /**
     * Default value of asterisk (zero or more) label.
     */
    public final static String DEF_ASTERISK = "*";

    /**
     * Constructor for path.  Accepts a string representing the path to be read
     * and a character to use as delimiter for subsequent labels.
     * @param pathString Path to parse.
     * @param delim Character to interpret as delimiter.
     */
    public Path(String pathString, char delim) {
	Character de = new Character(delim);
	path = new Vector();
	dirs = new Vector();
	//create tokens delimited by the delimiter character
	StringTokenizer st = new StringTokenizer(pathString, de.toString());
	//add the labels to the path vector
	while (st.hasMoreTokens()) {
	    // StringTokenizer never returns empty tokens, so "a..b" gives labels a and b, and
	    // charAt(0) below always has a character to read.
	    String tag = st.nextToken();
	    //interpret label as reverse (and strip reverse mark if present)
	    if (tag.charAt(0) == DEF_REV) {
		// Only one leading DEF_REV is stripped: "~c" becomes label c with REV, "~~c" becomes ~c
		// with REV, and a bare "~" gives an empty label with REV.
		path.addElement(new String(tag.toCharArray(),1,tag.length()-1));
		dirs.addElement(new Integer(Path.REV));
	    //interpret label as forward
	    } else {
		path.addElement(tag);
		dirs.addElement(new Integer(Path.FWD));
	    }
	}
    }

    /**
     * Creates a Path using DEF_DELIM as the delimiter.
     * @param pathString Path to parse.
     */
    public Path (String pathString) {
	this(pathString, DEF_DELIM);
    }

    /**
     * Creates a path element from a vector of strings and a vector of integers corresponding to
     * direction (i.e., forward, reverse) for each element and a character to be used as the delimiter.
     * @param givenPath vector of strings elements describing path.
     * @param givenDirs vector of integers elements (of types FWD or REV) describing the direction of each label.
     * @param delim delimiter to use for this path.
     */
    public Path(Vector givenPath, Vector givenDirs, char delim) {
	delimiter = delim;
	path = new Vector();
	dirs = new Vector();
	// givenDirs must hold at least as many entries as givenPath. Labels are copied into new String
	// objects, while the immutable Integer directions are shared.
	for (int i = 0; i < givenPath.size(); i++) {
	    path.addElement(new String((String) givenPath.elementAt(i)));
	    dirs.addElement(givenDirs.elementAt(i));
	}
    }

    /**
     * Creates a copy of the element given.
     * @param pe the path to copy.
     */
    public Path(Path pe) {
	// Builds fresh vectors from pe's, so later appends or removals on either path leave the other
	// unchanged.
	this(pe.path, pe.dirs, pe.delimiter);
    }

    /**
     * Initializes the path to an empty path and set the delimiter.
     * @param delim the delimiter to use for this path.
     */
    public Path(char delim) {
	path = new Vector();
	dirs = new Vector();
	delimiter = delim;
    }

    /**
     * Initializes the path to an empty path sets the delimiter to the default.
     */
    public Path() {
	this(DEF_DELIM);
    }

    /**
     * Main method for debugging class
     */
    public static void main(String args[])
	throws IOException {
	// Prints each label followed by its direction digit (a1, b1, c2 ...), then repeatedly prints
	// the path and drops its first label until it is empty.
	Path p = new Path("a.b.~c.d.~e.~f.g.~h");
	for (int i = 0; i<p.getLength(); i++)
	    System.out.println(p.label(i) + p.dir(i));

	System.out.println(p);
	while (!p.isEpsilonPath()) {
	    System.out.println(p);
	    p.removeLabel(0);
	}
    }

    /**
     * Detects whether the element contains an asterisk label.
     * @return true if the path contains an asterisk, false otherwise.
     */
    public boolean isRegularPath() {
	// Vector.contains uses equals, so only a label that is exactly "*" counts; a label such as
	// "a*" does not.
	if (path.contains(DEF_ASTERISK))
	    return true;
	return false;
    }

    /**
     * Returns the ith label of this path.
     */
    public String label(int index) {
	return (String) path.elementAt(index);
    }

    /**
     * Returns the direction value of the ith entry in the path
     * @return the integer value of the direction associated with the requested index.
     */
    public int dir(int index) {
	// An index outside 0..getLength()-1 throws ArrayIndexOutOfBoundsException, as do label and
	// every first or last accessor on an empty path.
	return ((Integer) dirs.elementAt(index)).intValue();
    }

    /**
     * Returns true iff the direction of the path element is forward
     * @param index the index position to check.
     */
    public boolean isFwd(int index) {
	// A direction set through setLabel to something other than FWD or REV makes both isFwd and
	// isRev return false.
	if (dir(index) == FWD)
	    return true;
	else
	    return false;
    }

    /**
     * Returns true iff the direction of the path element is reverse
     * @param index the index position to check.
     */
    public boolean isRev(int index) {
	if (dir(index) == REV)
	    return true;
	else
	    return false;
    }

    /**
     * Returns the delimiter use to create this path.  Note that this may not be the same
     * as the delimiter used, so do not assume.
     */
    public char getDelim() {
	return delimiter;
    }

    /**
     * Returns the number of labels in this path.
     */
    public int getLength() {
	return path.size();
    }

    /**
     * Returns the first label of this path.
     */
    public String getFirstLabel() {
	return label(0);
    }

    /**
     * Returns value of the direction of the first edge in this path.
     */
    public int getFirstDir() {
	return dir(0);
    }

    /**
     * Returns the last label of this path.
     */
    public String getLastLabel() {
	return label(getLength()-1);
    }

    /**
     * Returns the direction of the last edge of this path
     */
    public int getLastDir() {
	return dir(getLength()-1);
    }

    /**
     * Sets the ith label of this path to the specified label.
     * @param label the new label to replace the old.
     * @param dir the new direction of the edge (i.e., FWD - forward, REV -reverse).
     * @param index the index of the label to replace.
     */
    public void setLabel(String label, int dir, int index) {
	path.setElementAt(label, index);
	// Both vectors are updated at the same index so they stay parallel; the direction value is
	// stored without checking it.
	dirs.setElementAt(new Integer(dir), index);
    }

    /**
     * Sets the delimiter for this path to be the given character.
     */
    public void setDelim(char delim) {
	delimiter = delim;
    }

    /**
     * Removes the specified label (and direction) of this path.
     * @param index index of the path to be removed.
     */
    public void removeLabel(int index) {
	// Removing from both vectors keeps each later label paired with its own direction after both
	// shift down by one.
	path.removeElementAt(index);
	dirs.removeElementAt(index);
    }

    /**
     * Return a copy of this path with the specified label removed.
     * @param index index of the path to be removed from the copy.
     * @return the new Path
     */
    public Path withoutLabel(int index) {
	// Removal happens on a copy, so this path keeps all its labels.
	Path copy = new Path(this);
	copy.removeLabel(index);
	return copy;
    }

    /**
     * Returns true if this path is empty (contains 0 labels).
     */
    public boolean isEpsilonPath() {
	return path.isEmpty();
    }

    /**
     * Prints the path to standard output.
     */
    public void display() {
	// Prints no reverse marks and no trailing newline.
	for (int i = 0; i < path.size(); i++) {
	    System.out.print(path.elementAt(i));
	    if (i < path.size()-1)
		System.out.print(":");
	}
    }

    /**
     * Returns the path in the form label1.label2...labeln, with reverse labels
     * prefixed by DEF_REV, or an empty string for an empty path.
     */
    public String toString() {
	// An empty path yields an empty string, so it orders before every other path.
	if (!this.isEpsilonPath()) {
	    //get first label and check for reversal
	    String str = (isRev(0)) ? new Character(DEF_REV).toString() : "" ;
	    str += label(0);
	    // Labels after the first are joined with '.', each preceded by DEF_REV when reversed:
	    // labels a, b, c with directions FWD, REV, FWD give "a.~b.c".
	    for (int i = 1; i < path.size(); i++) {
		String dir = (isRev(i)) ? new Character(DEF_REV).toString() : "" ;
		str += new String("." + dir + label(i));
	    }
	    return str;
	} else {
	    return "";
	}
    }

    /**
     * Appends the label to the end of the current path.
     * @param label new label to append
     * @param dir the direction to use for the new label.
     */
    public void appendLabel(String label, int dir) {
	// new String(label) throws NullPointerException on a null label, so a null never enters path
	// through this method.
	path.addElement(new String(label));
	dirs.addElement(new Integer(dir));
    }

    /**
     * Prepend the given label to the beginning of the path.
     * @param label new label to append
     * @param dir the direction to use for the new label.
     */
    public void prependLabel(String label, int dir) {
	// Inserting at 0 in both vectors shifts every existing label and direction up by one together.
	path.insertElementAt(new String(label), 0);
	dirs.insertElementAt(new Integer(dir), 0);
    }

    /**
     * Performs the (static) concatenation of the two paths provided.
     * @return a new path representing the concatenation of p1 and p2 (i.e, p1.p2).
     */
    public static Path concatenate(Path p1, Path p2) {
	// Starts from a copy of p1, so the result keeps p1's delimiter and neither argument changes;
	// a.b joined with ~c gives a.b.~c.
	Path newPath = new Path(p1);
	for (int i = 0; i < p2.getLength(); i++)
	    newPath.appendLabel(p2.label(i), p2.dir(i));
	return newPath;
    }

    /**
     * Returns the common prefix of the two paths given.  Two labels are termed different
     * if they do not match or if their direction values do not match. The common prefix does
     * not contain the first different label found in the path.
     *
     * Example, given
     * Path 1: a.b.c
     * Path 2: a.c.b
     *
     * prefix = a
     *
     * @return new path with the common prefix.
     */
    public static Path commonPrefix(Path pe1, Path pe2) {
	Vector commonPath = new Vector();
	Vector commonDir = new Vector();
	int length1 = pe1.getLength();
	int length2 = pe2.getLength();
	// Bounding the scan by the shorter length keeps label() in range for both paths.
	int minLength = (length1 < length2) ? length1 : length2;
	// Counts leading positions where both label and direction match; a.~b against a.b stops at 1
	// because the directions differ, giving prefix a.
	int commonLength = 0;

	//use the shared delimiter if both paths have the same one, otherwise the default.
	char delim = (pe1.getDelim() == pe2.getDelim()) ? pe1.getDelim() : Path.DEF_DELIM;

	//determine how long the prefix can be
	while ((commonLength < minLength) && (pe1.label(commonLength).compareTo(pe2.label(commonLength)) == 0) && (pe1.dir(commonLength) == pe2.dir(commonLength)) )
	    commonLength++;
	//compose the prefix of no difference
	for (int i = 0; i < commonLength; i++) {
	    commonPath.addElement(pe1.label(i));
	    commonDir.addElement(new Integer(pe1.dir(i)));
	}
	//return the common prefix
	return new Path(commonPath, commonDir, delim);
    }

    /**
     * Returns a prefix of maximum length shared by all the paths provided.  The labels and
     * direction of the first path are used in the prefix and any delimiters are ignored.
     * @param arr array of paths to compute prefix of.
     * @return new path representing the common prefix
     */
    public static Path commonPrefix(Path[] arr) {
	// The result always uses DEF_DELIM, whatever delimiters the input paths carry.
	Path commonPath = new Path();
	int commonLength;

	//get to minimum prefix
	int minLength = arr[0].getLength();
	// arr must hold at least one path, because arr[0] is read unconditionally. The shortest length
	// bounds every index passed to matchLabel.
	for (int i = 1; i < arr.length; i++)
	    minLength = (arr[i].getLength() < minLength)?arr[i].getLength():minLength;
	//find the index where the labels first differ
	for (commonLength = 0; commonLength < minLength && matchLabel(arr, commonLength); commonLength++) {
	    // Appends arr[0]'s label while every path matches at that position: for a.b.c, a.b and
	    // a.b.d the minimum length is 2, both positions match, and the result is a.b.
	    commonPath.appendLabel(arr[0].label(commonLength), arr[0].dir(commonLength));
	}
	return commonPath;
    }

    /**
     * Used internally for determining the common prefix.
     * @return true if all paths have the same label and direction at the given index.
     */
    public static boolean matchLabel(Path[] arr, int index) {
	String l = arr[0].label(index);
	int d = arr[0].dir(index);
	int i;
	// The empty-bodied loop advances i until a path differs or all paths are checked; i reaching
	// arr.length means every path matched. index must be valid for every path.
	for (i = 1; i < arr.length &&
	     (arr[i].label(index).compareTo(l)==0) &&
	     (arr[i].dir(index) == d); i++);

	if (i>=arr.length)
	    return true;
	else
	    return false;
    }

    /**
     * Returns a new Path without the initial labels that make up the prefix.
     * @return a new Path without the prefix labels.
     */
    public Path withoutPrefix(Path prefix) {
	Path retPath = new Path(this);
	// When prefix does not match, a message is printed and an unchanged copy is returned.
	// Otherwise the first label is removed prefix.getLength() times, so a.b.c without a gives b.c,
	// and a path without itself gives an empty path.
	if (isPrefix(prefix)) {
	    for (int i = 0; i < prefix.getLength(); i++) {
		retPath.removeLabel(0);
	    }
	} else
	    System.out.println("Arugment to withoutPrefix not a prefix");
	return retPath;
    }

    /**
     * Returns true if the path given is a proper prefix of this path.
     */
    public boolean isProperPrefix(Path pe) {
	// A proper prefix must be strictly shorter, and compareLabels then checks only pe's positions,
	// so a.b is a proper prefix of a.b.c but not of a.b.
	if (getLength() <= pe.getLength())
	    return false;
	else
	    return (compareLabels(pe, pe.getLength()));
    }


    /**
     * Requires the same length and a matching label and direction at every index; the delimiter is
     * ignored.
     */
    public boolean isEqualTo(Path pe) {
	if (getLength() != pe.getLength())
	    return false;
	else
	    return (compareLabels(pe, pe.getLength()));
    }

    /**
     * Paths that differ only in delimiter are equal; null and non-Path objects are not.
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof Path))
	    return false;
	else
	    return isEqualTo((Path) obj);
    }

    /**
     * Equal paths have equal labels, so the labels alone give them equal hash codes.
     */
    public int hashCode() {
	return path.hashCode();
    }

    /**
     * Orders by whole string form, character by character, rather than label by label; null and
     * non-Path arguments return -1.
     */
    public int compareTo(Object obj) {
        if(obj == null)
            return -1;
        if(!(obj instanceof Path))
	    return -1;
	else
            return toString().compareTo(obj.toString());
    }

    /**
     * An empty pe is a prefix of every path: the length tests pass and compareLabels with limit 0
     * returns true.
     */
    public boolean isPrefix(Path pe) {
	if (isEqualTo(pe) || isProperPrefix(pe))
	    return true;
	else
	    return false;
    }


    /**
     * Returns true if the labels and directions of the path object given are equal up to limit.
     */
    public boolean compareLabels(Path pe, int limit) {
	// Both paths must have at least limit labels; the loop returns false at the first position
	// where the label text or the direction differs.
	for (int i = 0; i < limit; i++) {
	    if ((label(i).compareTo(pe.label(i)) != 0) || (dir(i) != pe.dir(i)))
		return false;
	}
	return true;
    }
}
