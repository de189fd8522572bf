package src.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Paths order by their string form, the empty path first, and equal paths are one key in a hash set.
 */
public class PathTest {

	@Test
	public void ordersAndHashesPaths() {
		Set sorted = new TreeSet();
		sorted.add(new Path("a.~b"));
		sorted.add(new Path());
		assertEquals(new Path(), sorted.iterator().next());
		assertTrue(new Path("a").compareTo(new Path()) > 0);

		Set set = new HashSet();
		set.add(new Path("a.~b.c"));
		set.add(new Path("a.~b.c"));
		assertEquals(1, set.size());
		assertTrue(set.contains(new Path("a.~b.c")));
	}
}
