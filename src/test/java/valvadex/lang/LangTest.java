/*
 * Runs Sorter's heap, quick and bubble sorts on object and primitive arrays and on a range of an
 * OList, then a binary search after sort. It also covers the orderings StdComparitor gives across
 * value kinds and OList's stack, naming and cloning. The remaining checks are case-blind keys in
 * Properties and the steps OProtocol records and prints.
 */
package valvadex.lang;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LangTest {

	@Test
	public void heapQuickAndBubbleSortWithTheDefaultComparitor() {
		Sorter s = new Sorter();
		Object[] words = {"pear", "apple", "fig", "kiwi", "apple"};
		Object[] expected = {"apple", "apple", "fig", "kiwi", "pear"};
		assertArrayEquals(expected, s.HeapSort(words));
		assertArrayEquals(expected, s.QuickSort(words));
		assertArrayEquals(expected, s.BubbleSort(words));
		// The sorts return sorted arrays and leave the input as it was, so each of the three sorts
		// starts from the same unsorted words.
		assertEquals("pear", words[0]);

		int[] numbers = {5, -3, 12, 0, 7, 7, -20};
		int[] sorted = {-20, -3, 0, 5, 7, 7, 12};
		assertArrayEquals(sorted, s.HeapSort(numbers));
		assertArrayEquals(sorted, s.QuickSort(numbers));
		assertArrayEquals(sorted, s.BubbleSort(numbers));
		// A delta of 0 demands exact doubles, which holds because sorting only moves values.
		assertArrayEquals(new double[] {-1.5, 0.25, 3}, s.HeapSort(new double[] {3, -1.5, 0.25}), 0);
		assertArrayEquals(new char[] {'a', 'b', 'z'}, s.QuickSort(new char[] {'z', 'a', 'b'}));

		// The descending order stays in force for later sorts by the same Sorter.
		s.setDescendingOrder();
		assertArrayEquals(new int[] {12, 7, 7, 5, 0, -3, -20}, s.HeapSort(numbers));
	}

	@Test
	public void binarySearchFindsWhatTheSortPlaced() {
		Sorter s = new Sorter();
		// setArray then sort orders the stored values, and BinSearch searches them: 16 is found
		// and returned boxed, while 5, which is absent, gives null.
		s.setArray(new int[] {9, 4, 16, 1, 25});
		s.sort();
		assertEquals(Integer.valueOf(16), s.BinSearch(Integer.valueOf(16)));
		assertNull(s.BinSearch(Integer.valueOf(5)));
	}

	@Test
	public void aRangeOfAListIsSortedWhicheverEndComesFirst() {
		OList L = new OList();
		for (String w : new String[] {"pear", "fig", "apple", "kiwi", "date"}) L.append(w);
		// fig is the second item and kiwi the fourth, so the range holds fig, apple and kiwi, and
		// only those three come back sorted.
		OListItem fig = L.getFirstItem().getNext(), kiwi = fig.getNext().getNext();
		Sorter s = new Sorter();
		s.setArray(L, fig, kiwi);
		assertArrayEquals(new Object[] {"apple", "fig", "kiwi"}, s.getSortedArray());
		s = new Sorter();
		// Giving the range ends in reverse order yields the same three items.
		s.setArray(L, kiwi, fig);
		assertArrayEquals(new Object[] {"apple", "fig", "kiwi"}, s.getSortedArray());
	}

	@Test
	public void theDefaultComparitorKeepsKindsApart() {
		Comparitor c = new StdComparitor();
		// Integer against Double compares by numeric value across kinds: 2 is smaller than 2.5.
		assertEquals(Comparitor.SMALLER, c.compare(Integer.valueOf(2), Double.valueOf(2.5)));
		// As doubles both values round to the same number, so BIGGER shows the two longs are
		// compared exactly.
		assertEquals(Comparitor.BIGGER, c.compare(Long.valueOf(Long.MAX_VALUE), Long.valueOf(Long.MAX_VALUE - 1)));
		assertEquals(Comparitor.EQUAL, c.compare("a", "a"));
		assertEquals(Comparitor.SMALLER, c.compare(Boolean.FALSE, Boolean.TRUE));
		// Text is never ordered against a number, even when it reads as that number; two nulls are
		// not comparable either.
		assertEquals(Comparitor.NOT_COMPARABLE, c.compare("1", Integer.valueOf(1)));
		assertEquals(Comparitor.NOT_COMPARABLE, c.compare(null, null));
	}

	@Test
	public void listKeepsOrderNamesAndMarks() {
		OList L = new OList();
		L.push("b");
		L.Push("a");
		// After these calls the list runs a, b, c: Push put "a" in front of "b", and append adds
		// at the end.
		L.append("c");
		L.setName(L.getLastItem(), "last");
		assertEquals(3, L.length);
		assertEquals("a", L.getFirst());
		assertEquals("c", L.find("last", OList.FIND_NAMES).getObject());
		// pop takes from the end and Pop from the front, leaving only "b".
		assertEquals("c", L.pop());
		assertEquals("a", L.Pop());
		assertEquals("b", L.peek());
		// The clone keeps its items after the original is cleared.
		OList copy = (OList) L.clone();
		L.clear();
		assertTrue(L.empty());
		assertEquals("b", copy.getFirst());
	}

	@Test
	public void propertiesFindKeysWhateverTheirCase() {
		Properties P = new Properties();
		P.put("XPoint_Size", 9);
		// Keys that differ only in case are one key, so this put replaces 9 with 7 and the size
		// stays 1.
		P.put("xpoint_size", 7);
		assertEquals(1, P.size());
		assertEquals(7, P.getInt("XPOINT_SIZE", 0));
		assertEquals(3, P.getInt("xpoint_shape", 3));
		P.put("flag", true);
		assertTrue(P.getBoolean("FLAG", false));
		// a value of another type gives the default
		assertEquals(1.5, P.getDouble("flag", 1.5), 0);
		// remove also ignores case and returns the removed value.
		assertNotNull(P.remove("Flag"));
		assertFalse(P.containsKey("flag"));
	}

	@Test
	public void protocolPrintsStepsWithTheTimeSinceTheStart() {
		OProtocol P = new OProtocol();
		P.start("Test algorithm");
		P.newStep("first", "x");
		P.newStep("second", "y", "z");
		// length counts steps, whatever number of objects each newStep records.
		assertEquals(2, P.length());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		P.print(new PrintStream(out, true), true);
		String s = out.toString();
		assertTrue(s, s.startsWith("Algorithm: Test algorithm"));
		// (?s) lets .* span lines; the time is expected as three zero fields and a fraction,
		// optionally with a leading plus, since the step came right after start.
		assertTrue(s, s.matches("(?s).*Step 1 \\[\\+?0:0:0\\.\\d+\\]: 'first'.*x.*"));
		assertTrue(s, s.contains("Step 2 ["));
		assertTrue(P.isLastStep());
		// After the two steps the current step is the last; firstStep goes back to step one, whose
		// name and first object are then read.
		P.firstStep();
		assertEquals("first", P.getName());
		assertEquals("x", P.getObject(0));
	}
}
