package src.indexStructures.BTrees;

/*
 * A node of BPlusTree2. Keys are in comp_array, each with the list of elements added under it
 * in comp_element_array; an inner node also has size + 1 children. The arrays have room for one
 * key (and child) more than max_entries, which a node holds for a moment before it splits.
 */
public class BPlusNode {

    public BPlusNode parent;

    public boolean is_leaf;

    public BPlusNode[] children;

    public Comparable[] comp_array;

    public BPlusNodeElements[] comp_element_array;

    /** number of keys in use */
    public int size;

    /** the leaf to the right (leaves only) */
    public BPlusNode next;

    public BPlusNode(BPlusNode parent, boolean is_leaf, BPlusTree2 tree) {
        this.parent = parent;
        this.is_leaf = is_leaf;
        comp_array = new Comparable[tree.max_entries + 1];
        comp_element_array = new BPlusNodeElements[tree.max_entries + 1];
        if (!is_leaf) {
            children = new BPlusNode[tree.max_entries + 2];
        }
    }
}
