package valvadex.lang;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keys are looked up without regard to case by a linear scan over all keys. Only String keys take
 * part.
 */
public class Properties extends Hashtable {
	/** get value for key.
	  * @param key case-insensitive string
	  * @param def default value
	  * @return char value if object is char
	  */
	public char getChar(String key,char def) {
		// A missing key and a value of another type both give def.
		Object o=get(key);
		if (o!=null && o instanceof Character) 
			return ((Character) o).charValue();
		else if (o==null) return def;
		else return def;
	}

	public synchronized Object put(String key,Object value) { 
		// An entry whose key differs only in case is removed first, so at most one spelling of a
		// key is stored and the last spelling put is kept.
		if (containsKey(key)) remove(key);
		Object KEY=getKey(key);
		if (KEY==null) KEY=new String(key);
		return super.put(KEY,value); 
	}
	
	public Object put(String key,boolean value) { 
		return put(key, new Boolean(value)); 
	}
	
	public Object put(String key,int value) { 
		return put(key,new Integer(value));
	}

	public Object put(String key,long value) { 
		return put(key,new Long(value));
	}
	
	/** get value for key.
	  * @param key case-insensitive string
	  * @param def default value
	  * @return integer if o instanceof integer else returns default value
	  */
	public int getInt(String key,int def) {
		Object o=get(key);
		if (o!=null && o instanceof Integer) 
			return ((Integer) o).intValue();
		else if (o==null) return def;
		else return def;
	}

	public Object put(String key,float value) { 
		return put(key,new Float(value)); 
	}

	 /** put double value*/
	public Object put(String key,double value) { 
		return put(key,new Double(value)); 
	}
	public Object put(String key,char value) { 
		return put(key,new Character(value)); 
	}

	public synchronized boolean containsKey(String key) { 
		if (getKey(key)==null) return false;
		else return true; 
	}
	
	/** get value for key.
	  * @param key case-insensitive string
	  * @param def default value
	  * @return boolean value if o instanceof boolean else def  */
	public boolean getBoolean(String key,boolean def) {
		Object o=get(key);
		if (o!=null && o instanceof Boolean) 
			return ((Boolean) o).booleanValue();
		else if (o==null) return def;
		else return def;
	}
	
	/** get Float value for key.
	  * @param key case-insensitive string
	  * @param def default value
	  * @return Float value if object is float*/
	public float getFloat(String key,float def) {
		Object o=get(key);
		if (o!=null && o instanceof Float) 
			return ((Float) o).floatValue();
		else if (o==null) return def;
		else return def;
	}
	
	/** get Long value for key.
	  * @param key case-insensitive string
	  * @param def default value
	  * @return long value if object is long*/
	public long getLong(String key,long def) {
		Object o=get(key);
		if (o!=null && o instanceof Long) 
			return ((Long) o).longValue();
		else if (o==null) return def;
		else return def;
	}

	public Object getKey(String key) {
		Enumeration keys=super.keys();
		Object FO=null,O;

		while (keys.hasMoreElements() && FO==null) {
			O=keys.nextElement();
			// The first key that matches is returned. The order depends on the Hashtable
			// enumeration, but put() keeps only one spelling of each key.
			if (( O instanceof String) && key.equalsIgnoreCase((String) O)) FO=O;
		}
		return FO;
	}

	/** get double value for key.
	  * @param key case-insensitive string
	  * @param def default value
	  * @return double value if object is double */
	public double getDouble(String key,double def) {
		Object o=get(key);
		if (o!=null && o instanceof Double) 
			return ((Double) o).doubleValue();
		else if (o==null) return def;
		else return def;
	}

	public synchronized Object get(String key) { 
		Object KEY=getKey(key);
		if (KEY==null) return null;
		return super.get(KEY); 
	}

	public synchronized Object remove(String key) { 
		Object KEY=getKey(key);
		if (KEY==null) return null;
		return super.remove(KEY); 
	}
}
