package src.indexStructures.BTrees;

/*
 * What a split in BPlusTree4JoinIndex passes up: the new right node and the separator key for it.
 */
public class BPlusInsert4JoinIndex
{
	public BPlusNode4JoinIndex node;

	public Comparable sep;

	public BPlusInsert4JoinIndex(BPlusNode4JoinIndex node, Comparable sep)
	{
		this.node = node;
		this.sep = sep;
	}
}
