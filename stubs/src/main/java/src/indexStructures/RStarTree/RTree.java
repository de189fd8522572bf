/*
 * Stand-in for the RTree of an outside R*-tree library, written from its callers. It keeps its
 * entries in a flat list, answers a range query by testing every box, and delete() saves the
 * whole list to the tree's file with java serialization. blockLen, cache and dim are not used:
 * each entry carries its own dimension.
 */
package src.indexStructures.RStarTree;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class RTree {

	private String file;
	private ArrayList<Data> entries;

	/* creates a new, empty tree */
	public RTree(String file, int blockLen, int cache, int dim) {
		this.file = file;
		entries = new ArrayList<Data>();
	}

	/* opens the tree that delete() saved to file */
	@SuppressWarnings("unchecked")
	public RTree(String file, int cache) {
		this.file = file;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			entries = (ArrayList<Data>) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("Cannot read R-tree file " + file, e);
		}
	}

	public int get_num() {
		return entries.size();
	}

	public void insert(Data d) {
		entries.add(d);
	}

	/* saves the whole tree to its file; the tree stays usable */
	public void delete() {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(entries);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write R-tree file " + file, e);
		}
	}

	/*
	 * Adds to result every entry whose box meets box (bounds inclusive). box holds low, high per
	 * dimension like Data.data; a -1 bound is open, so it constrains nothing.
	 */
	public void rangeQuery(long[] box, SortedLinList result) {
		for (Data d : entries) {
			boolean meets = true;
			for (int i = 0; i < 2 * d.dimension && meets; i += 2) {
				meets = (box[i + 1] == -1 || d.data[i] <= box[i + 1])
						&& (box[i] == -1 || d.data[i + 1] >= box[i]);
			}
			if (meets) {
				result.insert(d);
			}
		}
	}
}
