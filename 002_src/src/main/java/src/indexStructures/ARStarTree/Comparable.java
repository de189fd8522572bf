/*
 * Declares one compare method that takes any object and returns an int.
 */
package src.indexStructures.ARStarTree;

public interface Comparable {
	
	public int compare(Object c);

	}
