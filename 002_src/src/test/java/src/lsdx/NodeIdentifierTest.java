/*
 * The tests build labels by hand and through IdentifierUtils, then check label text, level and
 * parent, String order across 30 siblings, and the lookups IdentifierUtils offers after writing
 * its file. They also check the fixed offsets of the byte record of one node. Each XMLTree is
 * given one element per label written.
 */
package src.lsdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import src.parser.myParser.XMLElement;
import src.parser.myParser.XMLTree;

/**
 * LSDX labels: a child's label is its level, its parent's letters and its own letter after a dot;
 * siblings' labels sort in document order, also past 'z'; IdentifierUtils writes a tree of
 * labels to its file and finds each label with its parent there.
 */
public class NodeIdentifierTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void labelsChildrenInDocumentOrder() {
		NodeIdentifier root = new NodeIdentifier(null);
		// A node built without a parent gets the root label "0a".
		assertEquals("0a", root.getNodeIdentfier());
		List labels = new ArrayList();
		for (int i = 0; i < 30; i++)
			labels.add(add(root).getNodeIdentfier());
		// From 'b' to 'z' is 25 letters, so child 24 is "1a.z", child 25 is "1a.zb", and child 29
		// is "1a.zf".
		assertEquals("1a.b", labels.get(0));
		assertEquals("1a.z", labels.get(24));
		assertEquals("1a.zb", labels.get(25));
		assertEquals("1a.zf", labels.get(29));
		// Each label must compare below the next as a String; for example "1a.z" is below "1a.zb".
		for (int i = 1; i < labels.size(); i++)
			assertTrue(labels.get(i - 1) + " < " + labels.get(i), ((String) labels.get(i - 1)).compareTo((String) labels.get(i)) < 0);

		NodeIdentifier second = (NodeIdentifier) root.getChildIdentifiers().get(1);
		NodeIdentifier grandChild = add(second);
		// The parent "1a.c" has letters "ac", so its first child at level 2 is "2ac.b".
		assertEquals("2ac.b", grandChild.getNodeIdentfier());
		assertEquals(2, grandChild.getLevel());
		assertEquals("1a.c", grandChild.getParentIdentifier());
		assertEquals("2ac.c", add(second).getNodeIdentfier());
	}

	@Test
	public void findsWrittenLabelsWithTheirParent() throws Exception {
		IdentifierUtils utils = new IdentifierUtils(folder.newFile().getPath(), true);
		NodeIdentifier root = new NodeIdentifier(null);
		NodeIdentifier first = utils.addChild(root);
		utils.addChild(first);
		utils.addChild(first);
		utils.addChild(root);
		// Five elements match the five labels: the root and its four descendants.
		XMLTree tree = new XMLTree();
		for (int i = 0; i < 5; i++)
			tree.addElement(new XMLElement(tree));
		utils.writeFileToDisk(root, tree);

		NodeIdentifier found = utils.getNodeIdentifierByNodeId("1a.b");
		assertEquals("1a.b", found.getNodeIdentfier());
		assertEquals(1, found.getLevel());
		assertEquals("0a", found.getParentIdentifier());
		assertEquals("1a.b", utils.getParentNodeIdByNodeId("2ab.c"));
		// A label that was never written gives null from both lookups.
		assertNull(utils.getNodeIdentifierByNodeId("2ab.d"));
		assertNull(utils.getParentNodeIdByNodeId("2ab.d"));
	}

	@Test
	public void writesANodeWithManyChildren() throws Exception {
		IdentifierUtils utils = new IdentifierUtils(folder.newFile().getPath(), true);
		NodeIdentifier root = new NodeIdentifier(null);
		XMLTree tree = new XMLTree();
		tree.addElement(new XMLElement(tree));
		// 150 children take labels well past 'z'; the element count keeps pace, 151 in total
		// including the root.
		for (int i = 0; i < 150; i++) {
			utils.addChild(root);
			tree.addElement(new XMLElement(tree));
		}
		utils.writeFileToDisk(root, tree);

		assertEquals("0a", utils.getParentNodeIdByNodeId("1a.b"));
		assertEquals("0a", utils.getParentNodeIdByNodeId(((NodeIdentifier) root.getChildIdentifiers().get(149)).getNodeIdentfier()));
	}

	@Test
	public void writesANodeToBytes() throws Exception {
		NodeIdentifier root = new NodeIdentifier(null);
		NodeIdentifier child = add(root);
		add(child);
		// The level comes first as a 4-byte int, then the node's label from byte 4, its first
		// child's label from byte 24 and its parent's label from byte 524. These offsets stay
		// fixed whatever the lengths of the labels.
		ByteBuffer bytes = ByteBuffer.wrap(child.toBytes());
		assertEquals(1, bytes.getInt());
		assertEquals("1a.b", new String(bytes.array(), 4, 4));
		assertEquals("2ab.b", new String(bytes.array(), 24, 5));
		assertEquals("0a", new String(bytes.array(), 524, 2));
		assertEquals(0, ByteBuffer.wrap(root.toBytes()).getInt());
	}

	private static NodeIdentifier add(NodeIdentifier parent) {
		// The label is derived from the siblings already in the parent's list, so each child must
		// be appended before the next one is built. Two calls on the same parent therefore give
		// "2ac.b" and then "2ac.c".
		NodeIdentifier child = new NodeIdentifier(parent);
		parent.getChildIdentifiers().add(child);
		return child;
	}
}
