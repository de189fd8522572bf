/*
 * Stand-in for the Data entry of the outside R*-tree library of the double R-tree, written from its
 * callers. It holds what the ARStarTree stand-in's entry holds.
 */
package src.indexStructures.RStarTree;

public class Data extends src.indexStructures.ARStarTree.Data {

	public Data(int dimension, int id) {
		super(dimension, id);
	}
}
