/*
 * Stand-in for the expression type of an outside XPath parser library, written from its callers.
 */
package src.SixPath.de.fzi.XPath;

public interface Expr {
}
