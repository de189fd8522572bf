package src.indexStructures.BTrees;

/*
 * What a split in BPlusTree2 passes up: the new right node and the separator key for it.
 */
public class BPlusInsert {

    public BPlusNode node;

    public Comparable sep;

    public BPlusInsert(BPlusNode node, Comparable sep) {
        this.node = node;
        this.sep = sep;
    }
}
