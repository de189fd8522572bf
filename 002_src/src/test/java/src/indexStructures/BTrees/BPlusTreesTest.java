/*
 * Each test builds a tree from the 60 scrambled keys, adds a second element under key 7, and
 * checks size, lookup and range search. It then removes the elements of every other insert and
 * checks what remains. Path-index elements differ only in node id and value. Join-index elements
 * carry a zero-padded node id and an address derived from the key.
 */
package src.indexStructures.BTrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import src.indexStructures.JoinIndexBTreeElement;
import src.indexStructures.PathIndexElement;

/**
 * The B+-trees of the path index (keyed by value, numbers compared as numbers) and of the join
 * index (keyed by node id): with fan-out 4 every insert and removal below splits and merges
 * nodes; a key added twice keeps both elements; a range search lists its keys in order.
 */
public class BPlusTreesTest {

	/** 0..59 in a scrambled order */
	static final int[] KEYS = new int[60];
	static {
		// 37 and 60 share no factor, so i*37 mod 60 visits every value 0..59 once: i=1 gives 37,
		// i=2 gives 14, i=3 gives 51.
		for (int i = 0; i < KEYS.length; i++)
			KEYS[i] = (i * 37) % 60;
	}

	@Test
	public void pathIndexTree() {
		BPlusTree2 tree = new BPlusTree2(4);
		tree.setIndexType("1");
		for (int i = 0; i < KEYS.length; i++)
			tree.add(element("1_n" + KEYS[i], KEYS[i]));
		PathIndexElement second = element("1_m7", 7);
		tree.add(second);
		// Size counts distinct keys: 61 adds with key 7 used twice give 60.
		assertEquals(60, tree.size());
		assertEquals(2, tree.getElements("7").size());
		// A key never added gives null, not an empty list.
		assertNull(tree.getElements("60"));

		// Both bounds are included. Under string order "10" would sort before "8", so this list
		// only holds when values compare as numbers. The values helper stops at the first null
		// slot of the result array.
		assertEquals(Arrays.asList("8", "9", "10", "11", "12"),
				values(tree.search(element("", 8), element("", 12), new PathIndexElement[0])));

		// removing one of the two elements of a key keeps the other
		assertTrue(tree.remove(second));
		assertEquals(Arrays.asList("1_n7"), nodeIds(tree.getElements("7")));
		// For even i, i*37 mod 60 is even, so this removes the 30 even keys 0, 14, 28, and so on.
		// Each removal passes a fresh element with the stored node id and value, not the stored
		// object.
		for (int i = 0; i < KEYS.length; i += 2)
			tree.remove(element("1_n" + KEYS[i], KEYS[i]));
		assertEquals(30, tree.size());
		// The lookup element has an empty node id, yet 23 is found under its stored id "1_n23", so
		// contains matches on the value alone.
		assertFalse(tree.contains(element("", 24)));
		assertTrue(tree.contains(element("", 23)));
		List all = tree.getAllElements();
		assertEquals(30, all.size());
		// Only the odd keys remain, so element i has value 2i+1: 1, 3, 5, up to 59, in ascending
		// order.
		for (int i = 0; i < all.size(); i++)
			assertEquals(String.valueOf(2 * i + 1), ((PathIndexElement) all.get(i)).getValue());
	}

	@Test
	public void joinIndexTree() {
		BPlusTree4JoinIndex tree = new BPlusTree4JoinIndex(4);
		tree.setIndexType("4");
		List added = new ArrayList();
		for (int i = 0; i < KEYS.length; i++)
			added.add(element(KEYS[i], 28L * KEYS[i]));
		for (int i = 0; i < added.size(); i++)
			tree.add((JoinIndexBTreeElement) added.get(i));
		JoinIndexBTreeElement second = element(7, 9999);
		tree.add(second);
		assertEquals(60, tree.size());
		assertEquals(2, tree.getElements(nodeId(7)).size());
		assertTrue(tree.remove(second));
		assertEquals(1, tree.getElements(nodeId(7)).size());

		// The search covers keys 20 to 23 with both ends included, so it returns four elements in
		// key order.
		Comparable[] found = tree.search(element(20, 0), element(23, 0), new JoinIndexBTreeElement[0]);
		assertEquals(4, found.length);
		for (int i = 0; i < found.length; i++) {
			assertEquals(nodeId(20 + i), ((JoinIndexBTreeElement) found[i]).getNodeId());
			assertEquals(28L * (20 + i), ((JoinIndexBTreeElement) found[i]).getAdressLocation());
		}

		// The even positions of the list hold the even keys, so this leaves the 30 odd ones. The
		// next check expects contains to be true exactly at odd positions.
		for (int i = 0; i < added.size(); i += 2)
			tree.remove((JoinIndexBTreeElement) added.get(i));
		assertEquals(30, tree.size());
		for (int i = 0; i < KEYS.length; i++)
			assertEquals(nodeId(KEYS[i]), i % 2 == 1, tree.contains(element(KEYS[i], 0)));
	}

	@Test
	public void searchOfEmptyTrees() {
		BPlusTree2 tree = new BPlusTree2(4);
		tree.setIndexType("1");
		// An empty tree returns a zero-length array, not null.
		assertEquals(0, tree.search(element("", 1), element("", 9), new PathIndexElement[0]).length);
		BPlusTree4JoinIndex joinTree = new BPlusTree4JoinIndex(4);
		joinTree.setIndexType("4");
		assertEquals(0, joinTree.search(element(1, 0), element(9, 0), new JoinIndexBTreeElement[0]).length);
	}

	private static PathIndexElement element(String nodeId, int value) {
		// Only the node id and the value vary; the path info, status and value string format are
		// the same for every element.
		return new PathIndexElement(nodeId, "{1=0a}", "AL", null, null, String.valueOf(value));
	}

	/**
	 * Padding to three digits makes byte order agree with number order: "1_009" sorts before
	 * "1_010", whereas "1_9" would sort after "1_10".
	 */
	private static String nodeId(int i) {
		return String.format("1_%03d", i);
	}

	private static JoinIndexBTreeElement element(int i, long address) {
		JoinIndexBTreeElement element = new JoinIndexBTreeElement(nodeId(i).getBytes());
		element.setAdressLocation(address);
		return element;
	}

	private static List values(Comparable[] found) {
		List values = new ArrayList();
		for (int i = 0; i < found.length && found[i] != null; i++)
			values.add(((PathIndexElement) found[i]).getValue());
		return values;
	}

	private static List nodeIds(List elements) {
		List ids = new ArrayList();
		for (int i = 0; i < elements.size(); i++)
			ids.add(((PathIndexElement) elements.get(i)).getNodeId());
		return ids;
	}
}
