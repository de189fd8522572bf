/*
 * Stand-in for the SortedLinList result list of an outside R*-tree library, written from its
 * callers. Entries keep the order they are inserted in, which for RTree.rangeQuery is id order.
 */
package src.indexStructures.ARStarTree;

import java.util.ArrayList;

public class SortedLinList {

	public int myCount;
	private ArrayList<Data> entries = new ArrayList<Data>();
	private String treeType;

	public void insert(Data d) {
		entries.add(d);
		myCount++;
	}

	public Data get(int i) {
		return entries.get(i);
	}

	public String getTreeType() {
		return treeType;
	}

	public void setTreeType(String treeType) {
		this.treeType = treeType;
	}
}
