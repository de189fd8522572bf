/*
 * Stand-in for the filter expression of an outside XPath parser library, written from its
 * callers: a primary expression, here a predicate's literal.
 */
package src.SixPath.de.fzi.XPath;

public class FilterExpr implements Expr {

	private Expr primary;

	public FilterExpr(Expr primary) {
		this.primary = primary;
	}

	public Expr getPrimary() {
		return primary;
	}
}
