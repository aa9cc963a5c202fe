package valvadex.lang;

/** This interface defines the compare() method for 
 * objects that can be compared.
 */
public interface Comparitor {
	/** smaller */
	public final static short SMALLER = -1;
	/** equal */
	public final static short EQUAL = 0;
	/** bigger */
	public final static short BIGGER = 1;
	/** not comparable */
	public final static short NOT_COMPARABLE = 99;
	/** returns the relation of o1,o2 */
	short compare(Object o1,Object o2);
};
