/*
 * Stand-in for the location path of an outside XPath parser library, written from its callers:
 * the steps of the path in order.
 */
package src.SixPath.de.fzi.XPath;

import java.util.ArrayList;

public class LocationPath implements Expr {

	private ArrayList<Step> steps = new ArrayList<Step>();

	public ArrayList<Step> getSteps() {
		return steps;
	}
}
