package src.indexStructures.BTrees;

/*
 * A node of BPlusTree4JoinIndex. Keys are in comp_array, each with the list of elements added
 * under it in comp_element_array; an inner node also has size + 1 children. The arrays have room
 * for one key (and child) more than max_entries, which a node holds for a moment before it splits.
 */
public class BPlusNode4JoinIndex
{
	public BPlusNode4JoinIndex parent;

	public boolean is_leaf;

	public BPlusNode4JoinIndex[] children;

	public Comparable[] comp_array;

	public BPlusNodeElements4JoinIndex[] comp_element_array;

	/** number of keys in use */
	public int size;

	/** the leaf to the right (leaves only) */
	public BPlusNode4JoinIndex next;

	public BPlusNode4JoinIndex(BPlusNode4JoinIndex parent, boolean is_leaf, BPlusTree4JoinIndex tree)
	{
		this.parent = parent;
		this.is_leaf = is_leaf;
		comp_array = new Comparable[tree.max_entries + 1];
		comp_element_array = new BPlusNodeElements4JoinIndex[tree.max_entries + 1];
		if (!is_leaf)
			children = new BPlusNode4JoinIndex[tree.max_entries + 2];
	}
}
