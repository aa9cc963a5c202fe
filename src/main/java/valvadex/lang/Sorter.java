package valvadex.lang;

/*	Sorts arrays and lists of objects with a configurable Comparitor,
	using heap sort, quick sort or bubble sort.
*/
public class Sorter {
	/**
	 *<p>
	 * Ascending order flag. If you want to sort smallest stuff at the head of the list, to the max/largest
	 * as you walk down the list, use this flag
	 */
	public static final byte ASCENDING = 1;

	/**
	 * <p>
	 * Descending order flag, the opposite of Ascending, smallest stuff ends up at the end of the list
	 * as you walk the list and the max ends up at the top.
	 **/
	public static final byte DESCENDING = 2;

	/**
	 * <p> This represents the logic that we use to compare elements. </p>
	 **/
	protected Comparitor comparitor;

	/**
	 * <p>
	 * The order specifier, default is ASCENDING; the other value is DESCENDING
	 */
	protected byte order = ASCENDING;

	/**
	 * Sorts lazily only when no sorted copy exists yet. Later calls reuse the cached sorted array
	 * until a sort method runs again.
	 */
	public OList getSortedList() {
		// determine if we have to sort things
		if (sorted == null)
			sort();

		// Still null means no input was ever set, so there is nothing to return.
		if (sorted == null)
			return null;

		OList L = new OList();

		for (int i = 0; i < sorted.length; ++i)
			L.push(sorted[i]);

		return L;
	}

	/**
	 * <p> This converts the sorted items to a long[] array.</p>
	 *
	 * <p> The calling logic has to know that it can do the conversion back just
	 * by using logic similar to:
	 *
	 * <pre class="code">
	 * long[] result = ...;
	 * int elem = 0;
	 * while (elem < result.length) {
	 * 	  	Long i = new Long(result[elem]);
	 * 		elem++;
	 * }</pre>
	 *
	 * <p> Or to arrays of any other type.</p>
	 *
	 * @return A long array that is sorted
	 */
	public long[] getSortedLongArray() {
		if (sorted == null)
			sort();

		if (sorted == null)
			return null;

		long[] result = new long[sorted.length];

		for (int i = 0; i < sorted.length; ++i) {
			// Elements that are not Numbers leave the default 0 in their slot, so the result
			// always has the same length as sorted.
			if ((sorted[i] != null) && (sorted[i] instanceof Number)) {
				result[i] = ((Number) sorted[i]).longValue();
			}
		}

		return result;
	}

	public float[] getSortedFloatArray() {
		if (sorted == null)
			sort();

		if (sorted == null)
			return null;

		float[] result = new float[sorted.length];

		for (int i = 0; i < sorted.length; ++i) {
			if ((sorted[i] != null) && (sorted[i] instanceof Number)) {
				result[i] = ((Number) sorted[i]).floatValue();
			}
		}

		return result;
	}

	/**
	 * <p>
	 * Get a boolean array of the sorted elements
	 * @return an array of boolean
	 */
	public boolean[] getSortedBooleanArray() {
		if (sorted == null)
			sort();

		if (sorted == null)
			return null;

		boolean[] result = new boolean[sorted.length];

		for (int i = 0; i < sorted.length; ++i) {
			// Non-Boolean or null elements come out as false.
			if ((sorted[i] != null) && (sorted[i] instanceof Boolean)) {
				result[i] = ((Boolean) sorted[i]).booleanValue();
			}
		}

		return result;
	}

	/**
	 * <p>
	 * Binary search the array of items for an object equal to o.
	 *
	 * @param items a sorted array to search for o
	 * @param l the left boundary of the array to search, see 'r'
	 * @param r the right boundary of the array that we are hoping to find o between
	 * @param o the object that we are looking for
	 * @return the matching element, or null if none was found
	 */
	public Object BinSearch(Object[] items, int l, int r, Object o) {
		int
			m = (l + r) / 2;
		// An empty range (l > r) or a midpoint outside the array ends the search with null, so
		// out-of-range bounds return null instead of indexing past the array.
		if ((l > r) || (m < 0) || (m >= items.length)) {
			return null;
		} else {
			short
				comp = comparitor.compare(o, items[m]);
			// Only the exact results SMALLER and BIGGER steer the search. Any other return value
			// from the comparitor, including EQUAL, is treated as a match at m. The search also
			// assumes items were sorted ascending under the same comparitor.
			if (comp == Comparitor.SMALLER) {
				return BinSearch(items, l, m - 1, o);
			} else if (comp == Comparitor.BIGGER) {
				return BinSearch(items, m + 1, r, o);
			} else {
				return items[m];
			}
		}
	}

	/**
	 * <p>
	 * Search through the sorted list from positions l to r;
	 * @param l the left boundary
	 * @param r the right boundary
	 * @param o the object we're looking for
	 * @return the matching element, or null if none was found or the sorted array is null or empty
	 */
	public Object BinSearch(int l, int r, Object o) {
		if ((sorted == null) || (sorted.length <= 0))
			return null;
		else {
			return BinSearch(sorted, l, r, o);
		}
	}

	/**
	 * <p>
	 * Binary search for an object.
	 */
	public Object BinSearch(Object o) {
		if ((sorted == null) || (sorted.length <= 0))
			return null;
		else {
			return BinSearch(sorted, 0, sorted.length - 1, o);
		}
	}

	/**
	 * Set the order to Ascending
	 */
	synchronized public void setAscendingOrder() {
		// Order is read only when a sort starts. A sorted copy that already exists is not
		// reordered.
		order = ASCENDING;
	}

	/**
	 * Set order to Descending
	 */
	synchronized public void setDescendingOrder() {
		order = DESCENDING;
	}

	/**
	 * Sort a copy of the input array with a heap sort.
	 */
	public void HeapSort() {
		// Without input, sorted is left unchanged and the getters may return null.
		if (input == null)
			return;

		short
			condition;

		// With ASCENDING, sift swaps a parent that compares as SMALLER against its child. The heap
		// therefore keeps the largest element at the root, which step two moves to the end, giving
		// smallest-first order.
		if (order == ASCENDING)
			condition = Comparitor.SMALLER;
		else
			condition = Comparitor.BIGGER;

		// Sorting always works on a fresh copy of input, so input keeps the caller's order and
		// repeated sorts start from the same data.
		copyArray();

		int
			i;

		// Build the heap bottom-up, starting from the last node that has a child. For 7 elements,
		// i runs 3, 2, 1, so nodes 2, 1 and 0 are sifted over the full range 0..6.
		for (i = sorted.length / 2; i > 0; i--) {
			sift(i - 1, sorted.length - 1, condition);
		}

		// Move the root, which wins every comparison, to the end, then restore the heap on the
		// shrinking prefix 0..i-1. Each pass fixes one more element at its final place from the
		// back.
		for (i = sorted.length - 1; i > 0; i--) {
			swap(0, i);
			sift(0, i - 1, condition);
		}
	}

	/**
	 *<p>
	 * Sort an array of objects and return the sorted copy.
	 */
	public Object[] HeapSort(Object[] o) {
		setArray(o);
		HeapSort();
		return getSortedArray();
	}

	/**
	 *<p>
	 * Sort an array of objects from locations l through r.
	 */
	public Object[] HeapSort(Object[] o, int l, int r) {
		setArray(o, l, r);
		HeapSort();
		return getSortedArray();
	}

	/**
	 *<p>
	 * Sort an array of ints.
	 */
	public int[] HeapSort(int[] o) {
		setArray(o);
		HeapSort();
		return getSortedIntArray();
	}

	/**
	 *<p>
	 * Sort an array of ints from locations l through r.
	 */
	public int[] HeapSort(int[] o, int l, int r) {
		setArray(o, l, r);
		HeapSort();
		return getSortedIntArray();
	}

	/**
	 *<p>
	 * Sort an array of longs.
	 */
	public long[] HeapSort(long[] o) {
		setArray(o);
		HeapSort();
		return getSortedLongArray();
	}

	/**
	 *<p>
	 * Sort an array of longs from locations l through r.
	 */
	public long[] HeapSort(long[] o, int l, int r) {
		setArray(o, l, r);
		HeapSort();
		return getSortedLongArray();
	}

	/**
	 *<p>
	 * Sort an array of floats.
	 */
	public float[] HeapSort(float[] o) {
		setArray(o);
		HeapSort();
		return getSortedFloatArray();
	}

	/**
	 * <p>
	 * Sort an array of floats from locations l through r.
	 */
	public float[] HeapSort(float[] o, int l, int r) {
		setArray(o, l, r);
		HeapSort();
		return getSortedFloatArray();
	}

	/**
	 *<p>
	 * Sort an array of doubles.
	 */
	public double[] HeapSort(double[] o) {
		setArray(o);
		HeapSort();
		return getSortedDoubleArray();
	}

	/**
	 * <p>
	 * Sort an array of doubles from locations l through r.
	 */
	public double[] HeapSort(double[] o, int l, int r) {
		setArray(o, l, r);
		HeapSort();
		return getSortedDoubleArray();
	}

	/**
	 * <p>
	 * Sort an array of characters, starting at location l through r.
	 */
	public char[] HeapSort(char[] o, int l, int r) {
		setArray(o, l, r);
		HeapSort();
		return getSortedCharArray();
	}

	/**
	 *<p>
	 * Sort an array of characters.
	 */
	public char[] HeapSort(char[] o) {
		// do array copy immediately
		setArray(o);
		HeapSort();
		return getSortedCharArray();
	}

	protected Object[] input;
	protected Object[] sorted;

	/**
	 * <p> Set an internal array that we will sort given the current comparitor.
	 * We copy the elements l through r of the array passed in. </p>
	 */
	public void setArray(Object[] o, int l, int r) {
		if (o == null)
			return;

		// The range is inclusive, so the copy holds r - l + 1 elements. For l = 2, r = 5 that is 4
		// elements. With l = r + 1 the copy is empty, and smaller r makes the size negative, which
		// throws.
		input = new Object[r - l + 1];

		for (int i = 0; i < input.length; ++i) {
			input[i] = o[l + i];
		}
	}

	/**
	 *<p>
	 * Initialize the sorter with the input.
	 */
	public void setArray(Object[] o) {
		if (o == null)
			return;
		// For an empty array r becomes -1, so the range call produces an empty input array.
		setArray(o, 0, o.length - 1);
	}

	/**
	 * <p>
	 * Initialize the sorted with an integer array.
	 *
	 * @param o CREATES new Integer objects for each element
	 * @param l the start
	 * @param r the end
	 */
	public void setArray(int[] o, int l, int r) {
		if (o == null)
			return;

		input = new Object[r - l + 1];

		for (int i = 0; i < input.length; ++i) {
			// Primitive values are boxed so one Comparitor can compare every element type as
			// objects.
			input[i] = new Integer(o[l + i]);
		}
	}

	/**
	 *<p>
	 * Initialize the sorted with an integer array of all the elements.
	 * CREATES new Integers for the sort/compare.
	 *
	 * @param o the cargo
	 */
	public void setArray(int[] o) {
		if (o == null)
			return;
		setArray(o, 0, o.length - 1);
	}

	/**
	 * <p>
	 * Initialize the sorted with a long array, CREATEs a long object.</p>
	 *
	 * @param o the cargo
	 */
	public void setArray(long[] o, int l, int r) {
		if (o == null)
			return;

		input = new Object[r - l + 1];

		for (int i = 0; i < input.length; ++i) {
			input[i] = new Long(o[l + i]);
		}
	}

	/**
	 * <p>
	 * Initialize the array holding long numbers. We build new Long objects.</p>
	 *
	 * @param o the cargo
	 */
	public void setArray(long[] o) {
		if (o == null)
			return;
		setArray(o, 0, o.length - 1);
	}

	/**
	 * <p>
	 * Initialize the float array.</p>
	 *
	 * @param o the cargo
	 */
	public void setArray(float[] o, int l, int r) {
		if (o == null)
			return;

		input = new Object[r - l + 1];

		for (int i = 0; i < input.length; ++i) {
			input[i] = new Float(o[l + i]);
		}
	}

	/**
	 * <p>
	 * Initialize the array with the float[] holding numbers. We build new Float objects for each one of the elems. </p>
	 *
	 * @param o an array of floats
	 */
	public void setArray(float[] o) {
		if (o == null)
			return;
		setArray(o, 0, o.length - 1);
	}

	/**
	 * <p>
	 * Initialize the double array.
	 *
	 * @param o the cargo
	 */
	public void setArray(double[] o, int l, int r) {
		if (o == null)
			return;

		input = new Object[r - l + 1];

		for (int i = 0; i < input.length; ++i) {
			input[i] = new Double(o[l + i]);
		}
	}

	/**
	 * <p>
	 * Initialize the double array.
	 *
	 * @param o the cargo
	 */
	public void setArray(double[] o) {
		if (o == null)
			return;
		setArray(o, 0, o.length - 1);
	}

	/**
	 * <p>
	 * Initialize the array holding a few char elements starting with offset l and going through position r.
	 *
	 * @param o the char cargo
	 * @param l the offset
	 * @param r position of upper element to be sorted</p>
	 */
	public void setArray(char[] o, int l, int r) {
		if (o == null)
			return;

		input = new Object[r - l + 1];

		for (int i = 0; i < input.length; ++i) {
			input[i] = new Character(o[l + i]);
		}
	}

	/**
	 * <p>
	 * Initialize the array holding all the char elements.
	 *
	 * @param o the char cargo
	 */
	public void setArray(char[] o) {
		if (o == null)
			return;
		setArray(o, 0, o.length - 1);
	}

	/**
	 * <p> Set the comparitor to be the one specified. By default it's the StdComparitor. </p>
	 *
	 * @param c can be any Comparitor
	 */
	public void setComparitor(Comparitor c) {
		// A null comparitor is ignored, so comparitor is never null after construction.
		if (c != null)
			comparitor = c;
	}

	/**
	 * <p> return the current internal comparitor, just for the record. </p>
	 *
	 * @return the internal comparitor used
	 */
	public Comparitor getComparitor() {
		return comparitor;
	}

	/**
	 *<p>
	 * Initialize the boolean array with components starting from l to r.
	 * We create new Boolean objects
	 *
	 * @param o the array
	 * @param l the lowest index
	 * @param r the largest index
	 */
	public void setArray(boolean[] o, int l, int r) {
		if (o == null)
			return;

		input = new Object[r - l + 1];

		for (int i = 0; i < input.length; ++i) {
			input[i] = new Boolean(o[l + i]);
		}
	}

	/**
	 *<p>
	 * Initialize the boolean array
	 *
	 * @param o the array
	 */
	public void setArray(boolean[] o) {
		if (o == null)
			return;
		setArray(o, 0, o.length - 1);
	}

	/**
	 * <p> Extract elements from list and set the array with their
	 * contents.</p>
	 *
	 * @param L the list of elements. We copy the reference of each element
	 */
	public void setArray(OList L) {
		if (L == null)
			return;
		// create array
		input = new Object[(int) L.length];

		OListItem i = L.getFirstItem();
		int j = 0;

		while (i != null) {
			input[j] = i.getObject();
			i = i.getNext();
			++j;
		}
	}

	/**	<p>
	 * Set the array with the objects of the list items, walking the list from r up to the stopper item
	 * determined by the indices of l and r.
	 */
	public void setArray(OList L, OListItem l, OListItem r) {
		if (L == null)
			return;

		OListItem i = r;

		// Both items must belong to L. Otherwise input is left as it was.
		if (!(L.contains(l) && L.contains(r)))
			return;

		// Positions in the list decide the walking direction: from r back to l with getPrev when r
		// comes after l, else forward with getNext. The stopper is the item just past l, so l is
		// copied too.
		long
			cl = L.getIndex(l),
			cr = L.getIndex(r);
		int
			j = 0;

		OListItem
			stopper;

		// The array is sized for every item from l to r inclusive, whichever comes first in the
		// list.
		input = new Object[(int) Math.abs(cr - cl) + 1];

		if (cr >= cl)
			stopper = l.getPrev();
		else
			stopper = l.getNext();

		while ((i != null) && (i != stopper)) {
			input[j] = i.getObject();
			++j;

			if (cr >= cl)
				i = i.getPrev();
			else
				i = i.getNext();
		}
	}

	/**<p>
	 * Get a copy of the sorted objects, sorting first if needed
	 */
	public Object[] getSortedArray() {
		// determine if we have to sort things
		if (sorted == null)
			sort();

		if (sorted == null)
			return null;

		// Only references are copied, so callers get a new array but share the element objects
		// with the sorter.
		Object[] o = new Object[sorted.length];
		for (int i = 0; i < sorted.length; ++i) {
			o[i] = sorted[i];
		}

		return o;
	}

	/**
	 * <p> This converts the sorted characters into a char[] array.
	 *
	 * <p>
	 * The calling logic has to know that it can do the conversion back just by using logic similar to:
	 * <pre class="code">
	 * while (elem < result.length) {
	 * 	  	Character i = new Character(result[elem]);
	 * 		elem++;
	 * }</pre>
	 * </p>
	 */
	public char[] getSortedCharArray() {
		// determine if we have to sort things
		if (sorted == null)
			sort();

		if (sorted == null)
			return null;

		char[]
			result = new char[sorted.length];

		for (int i = 0; i < sorted.length; ++i) {
			// Non-Character or null elements come out as the zero char.
			if ((sorted[i] != null) && (sorted[i] instanceof Character)) {
				result[i] = ((Character) sorted[i]).charValue();
			}
		}

		return result;
	} // getSortedCharArray()

	/**
	 * Exchanges two slots of sorted. Both indices must lie within the array.
	 */
	private void swap(int i, int j) {
		Object
			o;

		o = sorted[i];
		sorted[i] = sorted[j];
		sorted[j] = o;
	}

	/**
	 * <p> Copy the array of objects that we started out with: input INTO sorted
	 */
	private void copyArray() {
		// Leaves sorted unchanged when there is no input.
		if (input == null)
			return;

		sorted = new Object[input.length];

		for (int i = 0; i < input.length; ++i)
			sorted[i] = input[i];
	}

	/**
	 *<p> Create a new sorter object with the comparitor
	 *
	 * @param c the comparitor, may be null in which case we use the std comparitor.
	 */
	public Sorter(Comparitor c) {
		// Falls back to StdComparitor so comparitor is never null.
		if (c == null)
			c = new StdComparitor();
		comparitor = c;
		order = ASCENDING;
	}

	/**
	 * <p> Create a new sorter object
	 */
	public Sorter() {
		this(null);
	}

	/**
	 * <p> Sort the elements given the current state of the comparitor. </p>
	 */
	public void sort() {
		// HeapSort is the default because it needs no extra memory and stays O(N lg N) in the
		// worst case.
		HeapSort();
	} // sort

	/**
	 * Sift the element at 0-based index i down through the heap held in sorted[0..m]. A child wins
	 * when the parent compares to it as exactly condition. Only the range up to m is touched.
	 */
	private void sift(int i, int m, short condition) {
		// work with 1-based heap indices
		++i;
		// In 1-based terms the children of node i are 2i and 2i+1. For i=0, m=4 this becomes i=1,
		// m=5, so the children sit at array indices 1 and 2 after subtracting one.
		++m;

		while (2 * i <= m) {
			int j = 2 * i;

			// Pick the right child only when it exists (j < m) and beats the left one under the
			// same condition.
			if (j < m && comparitor.compare(sorted[j - 1], sorted[j]) == condition)
				++j;

			// move the parent down while it loses against the chosen child
			if (comparitor.compare(sorted[i - 1], sorted[j - 1]) == condition) {
				// Keep following the swapped element down. Setting i = m in the else branch ends
				// the loop, because 2m > m for any m of at least 1.
				swap(i - 1, j - 1);
				i = j;
			} else
				i = m;
		} // while
	} // sift

	/**
	 * <p> Sort a copy of the input array with a quick sort.
	 */
	public void QuickSort() {
		if (input == null)
			return;

		// note once again the convolution of the
		// relations
		short condition;
		if (order == ASCENDING)
			condition = Comparitor.SMALLER;
		else
			condition = Comparitor.BIGGER;

		copyArray();
		// Arrays of 0 or 1 elements are already in order.
		if (sorted.length > 1)
			qsort(0, sorted.length - 1, condition);
	}

	public Object[] QuickSort(Object[] o) {
		setArray(o);
		QuickSort();
		return getSortedArray();
	}

	/**
	 * <p>
	 * Sort an array of objects from deliberate start point with limit.
	 */
	public Object[] QuickSort(Object[] o, int l, int r) {
		setArray(o, l, r);
		QuickSort();
		return getSortedArray();
	}

	/** <p> Sort an array of ints </p> */
	public int[] QuickSort(int[] o) {
		setArray(o);
		QuickSort();
		return getSortedIntArray();
	}

	/** <p> Sort an array of ints</p> */
	public int[] QuickSort(int[] o, int l, int r) {
		setArray(o, l, r);
		QuickSort();
		return getSortedIntArray();
	}

	/**
	 *<p>
	 * Sort an array of longs
	 */
	public long[] QuickSort(long[] o) {
		setArray(o);
		QuickSort();
		return getSortedLongArray();
	}

	public long[] QuickSort(long[] o, int l, int r) {
		setArray(o, l, r);
		QuickSort();
		return getSortedLongArray();
	}

	public float[] QuickSort(float[] o) {
		setArray(o);
		QuickSort();
		return getSortedFloatArray();
	}

	/** <p> Sort an array of floats </p>*/
	public float[] QuickSort(float[] o, int l, int r) {
		setArray(o, l, r);
		QuickSort();
		return getSortedFloatArray();
	}

	public double[] QuickSort(double[] o) {
		setArray(o);
		QuickSort();
		return getSortedDoubleArray();
	}

	/**<p>
	 * Sort an array of doubles
	 */
	public double[] QuickSort(double[] o, int l, int r) {
		setArray(o, l, r);
		QuickSort();
		return getSortedDoubleArray();
	}

	public char[] QuickSort(char[] o) {
		// do array copy immediately
		setArray(o);
		QuickSort();
		return getSortedCharArray();
	}

	public char[] QuickSort(char[] o, int l, int r) {
		setArray(o, l, r);
		QuickSort();
		return getSortedCharArray();
	}

	/**
	 * <p> Sort an array of objects, given the comparitor. We... create a new array from it, basically it
	 * doesn't really clone the objects, it uses copies of their address only.
	 *
	 * <p> This uses HeapSort, an O(N lg N) sort.
	 *
	 * @return an array clone of the array in sorted form
	 * @param o the array of objects to sort
	 */
	public Object[] sort(Object[] o) {
		setArray(o);
		sort();
		return getSortedArray();
	}

	/**
	 * <p> Sort an array of objects from a start location, itemwise </p>
	 *
	 * @return an array clone of the array in sorted form
	 * @param o the array of objects
	 * @param l the lower bound of our sort
	 * @param r the record of our array to sort to
	 */
	public Object[] sort(Object[] o, int l, int r) {
		setArray(o, l, r);
		sort();
		return getSortedArray();
	}

	/**
	 *<p>
	 * sort an array of integers using the current comparitor
	 *
	 * @param o an array of integers.
	 * @return an array of integers sorted.
	 */
	public int[] sort(int[] o) {
		setArray(o);
		sort();
		return getSortedIntArray();
	}

	/**
	 *<p>
	 * sort an array of integer numbers from l through r
	 *
	 * @param o the array
	 * @param l lower boundary
	 * @param r our upper boundary
	 * @return an array of integers sorted.
	 */
	public int[] sort(int[] o, int l, int r) {
		setArray(o, l, r);
		sort();
		return getSortedIntArray();
	}

	/**
	 * <p>
	 * sort an array of longs
	 * @return an array of longs sorted.
	 */
	public long[] sort(long[] o) {
		setArray(o);
		sort();
		return getSortedLongArray();
	}

	public long[] sort(long[] o, int l, int r) {
		setArray(o, l, r);
		sort();
		return getSortedLongArray();
	}

	/**
	 * <p> Sort a copy of the input array using a Bubble Sort.</p>
	 */
	public void BubbleSort() {
		if (input == null)
			return;

		boolean
			changed = true;
		short
			condition;

		// This condition is the opposite of the heap and quick sort conditions, because here it
		// marks the pair that must be swapped. With ASCENDING, a left element comparing as BIGGER
		// to its right neighbour moves right.
		if (order == ASCENDING)
			condition = Comparitor.BIGGER;
		else
			condition = Comparitor.SMALLER;

		// make a copy
		copyArray();
		// now we sort

		for (int i = sorted.length - 1; (i > 0) && changed; --i) {
			changed = false;

			for (int j = 0; j < i; ++j) {
				if (comparitor.compare(sorted[j], sorted[j + 1]) == condition) {
					swap(j, j + 1);
					changed = true;
				}
			} // for
		} // for
	}

	/**
	 *<p>
	 * Perform the quicksort algorithm
	 */
	private void qsort(int l, int r, short condition) {
		int
			i,
			j;
		Object
			v;
		boolean
			done = false;

		if (r <= l)
			return;

		i = l - 1;
		j = r;
		// The last element of the range is the pivot. i scans right past elements that compare to
		// v as condition, and j scans left past elements that v compares to as condition. With
		// ASCENDING that means smaller elements stay left of the pivot.
		v = sorted[r];

		while (!done) {
			do
				++i;
			while ((i <= r) && (comparitor.compare(sorted[i], v) == condition));
			do
				--j;
			while ((j >= l) && (comparitor.compare(v, sorted[j]) == condition));

			// Once the scans cross, every slot left of i has been handled. Unequal pairs found on
			// the wrong sides are swapped and scanning continues.
			if (i >= j)
				done = true;
			else
				swap(i, j);
		}

		// Put the pivot into its final slot i. Both recursive calls then exclude it, so each level
		// shrinks the range by at least one.
		swap(i, r);

		// recursion
		qsort(l, i - 1, condition);
		qsort(i + 1, r, condition);
	}

	public Object[] BubbleSort(Object[] o) {
		setArray(o);
		BubbleSort();
		return getSortedArray();
	}

	/**	Sort an array of objects from deliberate start point with limit. */
	public Object[] BubbleSort(Object[] o, int l, int r) {
		setArray(o, l, r);
		BubbleSort();
		return getSortedArray();
	}

	/** Sort an array of integers using the bubblesort algorithm */
	public int[] BubbleSort(int[] o) {
		setArray(o);
		BubbleSort();
		return getSortedIntArray();
	}

	/** Sort an array of ints using the bubblesort algorithm */
	public int[] BubbleSort(int[] o, int l, int r) {
		setArray(o, l, r);
		BubbleSort();
		return getSortedIntArray();
	}

	/**<p>
	 * This converts the sorted numbers to an int[] array
	 */
	public int[] getSortedIntArray() {
		// determine if we have to sort things
		if (sorted == null)
			sort();

		if (sorted == null)
			return null;

		int[] result = new int[sorted.length];

		for (int i = 0; i < sorted.length; ++i) {
			if ((sorted[i] != null) && (sorted[i] instanceof Number)) {
				result[i] = ((Number) sorted[i]).intValue();
			}
		}

		return result;
	}

	public double[] getSortedDoubleArray() {
		if (sorted == null)
			sort();

		if (sorted == null)
			return null;

		double[] result = new double[sorted.length];

		for (int i = 0; i < sorted.length; ++i) {
			if ((sorted[i] != null) && (sorted[i] instanceof Number)) {
				result[i] = ((Number) sorted[i]).doubleValue();
			}
		}

		return result;
	}

	/**	Sort an array of longs. */
	public long[] BubbleSort(long[] o) {
		setArray(o);
		BubbleSort();
		return getSortedLongArray();
	}

	public long[] BubbleSort(long[] o, int l, int r) {
		setArray(o, l, r);
		BubbleSort();
		return getSortedLongArray();
	}

	public float[] BubbleSort(float[] o) {
		setArray(o);
		BubbleSort();
		return getSortedFloatArray();
	}

	public float[] BubbleSort(float[] o, int l, int r) {
		setArray(o, l, r);
		BubbleSort();
		return getSortedFloatArray();
	}

	public double[] BubbleSort(double[] o) {
		setArray(o);
		BubbleSort();
		return getSortedDoubleArray();
	}

	public double[] BubbleSort(double[] o, int l, int r) {
		setArray(o, l, r);
		BubbleSort();
		return getSortedDoubleArray();
	}

	/**
	 * <p>
	 * Sort an array of chars using the bubblesort algorithm.
	 *
	 * @param o the char cargo
	 */
	public char[] BubbleSort(char[] o) {
		setArray(o);
		BubbleSort();
		return getSortedCharArray();
	}

	public char[] BubbleSort(char[] o, int l, int r) {
		setArray(o, l, r);
		BubbleSort();
		return getSortedCharArray();
	}

	public float[] sort(float[] o) {
		setArray(o);
		sort();
		return getSortedFloatArray();
	}

	public float[] sort(float[] o, int l, int r) {
		setArray(o, l, r);
		sort();
		return getSortedFloatArray();
	}

	public double[] sort(double[] o) {
		setArray(o);
		sort();
		return getSortedDoubleArray();
	}

	public double[] sort(double[] o, int l, int r) {
		setArray(o, l, r);
		sort();
		return getSortedDoubleArray();
	}

	public char[] sort(char[] o) {
		setArray(o);
		sort();
		return getSortedCharArray();
	}

	public char[] sort(char[] o, int l, int r) {
		setArray(o, l, r);
		sort();
		return getSortedCharArray();
	}

}
