/*
 * Extends Vector with sorting and binary searches that pass the backing array to Algorithm. sort
 * first trims the array so its length equals size(), leaving no unused slots. Every search calls
 * sort before delegating, so searching may reorder the elements.
 */
package src.misc;

import java.util.Collection;
import java.util.Vector;

/**
 * Vector which sorts, and performs binary search on sort...
 */
public class SortedVector extends Vector {

    public SortedVector(Collection c) {
        super(c);
    }

    public SortedVector(int initialCapacity) {
        super(initialCapacity);
    }
    public SortedVector() {
        super();
    }

    public SortedVector(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }

    public void sort() {
	trimToSize();
        Algorithm.sort(elementData);
    }

    public Object binarySearch(Object o) {
        sort();
        return Algorithm.binarySearch(elementData, o);
    }

    public int binarySearchIndex(Object o) {
        sort();
        return Algorithm.binarySearchIndex(elementData, o);
    }

    public int binarySearch2(Object o) {
        sort();
        return Algorithm.binarySearch2(elementData, o);
    }
}
