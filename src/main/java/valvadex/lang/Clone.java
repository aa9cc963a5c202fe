package valvadex.lang;

/**
* A clone interface for deep copy
*/
public interface Clone extends Cloneable {
	/**return a complete copy of this object*/
	public Object clone();
}
