package valvadex.lang;

/**
 * The Comparitor a Sorter uses when it is given none: numbers by value,
 * characters, strings and booleans (false before true) among their own kind.
 * All other pairs are NOT_COMPARABLE.
 */
public class StdComparitor implements Comparitor {

	/**
	 * Maps a difference or a compare result onto SMALLER, BIGGER or EQUAL.
	 */
	private short sign(double d) {
		if (d < 0) return SMALLER;
		if (d > 0) return BIGGER;
		return EQUAL;
	}

	public short compare(Object o1, Object o2) {
		// A Float or Double on either side makes both compare as double, where Double.compare
		// ranks NaN highest and -0.0 below 0.0.
		if ((o1 instanceof Number) && (o2 instanceof Number)) {
			// Whole numbers are compared as long, so large values keep their last digits.
			if ((o1 instanceof Double) || (o1 instanceof Float) || (o2 instanceof Double) || (o2 instanceof Float))
				return sign(Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue()));
			return sign(Long.compare(((Number) o1).longValue(), ((Number) o2).longValue()));
		}
		// The difference of two chars always fits in an int.
		if ((o1 instanceof Character) && (o2 instanceof Character))
			return sign(((Character) o1).charValue() - ((Character) o2).charValue());
		if ((o1 instanceof String) && (o2 instanceof String))
			return sign(((String) o1).compareTo((String) o2));
		if ((o1 instanceof Boolean) && (o2 instanceof Boolean))
			return sign((((Boolean) o1).booleanValue() ? 1 : 0) - (((Boolean) o2).booleanValue() ? 1 : 0));
		return NOT_COMPARABLE;
	}
}
