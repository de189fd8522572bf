/*
 * Stand-in for the SortedLinList result list of the outside R*-tree library of the double R-tree,
 * written from its callers. It works as the ARStarTree stand-in's list does.
 */
package src.indexStructures.RStarTree;

public class SortedLinList extends src.indexStructures.ARStarTree.SortedLinList {

	public Data get(int i) {
		return (Data) super.get(i);
	}
}
