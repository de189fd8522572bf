/*
 * Stand-in for the parse error of an outside XPath parser library, written from its callers.
 */
package src.SixPath.de.fzi.XPath.Parser;

public class ParseException extends Exception {

	public ParseException(String message) {
		super(message);
	}
}
