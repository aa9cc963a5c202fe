package valvadex.lang;

/** Exceptions fired by class OList */
public class OListException extends Exception {
	/**
	 * The message used when no other text is given.
	 */
	OListException() { super("Exception in OList."); }
	OListException(String x) { super(x); }
}
