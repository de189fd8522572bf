/*
 * Keeps comparable keys in a B+ tree. Each leaf slot holds one distinct key plus a set of the
 * elements added under it, and inner nodes hold only separator keys. add and remove go from the
 * root down to a leaf, then on the way back up pass splits upward or repair underflow. contains
 * and getElements read a single leaf, while search and getAllElements walk the next links between
 * leaves. Each node keeps comp_array (keys) and comp_element_array (sets), plus children for inner
 * nodes, and these must always shift together. Before a stored key is compared, it is given the
 * tree's indexType through setIndexType, so every key must be castable to JoinIndexBTreeElement.
 */
package src.indexStructures.BTrees;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import src.indexStructures.JoinIndexBTreeElement;

/**
 * A B+ Tree implementation in Java. All entries are inserted into the leaf
 * nodes. The order property (the maximum number of children) is the maximum
 * number of entries contained by leaf nodes.
 * 
 * Supports add with duplicates, remove, and single value and range search.
 * 
 * @param <T>
 *            The object type of the elements in the B+ tree. These elements
 *            must implement the Comparable interface.
 */
public class BPlusTree4JoinIndex<T extends Comparable>
{
	/**
	 * The maximum number of entries kept in leaf nodes.
	 */
	public final int max_entries;

	/**
	 * The minimum number of entries kept in leaf nodes. It is assumed that
	 * this value is less than or equal to upper_limit / 2.
	 */
	public final int min_entries;

	/**
	 * The size of the tree. This is not the number of BPlusNodes, but the
	 * total number of entries in all leaves.
	 */
	public int tree_size;

	/**
	 * The root node of the tree. All operations must start from here.
	 */
	public BPlusNode4JoinIndex root;
	
	/**
	 * The value in the database on which the leaf elements
	 * are indexed on.
	 */
	public String indexType;

	/**
	 * Constructs a B+ tree.
	 * 
	 * @param _max_entries
	 *            The maximum number of entries allowed in leaf nodes and 
	 *            number of children allowed in inner nodes. This must be
	 *            four or greater.
	 * @throws IllegalArgumentException
	 *             If _max_entries is less than four.
	 */
	public BPlusTree4JoinIndex(int _max_entries)
	{
		// Error checking
		if (_max_entries < 4)
			// throw exception
			throw new IllegalArgumentException("B+ tree fan-out factor must " +
					"be at least 4");

		// Stored as given. The split code writes comp_array[max_entries] and children[max_entries
		// + 1] before splitting, so node arrays must have room for one key beyond this limit.
		max_entries = _max_entries;
		// Integer division: a max_entries of 4 or 5 gives 2, and 9 gives 4. A leaf split leaves
		// exactly this many keys in the left half, and remove rebalances any non-root node that
		// drops below it.
		min_entries = max_entries/2;
		tree_size = 0;
		// The tree starts as a single empty leaf with no parent. It gains inner nodes only when
		// this leaf splits in add.
		root = new BPlusNode4JoinIndex(null, true, this);
	}
	
	/** Returns the index Type the entry is stored on in the database.
	 * @return indexType
	 */
	public String getIndexType() {
		
		// Every comparison path reads this before calling compareTo on a stored key. It stays null
		// until setIndexType is called.
		return indexType;
	}

	/** Sets the database relation value upon which the join index 
	 * is built upon.
	 * @param indexType
	 */
	public void setIndexType(String indexType) {

		// Only comparisons made after this call see the new value. Keys already placed are not
		// re-sorted.
		this.indexType = indexType;
	}
	
	/**
	 * @return max_entries
	 */
	public int getMaxEntries() {
		return max_entries;
	}

	/** Clears the B+ Tree back to its initial state.
	 */
	public void clear()
	{
		// Replacing the root drops every old node. indexType is kept, so a cleared tree still
		// compares the same way.
		root = new BPlusNode4JoinIndex(null, true, this);
		tree_size = 0;
	}

	/**
	 * @return the size, or number of elements, of the tree
	 */
	public int size()
	{
		// Counts distinct keys in the leaves. add raises it only when a key gets its own slot, and
		// remove lowers it only when the last element of a key goes, so duplicates never change
		// it.
		return tree_size;
	}

	public boolean isEmpty()
	{
		// True only when no leaf holds a key.
		if (tree_size == 0)
			return true;
		return false;
	}

	/**
	 * Adds the specified entry to the B+ tree. If there is already an entry
	 * exactly equal to the specified entry, the entry is added to that
	 * entry's element set.
	 * 
	 * @param entry
	 *            The entry to add.
	 */
	public void add(T entry)
	{
				// The recursive add returns null unless the split reached the root's own level. In
				// that case ins holds the new right node and the separator that must sit above it.
				BPlusInsert4JoinIndex ins = add(root, entry);
		
		if (ins != null)
		{
			// The root was split, make a new root
			BPlusNode4JoinIndex new_root =
					new BPlusNode4JoinIndex(null, false, this);
			// The new root gets one separator and two children: the old root on the left, holding
			// keys up to and including ins.sep, and the split-off node on the right. The tree
			// grows taller only here.
			new_root.children[0] = root;
			new_root.children[0].parent = new_root;
			new_root.children[1] = ins.node;
			new_root.children[1].parent = new_root;
			
			((JoinIndexBTreeElement) ins.sep).setIndexType(this.getIndexType());
			new_root.comp_array[0] = ins.sep;
			// Inner nodes also carry one set per separator, which keeps the parallel arrays
			// aligned for the shifts and merges in remove.
			new_root.comp_element_array[0] = new BPlusNodeElements4JoinIndex(ins.sep);
			new_root.size = 1;
			root = new_root;
		}
	}

	/**
	 * Helper function to add an entry to a subtree with root 'node'. This
	 * recursive routine always adds the entry regardless of duplicates.
	 * 
	 * The recursion is a standard decend recurse path insert. The reason
	 * this method isn't simple is because all data is stored at the leaves.
	 * Inner nodes only hold separators. When descending the tree, an entry
	 * may end up being inserted before the subtree's lowest AND this 
	 * lowest must be updated.
	 * 
	 * @param node
	 *            The root node of the subtree.
	 * @param entry
	 *            The entry to add.
	 * @return A BPlusInsert, referencing the inserted node if and only if
	 *         a node was split (in which case we should propogate up). If no
	 *         node was split, null is returned.
	 */
	@SuppressWarnings("unchecked")
	protected BPlusInsert4JoinIndex add(BPlusNode4JoinIndex node, T entry)
	{
		// At a leaf, getEntryIndex gives the first slot whose key is not less than entry, or size
		// when every key is smaller.
		if (node.is_leaf)
		{
			// Determine where to add the element
			int insert_index = getEntryIndex(node, entry);

			// Check to see if the key exists
			if(insert_index < node.size)
				((JoinIndexBTreeElement) node.comp_array[insert_index]).setIndexType(this.getIndexType());
			// An equal key means a duplicate. The entry joins that key's set, and the leaf's key
			// count, tree_size and the tree shape all stay unchanged.
			if (insert_index < node.size
					&& node.comp_array[insert_index].compareTo(entry) == 0)
			{
				// Add the element to the set
				node.comp_element_array[insert_index].addElement(entry);
				return null;
			}

			// Not found, shift everything (keys and set) over
			for (int i = node.size; i > insert_index; i--)
			{
				// Keys and sets move right together, from the end down to insert_index, to open
				// one slot. The first write goes to index node.size, one past the current keys.
				node.comp_array[i] = node.comp_array[i - 1];
				node.comp_element_array[i] = node.comp_element_array[i - 1];
			}

			// Add element to arrays
			node.comp_array[insert_index] = entry;
			node.comp_element_array[insert_index] =
					new BPlusNodeElements4JoinIndex(entry);
			// tree_size rises before the capacity check, so the new key is counted whether or not
			// a split follows.
			tree_size++;

			// Check if a split is needed/updated
			if (node.size < max_entries)
			{
				// No need to split, just add the element and return null
				node.size++;
				// node.size still holds the count from before this insert. If the leaf was below
				// max_entries, the increment above completes the insert and nothing is passed up.
				return null;
			}

			// Node needs to be split
			BPlusNode4JoinIndex new_leaf = new BPlusNode4JoinIndex(
					node.parent, true, this);

			// Lopsidedness to maintain min number of entries
			insert_index = 0;
			// Shift right half of current node to new node
			for (int i = min_entries; i <= max_entries; i++)
			{
				// Move elements to new leaf
				new_leaf.comp_array[insert_index] = node.comp_array[i];
				// The leaf now physically holds max_entries + 1 keys, and slots min_entries
				// through max_entries move to the new leaf. With max 4 and min 2, keys k0..k4
				// become k0,k1 on the left and k2,k3,k4 on the right.
				new_leaf.comp_element_array[insert_index] =
												node.comp_element_array[i];
				// Clear elements
				node.comp_array[i] = null;
				// Moved slots are nulled, so the left leaf keeps no references past its new size.
				node.comp_element_array[i] = null;
				insert_index++;
			}

			// Update the size of the left half
			node.size = min_entries;
			// Update the size of the new leaf
			new_leaf.size = insert_index;
			// Update pointers
			new_leaf.next = node.next;
			// The new leaf is linked right after node, which keeps the next chain in key order for
			// search and getAllElements.
			node.next = new_leaf;

			// The separator is the left leaf's new last key (k1 in the example). In the parent,
			// keys equal to it route left, which matches the bisectLeft rule in getSeparatorIndex.
			return new BPlusInsert4JoinIndex(new_leaf, node.comp_array[min_entries - 1]);
		}
		else
		{
			// Recurse down to leaf
			BPlusInsert4JoinIndex insert =
					add(node.children[getSeparatorIndex(node, entry)], entry);
			// If there wasn't a split, just return
			if (insert == null)
				return null;

			// A leaf has been split, handle the new entry
			int insert_index = getSeparatorIndex(node, insert.sep);

			// Shift up
			for (int i = node.size; i > insert_index; i--)
			{
				// insert_index is where the separator lands among this node's keys. Keys and sets
				// shift right by one, and each child moves from i to i + 1 because the new child
				// belongs right of the new separator.
				node.comp_array[i] = node.comp_array[i - 1];
				node.comp_element_array[i] = node.comp_element_array[i - 1];
				node.children[i + 1] = node.children[i];
			}
			((JoinIndexBTreeElement) insert.sep).setIndexType(this.getIndexType());
			// Add the new separator and child pointer
			node.comp_array[insert_index] = insert.sep;
			// The separator gets its own set, as in the new root built by add(T).
			node.comp_element_array[insert_index] =
					new BPlusNodeElements4JoinIndex(insert.sep);
			// The split-off node becomes the child just right of its separator. The child that was
			// split stays at insert_index.
			node.children[insert_index + 1] = insert.node;

			// Check if this node needs to be split
			if (node.size >= max_entries)
			{
				// Split and return node for propogation
				BPlusNode4JoinIndex new_node = new BPlusNode4JoinIndex(
						node.parent, false, this);

				// The split test uses the size from before the insert, so an inner node keeps at
				// most max_entries keys. When it splits, it physically has max_entries + 1 keys
				// and max_entries + 2 children. With max 4 and min 2, keys k0..k4 and children
				// c0..c5 become: left k0,k1 with c0..c2; k2 pushed up; right k3,k4 with c3..c5.
				insert_index = 0;
				// Shift elements right side of node over to new node
				for (int i = min_entries + 1; i <= max_entries; i++)
				{
					new_node.children[insert_index] = node.children[i];
					// Every moved child must have its parent reset, because remove compares parent
					// with the anchors when it picks a merge partner.
					new_node.children[insert_index].parent = new_node;
					node.children[i] = null;

					new_node.comp_array[insert_index] = node.comp_array[i];
					new_node.comp_element_array[insert_index] =
													node.comp_element_array[i];
					node.comp_array[i] = null;
					node.comp_element_array[i] = null;

					insert_index++;
				}
				// The last child, at index max_entries + 1, has no key slot of its own in the
				// loop, so it is moved separately.
				new_node.children[insert_index] = node.children[max_entries + 1];
				new_node.children[insert_index].parent = new_node;
				node.children[max_entries + 1] = null;

				// Update sizes
				node.size = min_entries;
				// The right node gets max_entries - min_entries keys, one fewer than a leaf split
				// gives. The middle key goes up instead of staying.
				new_node.size = insert_index;

				// Create a new insert for propogation
				insert = new BPlusInsert4JoinIndex(new_node,
						node.comp_array[min_entries]);

				// Empty out the old sep
				node.comp_array[min_entries] = null;
				// The pushed-up key at index min_entries was already captured in insert and is now
				// removed from the left node. Unlike leaves, inner nodes keep no copy of the
				// separator they pass up.
				node.comp_element_array[min_entries] = null;
				return insert;
			}
			else
			{
				// Update the node size and return no propogation
				node.size++;
				// Set up insert for garbage collection
				insert = null;
				// No split at this level ends propagation, so every caller above also returns
				// null.
				return null;
			}
		}
	}

	/**
	 * Returns true if and only if the specified entry is in the B+ tree.
	 * 
	 * @param entry
	 *            The entry to check for.
	 * @return boolean indicating whether the entry is found.
	 */
	public boolean contains(T entry)
	{
		// Get the leaf node to check
		BPlusNode4JoinIndex leaf = getLeaf(root, entry);
		// getLeaf routes by separators, so entry can only be in this one leaf. find_index is the
		// first key not less than entry.
		int find_index = getEntryIndex(leaf, entry);

		if (find_index < leaf.size)
			((JoinIndexBTreeElement) leaf.comp_array[find_index]).setIndexType(this.getIndexType());
		// A match needs the key at find_index to compare equal. An index equal to size means every
		// key in the leaf is smaller.
		if (find_index < leaf.size
				&& leaf.comp_array[find_index].compareTo(entry) == 0)
			return true;
		return false;
	}

	/**
	 * Returns the vector of elements associated with this 
	 * entry in the join index, if the element exists.
	 * 
	 * @param entry
	 *            The entry to check for.
	 * @return Vector of elements associated with this entry in the join index.
	 *         If element is not found returns null
	 */
	public Vector getElements(T entry)
	{
		// Get the leaf node to check
		BPlusNode4JoinIndex leaf = getLeaf(root, entry);
		// Same lookup as contains. On a match, the whole set is returned, holding every element
		// added under an equal key.
		int find_index = getEntryIndex(leaf, entry);

		if (find_index < leaf.size)
			((JoinIndexBTreeElement) leaf.comp_array[find_index]).setIndexType(this.getIndexType());
		if (find_index < leaf.size
				&& leaf.comp_array[find_index].compareTo(entry) == 0)
			return leaf.comp_element_array[find_index].getElements();
		// Also returned when entry lies between two stored keys, since the key found is then
		// larger.
		return null;
	}
	
	/**
	 * Returns all the elements stored in this join index
	 * 
	 * @return ArrayList of elements.
	 */
	public ArrayList getAllElements() {
		
		// Results hold elements from the sets, not the keys, so duplicates appear as many times as
		// they were added.
		ArrayList returnList = new ArrayList();
		
		// Start at the left-most leaf and walk the leaf chain
		BPlusNode4JoinIndex leaf = root;
		// Following children[0] reaches the leftmost leaf. From there the next links visit every
		// leaf once, in key order.
		while (!leaf.is_leaf)
			leaf = leaf.children[0];
		for (; leaf != null; leaf = leaf.next) {
			for(int i=0; i< leaf.size; i++) {
				BPlusNodeElements4JoinIndex elements =
					leaf.comp_element_array[i];
				// Each set is flattened in the order its Vector enumerates. A key with three
				// elements contributes three items before the next key's items.
				Vector element_vector = elements.getElements();
				for(Enumeration e = element_vector.elements(); e.hasMoreElements();) {
					Comparable comparable = (Comparable) e.nextElement();
					returnList.add(comparable);
				}
			}
		}
		// An empty tree gives an empty list, since the root leaf has size 0 and no next.
		return returnList;
	}

	/**
	 * Recursive algorithm for finding the leaf that may contain the specified
	 * entry.
	 * 
	 * Makes recursive calls to getLeaf() with the appropriate subtree.
	 * 
	 * @param node
	 *            The currently inspected node.
	 * @param entry
	 *            The entry to search for.
	 * @return The leaf node that may contain the specified entry.
	 */
	@SuppressWarnings("unchecked")
	protected BPlusNode4JoinIndex getLeaf(BPlusNode4JoinIndex node, Comparable entry)
	{
		// Check if we found the leaf and return
		if (node.is_leaf)
			return node;

		// Recurse on correct subtree
		return getLeaf(node.children[getSeparatorIndex(node, entry)],
				entry);
	}

	/**
	 * Helper function for identifying sub-tree/element index to recurse on.
	 */
	@SuppressWarnings("unchecked")
	protected int getEntryIndex(BPlusNode4JoinIndex leaf, Comparable entry)
	{
		// Error/special check
		if (leaf.size != 0)
			((JoinIndexBTreeElement) leaf.comp_array[leaf.size - 1]).setIndexType(this.getIndexType());
		// Only an empty leaf, which is the initial or cleared root, gives slot 0 this way.
		if (leaf.size == 0)
			return 0;
		// Shortcut when entry is above every key: keys 2,5,8 with entry 9 give 3 without a binary
		// search.
		if (leaf.comp_array[leaf.size - 1].compareTo(entry) < 0)
			return leaf.size;
		// Otherwise the first key not less than entry is found: keys 2,5,8 give 1 for entry 5 and
		// 2 for entry 6.
		return bisectLeft(leaf.comp_array, entry, 0, leaf.size);
	}

	/**
	 * Helper function for identifying sub-tree/separator index to recurse on.
	 */
	@SuppressWarnings("unchecked")
	protected int getSeparatorIndex(BPlusNode4JoinIndex node, Comparable sep)
	{
		((JoinIndexBTreeElement) node.comp_array[node.size - 1]).setIndexType(this.getIndexType());
		// Error/special check
		if (node.comp_array[node.size - 1].compareTo(sep) < 0)
			return node.size;
		// Returns the child index to descend into, which is the first separator not less than sep.
		// With separators 10,20, a key of 10 goes to children[0], 15 to children[1], and 25 is
		// caught by the check above and goes to children[2]. The node must hold at least one key,
		// since comp_array[size - 1] is read.
		return bisectLeft(node.comp_array, sep, 0, node.size);
	}

	/**
	 * Helper function that determines the left most position in which to
	 * insert a value in order to maintain a sorted array.
	 * 
	 * Caution, no error checking. Indicies lo and hi must be within
	 * array.length.
	 * 
	 * @param array
	 *            The array to search.
	 * @param value
	 *            The value to search for.
	 * @param _lo
	 *            The beginning of the array (inclusive).
	 * @param _hi
	 *            The end of the array (exclusive).
	 * @return The index in which to insert value.
	 */
	@SuppressWarnings("unchecked")
	protected int bisectLeft(Comparable[] array, Comparable value,
			int _lo, int _hi)
	{
		// Walk through default values
		int lo = (_lo < 0) ? 0 : _lo;
		// Negative bounds fall back to the whole array. Every caller here passes 0 to size, so
		// null slots past size are never compared.
		int hi = (_hi < 0) ? array.length: _hi;

		// Continue searching until there's no more search space
		while (lo < hi)
		{
			int mid = (lo+hi)/2;
			((JoinIndexBTreeElement) array[mid]).setIndexType(this.getIndexType());
			// Stored keys below value move lo past mid. Equal or larger keys pull hi down, so the
			// result lands before the first equal key.
			if (array[mid].compareTo(value) < 0) 
			{
				lo = mid+1;
			}
			else 
			{
				hi = mid;
			}
		}
		// lo is the insertion point
		return lo;
	}

	/**
	 * Helper function that determines the right most position in which to
	 * insert a value in order to maintain a sorted array.
	 * 
	 * Caution, no error checking is performed. Index lo and hi must be within
	 * array.length.
	 * 
	 * @param array
	 *            The array to search.
	 * @param value
	 *            The value to search for.
	 * @param _lo
	 *            The beginning of the array (inclusive).
	 * @param _hi
	 *            The end of the array (exclusive).
	 * @return The index in which to insert value.
	 */
	@SuppressWarnings("unchecked")
	protected int bisectRight(Comparable[] array, Comparable value,
			int _lo, int _hi)
	{
		// Walk through default values
		int lo = (_lo < 0) ? 0 : _lo;
		int hi = (_hi < 0) ? array.length: _hi;

		// Continue searching until no more search space remains
		while (lo < hi)
		{
			int mid = (lo+hi)/2;
			((JoinIndexBTreeElement) value).setIndexType(this.getIndexType());
			// Here value is the receiver of compareTo, so it is the object given the indexType. A
			// key equal to value moves lo past it, so the result lands after the last equal key:
			// keys 3,5,7,9 with value 7 give 3.
			if (value.compareTo(array[mid]) < 0)
			{
				hi = mid;
			}
			else
			{
				lo = mid+1;
			}
		}
		// lo is the insertion point
		return lo;
	}

	/**
	 * Returns all entries in the B+ tree between min_entry (inclusive) and
	 * max_entry (inclusive). The entries returned are placed in the array
	 * specified by _array, if _array.length is large enough. Otherwise, a
	 * new array of the same component type is created.
	 * 
	 * @param min_entry
	 *            The minimum entry in the search range (inclusive).
	 * @param max_entry
	 *            The maximum entry in the search range (inclusive).
	 * @param _array
	 *            An existing array in which to place the results, if it is
	 *            large enough.
	 * @return An array of all entries between min_entry and max_entry,
	 *         inclusive. If _array was used and had sufficient length, this
	 *         array is returned. Otherwise, a new array is created.
	 */
	@SuppressWarnings("unchecked")
	public T[] search(T min_entry, T max_entry, T[] _array)
	{
		// Check for well-defined range
		((JoinIndexBTreeElement) max_entry).setIndexType(this.getIndexType());
		// Equal bounds are allowed and return only keys equal to them. A max below min throws
		// before any node is read.
		if (max_entry.compareTo(min_entry) < 0)
			throw new IllegalArgumentException("Invalid search range specified");

		// The scan starts at the first key not less than min_entry in the leaf that getLeaf picks.
		// That index may equal the leaf's size, in which case this leaf adds nothing and the scan
		// moves on.
		BPlusNode4JoinIndex start_node = getLeaf(root, min_entry);
		int start_index = getEntryIndex(start_node, min_entry);

		// The search runs in two passes. This one only counts matches so the result array can be
		// sized, and the second copies them from the same start.
		int num_results = 0;
		
		BPlusNode4JoinIndex curr_node = start_node;
		int curr_index = start_index;
		// An empty tree's root leaf holds no key to read, so nothing is counted
		if (curr_node.size == 0)
			curr_node = null;
		// Loop through until no more nodes
		while (curr_node != null)
		{
			((JoinIndexBTreeElement) curr_node.comp_array[curr_node.size - 1]).setIndexType(this.getIndexType());
			// Check if we've reached the end 
			if (curr_node.comp_array[curr_node.size - 1].compareTo(max_entry) > 0)
			{
				// At the end
				int gt_index = bisectRight(curr_node.comp_array, max_entry,
						curr_index, curr_node.size);
				// The first leaf whose last key exceeds max_entry is the final one, and
				// bisectRight finds its first key above max_entry. Example: leaves [1,3] and
				// [5,7,9] with range 3..7. The first leaf starts at index 1 and adds 1. The second
				// has last key 9 > 7, and bisectRight gives 2, adding 2. That makes 3 results:
				// 3,5,7.
				num_results += (gt_index - curr_index);
				break;
			}
			else
			{
				// Copy in all items from this node
				num_results += (curr_node.size - curr_index);
			}

			// Every later leaf is counted from slot 0. Each visited leaf must hold a key, because
			// its comp_array[size - 1] is read.
			curr_node = curr_node.next;
			curr_index = 0;
		}	

		// Create the result array if needed
		T[] results = (_array.length >= num_results) ? _array :
			(T[])Array.newInstance(_array.getClass().getComponentType(),
					num_results);
		// As in Collection.toArray, a given array with extra room gets a null right after the
		// results to mark their end.
		if (results.length > num_results)
			results[num_results] = null;
		// With no matches, the given array comes back unchanged apart from that null at index 0,
		// if there was room.
		if (num_results == 0)	// Special case
			return results;

		int next_index = 0;
		curr_node = start_node;
		curr_index = start_index;
		while (next_index < num_results)
		{
			((JoinIndexBTreeElement) curr_node.comp_array[curr_node.size - 1]).setIndexType(this.getIndexType());
			// Check if we've reached the end
			if (curr_node.comp_array[curr_node.size - 1].compareTo(max_entry) > 0)
			{
				// At the end
				System.arraycopy(curr_node.comp_array, curr_index,
						results, next_index, num_results - next_index);
				// The final leaf supplies exactly the remainder of num_results, which the first
				// pass measured as the keys up to max_entry.
				break;
			}
			else
			{
				// Copy in all items from this node
				int copy_length = curr_node.size - curr_index;
				// The whole rest of a leaf is copied while its last key is still within the range.
				System.arraycopy(curr_node.comp_array, curr_index,
						results, next_index, copy_length);
				next_index += copy_length;
			}

			curr_node = curr_node.next;
			curr_index = 0;
		}

		// The array holds the stored keys themselves, one per distinct key, not the elements in
		// their sets.
		return results;
	}

	/**
	 * Removes an entry from the B+ tree If the entry matches multiple
	 * entries, only one is removed (at the discretion of the BPlusTree).
	 * 
	 * @param entry
	 *            The entry to remove.
	 * @return Boolean indicating if an entry was successfully removed.
	 */
	public boolean remove(T entry)
	{
		// The recursion starts at the root with no neighbours or anchors, since the root never
		// rebalances. The result is true when the entry leaves the tree, also when it is one of
		// several duplicates.
		return remove(root, null, null, null, null, entry);
	}

	/**
	 * Helper method for removing an element from the BPlusTree. Recursively
	 * called on appropriate subtrees.
	 * 
	 * @param this_node
	 *            The current root of the subtree.
	 * @param left_node
	 *            The node to the immediate left of this_node. This is a sibling
	 *            of this_node OR the rightmost child of this_node's previous
	 *            sibling node.
	 * @param right_node
	 *            The node to the immediate right of this node. This is a
	 *            sibling of this_node OR the leftmost child of this_node's
	 *            next sibling node.
	 * @param left_anchor
	 *            The lowest node common to the paths of this_node and
	 *            left_node. If this_node and left_node are siblings, then this
	 *            is the parent of both this_node and left_node. Otherwise, a
	 *            node root of the subtree and the parent of both left_node and
	 *            right_node.
	 * @param right_anchor
	 *            The lowest node common to the paths of this_node and
	 *            right_node. If this_node and right_node are siblings, then
	 *            this is the parent of both this_node and right_node.
	 *            Otherwise, a node root of the subtree and the parent of both
	 *            left_node and right_node.
	 * @param entry
	 *            The entry that is to be removed.
	 * @return Boolean indicating if an element was removed from this node's
	 *         subtree.
	 */
	@SuppressWarnings("unchecked")
	protected boolean remove(BPlusNode4JoinIndex this_node, BPlusNode4JoinIndex left_node, 
			BPlusNode4JoinIndex right_node, BPlusNode4JoinIndex left_anchor,
			BPlusNode4JoinIndex right_anchor, Comparable entry)
	{
		// Check if we've removed an entry
		boolean removed;
		// Recurse on appropriate subtree
		if (!this_node.is_leaf)
		{
			// Same routing as getLeaf, so the leaf reached is the one add would have chosen for
			// entry.
			int child_index = getSeparatorIndex(this_node, entry);
			BPlusNode4JoinIndex next_node = this_node.children[child_index];
			BPlusNode4JoinIndex next_left; 
			BPlusNode4JoinIndex next_left_anchor;
			BPlusNode4JoinIndex next_right;
			BPlusNode4JoinIndex next_right_anchor;

			// Determine the left sub-tree
			if (child_index == 0)
			{
				// Either it is the rightmost child of left_node or it is null
				next_left = (left_node != null) ? 
						left_node.children[left_node.size] : null;
				// For the leftmost child, the left neighbour on the next level is the rightmost
				// child of left_node. The anchor where their paths meet is the one passed in. At
				// the tree's left edge, both stay null.
				next_left_anchor = left_anchor;
			}
			else
			{
				// The rightmost child of this_node or there are no children
				next_left = this_node.children[child_index - 1];
				// Otherwise the neighbour is the sibling to the left. This node is where their
				// paths meet, so it holds the separator between them.
				next_left_anchor = this_node;
			}

			// Determine the right sub-tree
			if (child_index == this_node.size)
			{
				// Either it is the leftmost child of right_node or it is null
				next_right = (right_node != null) ? right_node.children[0] : null;
				// Mirror of the left case: for the rightmost child, the neighbour is right_node's
				// leftmost child, under the inherited anchor, or null at the right edge.
				next_right_anchor = right_anchor;
			}
			else
			{
				// The leftmost child of this_node or there are no children
				next_right = this_node.children[child_index + 1];
				// A right sibling exists, so this node holds the separator between the child and
				// that sibling.
				next_right_anchor = this_node;
			}
			
			// Recurse down tree
			removed = remove(next_node, next_left, next_right,
					next_left_anchor, next_right_anchor, entry);

			// Check to see if the root of this subtree has collapsed
			if (this_node == root)
			{
				// Checked on the way back up, after the child's own repair may have pulled a key
				// out of this node. The root alone may hold fewer than min_entries keys. An inner
				// root left with no key has only children[0], which becomes the new root and
				// lowers the height by one. A non-root node below min_entries is repaired in the
				// block after, the same way the leaf branch does it.
				if (this_node.size == 0)
				{
					// Delete the root to maintain BPlusTree semantics
					root = this_node.children[0];
					// The promoted child drops its parent link, because merges compare parent with
					// the anchors.
					root.parent = null;
				}
			}
			// Otherwise, check for under flow
			else if (this_node.size < min_entries)
			{
				// Sibilings of this node, one of them WILL exist
				BPlusNode4JoinIndex max_neighbor = (left_node != null) ? 
						left_node : right_node;
						// Get the sibling with the most values
				if (right_node != null &&
						right_node.size > max_neighbor.size)
					max_neighbor = right_node;

				// If there are enough to share, shift
				if (max_neighbor.size > min_entries)
				{
					// Deterimine which anchor to use
					if (max_neighbor == left_node)
						shiftNonLeaf(this_node, left_node,
								left_anchor, false);
					else
						shiftNonLeaf(this_node, right_node,
								right_anchor, true);
				}
				else
				{
					// Determine which sibling/anchor to use, SHOULD merge
					// with siblings in THIS tree over other tree. Preffer
					// left over right.
					if (this_node.parent == left_anchor)
						mergeNonLeaf(left_node, this_node,
								left_anchor);
					else
						mergeNonLeaf(this_node, right_node,
								right_anchor);
				}
			}
		}
		else
		{
			// Look for entry in leaf
			int delete_index = getEntryIndex(this_node, entry);

			// Check if the entry exists
			if(delete_index < this_node.size)
				((JoinIndexBTreeElement) this_node.comp_array[delete_index]).setIndexType(this.getIndexType());
			// A key whose set holds more than one element only loses entry from that set. The key
			// stays, tree_size is unchanged, removed is reported true, and no rebalancing
			// follows.
			if (delete_index < this_node.size && 
					this_node.comp_array[delete_index].compareTo(entry) == 0)
			{
				// If the BPlusNodeElements set holds more than 1 element,
				// only remove the element from the set
				if (this_node.comp_element_array[delete_index].size() > 1)
				{
					// Remove the element from the set in the leaf node
					this_node.comp_element_array[delete_index].remove(entry);
					// Dont remove it though!!!
					removed = true;
				}
				else
				{
					// Shift everything to one index left
					for (int i = delete_index + 1; i < this_node.size; i++)
					{
						// Keys and sets right of delete_index move left by one to close the gap.
						// Separator copies of this key in inner nodes are left alone; they still
						// bound the leaves on each side.
						this_node.comp_array[i - 1] = this_node.comp_array[i];
						this_node.comp_element_array[i - 1] = this_node.comp_element_array[i];
					}

					// Now shrink the tree's size
					this_node.size--;
					// The only place tree_size drops: when the last element of a key goes.
					tree_size--;

					// Delete dup pointer
					this_node.comp_array[this_node.size] = null;
					// The freed last slot is nulled. If a non-root leaf then falls below
					// min_entries, the code below first looks at the fuller neighbour. If that
					// neighbour has more than min_entries, shiftLeaf moves entries over through
					// the anchor. Otherwise mergeLeaf joins the leaf with the neighbour under the
					// same parent, preferring the left one.
					this_node.comp_element_array[this_node.size] = null;

					// Check for under-flow
					if (this_node != root && this_node.size < min_entries)
					{
						// Sibilings of this node, one of them WILL exist
						BPlusNode4JoinIndex max_neighbor = (left_node != null) ? 
								left_node : right_node;

						// Get the sibling with the most values
						if (right_node != null &&
								right_node.size > max_neighbor.size)
							max_neighbor = right_node;

						// If there are enough to share, shift
						if (max_neighbor.size > min_entries)
						{
							// Deterimine which anchor to use
							if (max_neighbor == left_node)
								shiftLeaf(this_node, left_node, left_anchor,
										false);
							else
								shiftLeaf(this_node, right_node, right_anchor,
										true);
						}
						else
						{
							// Determine which sibling/anchor to use, SHOULD merge
							// with siblings in THIS tree over other tree. Preffer
							// left over right
							if (this_node.parent == left_anchor)
								mergeLeaf(left_node, this_node, left_anchor);
							else
								mergeLeaf(this_node, right_node, right_anchor);
						}
					}

					// Basically, the element has been removed, return true
					removed = true;
				}
			}
			else
			{
				// Entry wasn't found, nothing was removed
				removed = false;
			}
		}
		// At this point, the deleting of the element has been determined
		return removed;
	}

	/**
	 * Moves entries from a fuller neighbour leaf into this underflowing leaf, then updates the
	 * separator in anchor_node, where the two paths meet. num_copy = (neighbour + 1 - this) / 2.
	 * With min 2 and this at 1, a neighbour of 4 gives 2 (ending at 3 and 2), and a neighbour of 3
	 * gives 1 (ending at 2 and 2). The caller picks this only when the neighbour has more than
	 * min_entries.
	 */
	protected void shiftLeaf(BPlusNode4JoinIndex this_node, BPlusNode4JoinIndex neighbor_node,
			BPlusNode4JoinIndex anchor_node, boolean copy_from_right)
	{
		// Determine how many elements will be copied, the lopsidedness 
		// preserves the min_entry property
		int num_copy = (neighbor_node.size + 1 - this_node.size)/2;

		// Used for updating the anchor node
		@SuppressWarnings("unchecked")
		Comparable prev_sep = -1;
		@SuppressWarnings("unchecked")
		Comparable new_sep = -1;

		// From the right: the neighbour's first num_copy entries are appended after this node's
		// last one, then the neighbour's remaining entries slide down to slot 0.
		if (copy_from_right)
		{
			// Append the neighbor's left-most elements to this node
			for (int i = 0; i < num_copy; i++)
			{
				this_node.comp_array[this_node.size + i] =
						neighbor_node.comp_array[i];
				this_node.comp_element_array[this_node.size + i] = 
						neighbor_node.comp_element_array[i];
			}

			// Shift the neighbor's elements left
			for (int i = 0; i < neighbor_node.size - num_copy; i++)
			{
				neighbor_node.comp_array[i] =
						neighbor_node.comp_array[i + num_copy];
				neighbor_node.comp_element_array[i] =
						neighbor_node.comp_element_array[i + num_copy];
			}
			// Clear the right end of the neighbor's elements
			for (int i = neighbor_node.size - num_copy; i < neighbor_node.size; i++)
			{
				// The neighbour's vacated tail slots are nulled.
				neighbor_node.comp_array[i] = null;
				neighbor_node.comp_element_array[i] = null;
			}

			// Update anchor, this node's old right-most and new right-most
			prev_sep = this_node.comp_array[this_node.size - 1];
			// prev_sep is this node's last key before the copy, used to locate the separator
			// between the leaves in the anchor. new_sep is its last key after the copy, the new
			// upper bound for this leaf.
			new_sep = this_node.comp_array[this_node.size + num_copy - 1];
		}
		else
		{
			// Shift this node's elements right so we can copy from left
			for (int i = this_node.size - 1; i >= 0; i--)
			{
				// From the left: this node's entries first move right by num_copy, last one first
				// so none is overwritten. That frees slots 0 to num_copy - 1 for the neighbour's
				// last entries.
				this_node.comp_array[i + num_copy] = this_node.comp_array[i];
				this_node.comp_element_array[i + num_copy] =
						this_node.comp_element_array[i];
			}

			// Copy in the elements to the right of the neighbor
			for (int i = 0; i < num_copy; i++)
			{
				this_node.comp_array[i] =
						neighbor_node.comp_array[neighbor_node.size - num_copy + i];
				this_node.comp_element_array[i] =
						neighbor_node.comp_element_array[neighbor_node.size - num_copy + i];

				// Clear neighbor's nodes
				neighbor_node.comp_array[neighbor_node.size - num_copy + i] = null;
				neighbor_node.comp_element_array[neighbor_node.size - num_copy + i] = null;
			}

			// Update anchor, this node's old left-most
			// neighbor node's right-most
			prev_sep = this_node.comp_array[num_copy - 1];
			// prev_sep is the neighbour's old last key, now held here, which locates the separator
			// between the leaves. new_sep is the neighbour's remaining last key, read before the
			// sizes change.
			new_sep = neighbor_node.comp_array[neighbor_node.size - num_copy - 1];
		}

		// Update both sizes
		this_node.size += num_copy;
		neighbor_node.size -= num_copy;

		// Do the actual update to the anchor
		((JoinIndexBTreeElement) new_sep).setIndexType(getIndexType());
		// The separator at the located index and its set are replaced by new_sep. Keys up to
		// new_sep then route to the left leaf of the pair, and larger keys to the right one.
		anchor_node.comp_array[getSeparatorIndex(anchor_node, prev_sep)] =	new_sep;
		anchor_node.comp_element_array[getSeparatorIndex(anchor_node, prev_sep)] =
				new BPlusNodeElements4JoinIndex(new_sep);
	}

	/**
	 * Rotates keys and children through anchor_node into an underflowing inner node; for each
	 * child moved, one key passes through the anchor. With this node at 1 key and the neighbour at
	 * 4, num_copy is 2. This node ends with 3 keys and 4 children, and the neighbour with 2 keys
	 * and 3 children.
	 */
	protected void shiftNonLeaf(BPlusNode4JoinIndex this_node, BPlusNode4JoinIndex neighbor_node,
			BPlusNode4JoinIndex anchor_node, boolean copy_from_right)
	{
		// Determine the number of shifted elements
		int num_copy = (neighbor_node.size + 1 - this_node.size)/2;

		// From the right: the anchor's separator between the two nodes comes down as this node's
		// new last key. It is found from this node's current last key, which must exist. The
		// neighbour's key num_copy - 1 replaces it in the anchor, and the neighbour's first
		// num_copy - 1 keys and first num_copy children follow it.
		if (copy_from_right)
		{
			// Update anchor, this node's old right-most and new right-most
			int sep_pos = getSeparatorIndex(anchor_node,
					this_node.comp_array[this_node.size - 1]);

			// Add in anchor node at right of this_node
			this_node.comp_array[this_node.size] = anchor_node.comp_array[sep_pos];
			this_node.comp_element_array[this_node.size] = anchor_node.comp_element_array[sep_pos];

			// Replace with neighbor's right-most
			anchor_node.comp_array[sep_pos] = neighbor_node.comp_array[num_copy - 1];
			anchor_node.comp_element_array[sep_pos] = neighbor_node.comp_element_array[num_copy - 1];

			// Shift rest of neighbor's right-most children
			for (int i = 0; i < num_copy - 1; i++)
			{
				this_node.comp_array[this_node.size + 1 + i] = neighbor_node.comp_array[i];
				this_node.comp_element_array[this_node.size + 1 + i] =
						neighbor_node.comp_element_array[i];

				// Shift children, updating their parent
				this_node.children[this_node.size + 1 + i] = neighbor_node.children[i];
				// Every moved child is re-parented to this node.
				this_node.children[this_node.size + 1 + i].parent = this_node;
			}

			// Shift neighbor's overlapping child
			this_node.children[this_node.size + num_copy] = neighbor_node.children[num_copy - 1];
			// The neighbour's child num_copy - 1 lies between the key that went up and the keys
			// that stay, so it ends this node's child list.
			this_node.children[this_node.size + num_copy].parent = this_node;

			// Shift the neighbor's elements left
			for (int i = 0; i < neighbor_node.size - num_copy; i++)
			{
				neighbor_node.comp_array[i] = neighbor_node.comp_array[i + num_copy];
				neighbor_node.comp_element_array[i] =
						neighbor_node.comp_element_array[i + num_copy];

				neighbor_node.children[i] = neighbor_node.children[i + num_copy];
			}
			// The neighbour's last child moves down to its new last position. With size 4 and
			// num_copy 2, children[2] takes children[4].
			neighbor_node.children[neighbor_node.size - num_copy] = neighbor_node.children[neighbor_node.size];

			// Clear the right side of neighbor's elements
			for (int i = neighbor_node.size - num_copy; i < neighbor_node.size; i++)
			{
				neighbor_node.comp_array[i] = null;
				neighbor_node.comp_element_array[i] = null;
				// Slots past the neighbour's new size are cleared, including the child right of
				// each removed key.
				neighbor_node.children[i + 1] = null;
			}

		}
		else
		{
			// Shift the last of this node (will be over written shortly)
			this_node.children[this_node.size + num_copy] = this_node.children[this_node.size];

			// Shift this node's elements right so we can copy from left
			for (int i = this_node.size - 1; i >= 0; i--)
			{
				// From the left: the last child was moved first, because this loop moves children
				// only at key positions. Keys, sets and children then shift right by num_copy,
				// freeing the front slots.
				this_node.comp_array[i + num_copy] = this_node.comp_array[i];
				this_node.comp_element_array[i + num_copy] = this_node.comp_element_array[i];
				this_node.children[i + num_copy] = this_node.children[i];
			}

			// Update anchor and copy in the last element, children of neighbor
			int sep_pos = getSeparatorIndex(anchor_node,neighbor_node.comp_array[neighbor_node.size - 1]);

			// Shift elements from right side of neighbor
			this_node.comp_array[num_copy - 1] = anchor_node.comp_array[sep_pos];
			// The anchor's separator between the nodes comes down into the slot just before this
			// node's old first key.
			this_node.comp_element_array[num_copy - 1] = anchor_node.comp_element_array[sep_pos];

			// Move in the neighbor's last element
			anchor_node.comp_array[sep_pos] = neighbor_node.comp_array[neighbor_node.size - num_copy];
			// The neighbour's key at size - num_copy goes up into the anchor. The keys and
			// children after it move to this node's front.
			anchor_node.comp_element_array[sep_pos] = neighbor_node.comp_element_array[neighbor_node.size - num_copy];
			neighbor_node.comp_array[neighbor_node.size - num_copy] = null;
			neighbor_node.comp_element_array[neighbor_node.size - num_copy] = null;

			// Copy over neighbor's right side elements
			for (int i = 0; i < num_copy - 1; i++)
			{
				this_node.comp_array[i] = neighbor_node.comp_array[neighbor_node.size + 1 - num_copy + i];
				this_node.comp_element_array[i] =
						neighbor_node.comp_element_array[neighbor_node.size + 1 - num_copy + i];
				neighbor_node.comp_array[neighbor_node.size + 1 - num_copy + i] = null;
				neighbor_node.comp_element_array[neighbor_node.size + 1 - num_copy + i] = null;

				// Copy in and clear children, updating the parents
				this_node.children[i] = neighbor_node.children[neighbor_node.size + 1 - num_copy + i];
				neighbor_node.children[neighbor_node.size + 1 - num_copy + i] = null;
				// Each moved child is re-parented to this node.
				this_node.children[i].parent = this_node;
			}

			// Copy in the rightmost child of this_node and update parent
			this_node.children[num_copy - 1] = neighbor_node.children[neighbor_node.size];
			neighbor_node.children[neighbor_node.size] = null;
			this_node.children[num_copy - 1].parent = this_node;
		}

		// Update both sizes
		this_node.size += num_copy;
		// Both sizes change only at the end, because every index above is computed from the sizes
		// before the move.
		neighbor_node.size -= num_copy;
	}

	/**
	 * Appends right_node's entries to left_node and removes, from parent_node, the separator
	 * between them and the pointer to right_node. parent_node must be their common parent. It runs
	 * only when the neighbour has at most min_entries, so the joined leaf holds at most 2 *
	 * min_entries - 1 entries, below max_entries.
	 */
	protected void mergeLeaf(BPlusNode4JoinIndex left_node, BPlusNode4JoinIndex right_node,
			BPlusNode4JoinIndex parent_node)
	{
		// Find the index of the separator to remove
		int sep_pos = getSeparatorIndex(parent_node,
				left_node.comp_array[left_node.size - 1]);

		// Remove references in the parent to the right node
		for (int i = sep_pos + 1; i < parent_node.size; i++)
		{
			// Separators after sep_pos move left one slot, and children after sep_pos + 1 do the
			// same, removing the separator and right_node's pointer.
			parent_node.comp_array[i - 1] = parent_node.comp_array[i];
			parent_node.comp_element_array[i - 1] = parent_node.comp_element_array[i];

			parent_node.children[i] = parent_node.children[i + 1];
		}
		// Remove right node's separator
		parent_node.comp_array[parent_node.size - 1] = null;
		parent_node.comp_element_array[parent_node.size - 1] = null;
		// The last child slot is cleared. parent_node.size is lowered after the copy below.
		parent_node.children[parent_node.size] = null;

		// Copy in the right node's elements to the left node
		for (int i = 0; i < right_node.size; i++)
		{
			left_node.comp_array[left_node.size + i] = right_node.comp_array[i]; 
			left_node.comp_element_array[left_node.size + i] =
					right_node.comp_element_array[i];
		}

		// Update sizes
		left_node.size += right_node.size;
		// left_node then inherits right_node's next link, which keeps the leaf chain whole. The
		// parent may now fall below min_entries; the remove call one level up checks that when the
		// recursion returns.
		parent_node.size--;

		// Update left node's next pointer
		left_node.next = right_node.next;
	}

	/**
	 * Joins two inner siblings. The separator between them comes down from parent_node as
	 * left_node's next key, then right_node's keys and children follow. With left at 1 key and
	 * right at 2, the joined node has 1 + 1 + 2 = 4 keys and 5 children, which fits max_entries 4
	 * with min_entries 2.
	 */
	protected void mergeNonLeaf(BPlusNode4JoinIndex left_node, BPlusNode4JoinIndex right_node,
			BPlusNode4JoinIndex parent_node)
	{
		// This assumes that both children are non-leaves
		int sep_pos = getSeparatorIndex(parent_node,
				left_node.comp_array[left_node.size - 1]);

		// Update far end of left node and parent node's key
		left_node.comp_array[left_node.size] = parent_node.comp_array[sep_pos];
		left_node.comp_element_array[left_node.size] = parent_node.comp_element_array[sep_pos];

		// Remove references in parent node
		for (int i = sep_pos + 1; i < parent_node.size; i++)
		{
			// Move key and set
			parent_node.comp_array[i - 1] = parent_node.comp_array[i];
			parent_node.comp_element_array[i - 1] = parent_node.comp_element_array[i];

			// Move child
			parent_node.children[i] = parent_node.children[i + 1];
		}
		// Remove parent's separator
		parent_node.comp_array[parent_node.size - 1] = null;
		parent_node.comp_element_array[parent_node.size - 1] = null;
		parent_node.children[parent_node.size] = null;

		// Copy in right node's nodes
		left_node.size++;
		// left_node.size was raised by one for the separator that came down, so right_node's
		// entries land after it.
		for (int i = 0; i < right_node.size; i++)
		{
			// Move data (keys and sets) over
			left_node.comp_array[left_node.size + i] =
					right_node.comp_array[i];
			left_node.comp_element_array[left_node.size + i] =
					right_node.comp_element_array[i];

			// Move children over
			left_node.children[left_node.size + i] =
					right_node.children[i];
			// Moved children are re-parented to left_node.
			left_node.children[left_node.size + i].parent = left_node;
		}
		// Copy right node's end child over
		left_node.children[left_node.size + right_node.size] = right_node.children[right_node.size];
		// right_node has one more child than keys, and its last child goes after all the moved
		// keys.
		left_node.children[left_node.size + right_node.size].parent = left_node;

		// Update sizes
		left_node.size += right_node.size;
		// The parent may now underflow. The remove call one level up handles that.
		parent_node.size--;
	}

	/**
	 * Helper method that recurses through and prints all nodes with elements
	 */
	public void printTree()
	{
		// Prints the whole tree from the root, one node per line, with children indented two
		// spaces under their parent.
		print(root, true, "");
		System.out.println();
	}

        /**
         * Prints the tree but in a way that every value is printed (even if
         * there are multiple elements with that value).
         */
        public void printTreeWithDublicateValues()
        {
                // Same layout as printTree. Only the root's line lists set contents, because
                // deeper levels are printed by print.
                printWithDublicateElements(root, true, "");
                System.out.println();
        }

	/**
	 * Helper method for recursing the tree structure while generating a pretty
	 * this_node
	 * 
	 * @param node
	 *            The root node of the subtree we are printing
	 * @param recurse
	 *            Indication of if we need to keep recursing or if we should
	 *            only print the root
	 * @param indent
	 *            The current indentation
	 */
	protected void print(BPlusNode4JoinIndex node, boolean recurse, 
			String indent)
	{
		// Nothing fancy, just print this node's keys, size, and type
		StringBuffer sbuf = new StringBuffer(200);
		// Increase the indention for the level
		String next_indent = indent +  "  ";

		int i;
		// Treat node types differently
		if (node.is_leaf)
		{
			// Generate the string for this node
			for (i = 0; i < node.size; i++)
			{
				sbuf.append('|').append(node.comp_array[i]);
			}
			for (i = node.size; i < max_entries; i++)
				sbuf.append('|').append('-');
			// Add this node's size and type
			sbuf.append("|   ").append('L').append(':').append(node.size);
			// Print the string
			System.out.println(indent + sbuf.toString());
		}
		else
		{
			// Generate the string for this node
			for (i = 0; i < node.size; i++)
			{
				sbuf.append('|').append(node.comp_array[i]);
			}

			for (i = node.size; i < max_entries; i++)
				sbuf.append('|').append('-');
			// Add this node's size and type
			sbuf.append("|   ").append('I').append(':').append(node.size);
			// Print the string
			System.out.println(indent + sbuf.toString());

			// With recurse false, only this node is printed. With true, all size + 1 children are
			// visited left to right.
			if (recurse)
			{
				// Recurse on all children, in order from left-most to right-most
				for (i = 0; i <= node.size; i++)
					print(node.children[i], recurse, next_indent);
			}
		}
	}

        /**
         * Helper method for recursing the tree structure while generating a pretty
         * this_node. But uses the getElements function to print the stored
         * elements, not the keys
         */
	protected void printWithDublicateElements(BPlusNode4JoinIndex node, boolean recurse,
			String indent)
	{
		// Nothing fancy, just print this node's keys, size, and type
		StringBuffer sbuf = new StringBuffer(200);
		// Increase the indention for the level
		String next_indent = indent +  "  ";
		Vector element_vector;

		int i;
		// Treat node types differently
		if (node.is_leaf)
		{
			// Generate the string for this node
			for (i = 0; i < node.size; i++)
			{
			
				// Each key's whole set is listed, so a key with two elements appears twice on the
				// line.
				element_vector = node.comp_element_array[i].getElements();
				for(Enumeration e = element_vector.elements(); e.hasMoreElements(); )
					sbuf.append('|').append((Comparable)e.nextElement());
			}

			for (i = node.size; i < max_entries; i++)
				sbuf.append('|').append('-');
			// Add this node's size and type
			sbuf.append("|   ").append('L').append(':').append(node.size);
			// Print the string
			System.out.println(indent + sbuf.toString());
		}
		else
		{
			// Generate the string for this node
			for (i = 0; i < node.size; i++)
			{
				// Inner nodes list the contents of their separator sets the same way.
				element_vector = node.comp_element_array[i].getElements();
				for(Enumeration e = element_vector.elements(); e.hasMoreElements(); )
					sbuf.append('|').append((Comparable)e.nextElement());
			}

			for (i = node.size; i < max_entries; i++)
				sbuf.append('|').append('-');
			// Add this node's size and type
			sbuf.append("|   ").append('I').append(':').append(node.size);
			// Print the string
			System.out.println(indent + sbuf.toString());

			// Children are printed through print, not this method, so every line below this node
			// shows each key once.
			if (recurse)
			{
				// Recurse on all children, in order from left-most to right-most
				for (i = 0; i <= node.size; i++)
					print(node.children[i], recurse, next_indent);
			}
		}
	}
}
