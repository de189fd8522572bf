/*
 * Stand-in for the location step of an outside XPath parser library, written from its callers:
 * an axis code, a node test (an element name, * or node()) and the predicates in brackets.
 */
package src.SixPath.de.fzi.XPath;

import java.util.ArrayList;

public class Step {

	private int axis;
	private String nodeTest;
	private ArrayList<Expr> predicates;

	public Step(int axis, String nodeTest, ArrayList<Expr> predicates) {
		this.axis = axis;
		this.nodeTest = nodeTest;
		this.predicates = predicates;
	}

	public int getAxis() {
		return axis;
	}

	public String getNodeTest() {
		return nodeTest;
	}

	public int getPredicatesCount() {
		return predicates.size();
	}

	public Expr getPredicate(int i) {
		return predicates.get(i);
	}
}
