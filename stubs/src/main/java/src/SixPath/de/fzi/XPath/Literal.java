/*
 * Stand-in for the string literal of an outside XPath parser library, written from its callers:
 * the text between the quotes.
 */
package src.SixPath.de.fzi.XPath;

public class Literal implements Expr {

	private String value;

	public Literal(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
