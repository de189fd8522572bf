/*
 * Stand-in for the RTree of the outside R*-tree library of the double R-tree, written from its
 * callers. It works as the ARStarTree stand-in's tree does: a flat list of boxes searched box by
 * box, saved to and reloaded from its file.
 */
package src.indexStructures.RStarTree;

public class RTree extends src.indexStructures.ARStarTree.RTree {

	public RTree(String file, int blockLen, int cache, int dim) {
		super(file, blockLen, cache, dim);
	}

	public RTree(String file, int cache) {
		super(file, cache);
	}
}
