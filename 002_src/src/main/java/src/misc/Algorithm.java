package src.misc;

import java.util.Arrays;

/**
 * Class with general algorithms for search, sort, ...
 */
public class Algorithm {

	public static Object binarySearch(Object[] a, Object key) {
		int index = binarySearchIndex(a, key);
		return index < 0 ? null : a[index];
	}

	/**
	 * binary search returns array-position of a primary key with parameter "key"
	 * 
	 * @param a
	 * @param key
	 * @return -1, if array or key is null; otherwise the result of
	 *         java.util.Arrays.binarySearch() (negative if key is not found)
	 */
	public static int binarySearchIndex(Object[] a, Object key) {
		if (a == null || key == null)
			return -1;
		return Arrays.binarySearch(a, key);
	}

	/**
	 * binary search returns array-position of a primary key with parameter "key"
	 * 
	 * @param a
	 * @param key
	 * @return index in Array, where key is found - if key is not found, returns
	 *         the insertion point; 0 if the first element is larger or equal than
	 *         key; -(a.length) if the last element is smaller than key.
	 */
	// NOTE: not only the first occurence is returned (if more elements matched)!
	public static int binarySearch2(Object[] a, Object key) {
		int low = 0;
		int high = a.length - 1;
		// check for first and last element first:
		int cmpKey = ((Comparable) a[0]).compareTo(key);
		// far left element is larger or equal than key:
		if (cmpKey >= 0)
			return 0;
		cmpKey = ((Comparable) a[a.length - 1]).compareTo(key);
		// far right element is smaller than key:
		if (cmpKey < 0)
			return -a.length;
		// far right element is key:
		if (cmpKey == 0)
			return a.length - 1;

		while (low <= high) {
			int mid = (low + high) >> 1;
			Object midVal = a[mid];
			int cmp = ((Comparable) midVal).compareTo(key);

			if (cmp < 0)
				low = mid + 1;
			else if (cmp > 0)
				high = mid - 1;
			else
				return mid; // key found
		}
		return low < a.length ? low : -(low + 1); // key not found.
	}

	/**
	 * Method sort
	 * 
	 * uses: java.util.Arrays.sort()
	 */
	public static Object[] sort(Object[] a) {
		Arrays.sort(a);
		return a;
	}
}
