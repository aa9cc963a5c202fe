/*
 * Reads back, on top of DataInputStream, what ObjectOutputStream writes. Arrays come as an int
 * length followed by their elements, plain text as zero-terminated bytes, and objects as their
 * class name followed by their data. readObject rebuilds Saveable classes through their
 * no-argument constructor and their own read method, and String and Number classes from their
 * text. Any other class name yields null, as do lookup and construction failures.
 */
package valvadex.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

public class ObjectInputStream extends DataInputStream
{

  // read an array length, which must not be negative
  private int readLength() throws IOException
  {
  	int len = readInt();
  	// A corrupt negative length becomes an IOException here instead of a
  	// NegativeArraySizeException at allocation.
  	if (len < 0)
  	  throw new IOException ("invalid array length: " + len);
  	return len;
  }

  public int[] readIntArray() throws IOException
  {
  	int len = readLength();
  	int[] o = new int [len];
	for (int i=0; i<o.length; i++)
	  o[i] = readInt();
	return o;
  }

  public double[] readDoubleArray() throws IOException
  {
  	int len = readLength();
  	double[] o = new double [len];
	for (int i=0; i<o.length; i++)
	  o[i] = readDouble();
	return o;
  }

  /**
   * Package-private, so only classes in this package, such as ObjectContainer, create these
   * streams.
   */
  ObjectInputStream (InputStream i)
  {
    super (i);
  }

  // read a zero-terminated byte string, collected in blocks of 256 bytes
  public String readText() throws IOException
  {
    byte[] ascii = new byte [256];
    int i = -1;
    String s = new String();
    do
    {
      ++i;
      ascii[i] = readByte();
      // A full block whose last byte is not zero is appended and i restarts at -1. At the
      // terminator, i counts the pending bytes, so 'A','B',0 returns two bytes with i=2. The byte
      // constructors give each char a zero high byte.
      if (i == ascii.length-1 && ascii[i] > 0)
      {
        s = s.concat (new String (ascii,0));
        i = -1;
      }
    }
    while (i < 0 || ascii[i] > 0);
    if (i > 0)
      return s.concat (new String (ascii,0,0,i));
    else
      return s;
  }

  public Object readObject() throws IOException
  {
    Object O = null;
    try
    {
      String cnam = new String (readCharArray());
      if (cnam != "null") 
	  {	
	    // With initialize false, static initializers wait until the class is first instantiated.
	    Class C = Class.forName (cnam, false, ObjectInputStream.class.getClassLoader());
	    if (Saveable.class.isAssignableFrom (C))
	    {
	      // Needs an accessible no-argument constructor; the reflection failures caught below turn
	      // the result into null.
	      O = C.newInstance();
	      ((Saveable) O).read (this);
	    }
	    // strings and numbers are made from their text, by their String constructor
	    else if ((C == String.class) || Number.class.isAssignableFrom (C))
	    {
	      String s = new String (readCharArray());
	      O = C.getConstructor (String.class).newInstance (s);
	    }
      }
    }
    catch (ClassNotFoundException e) 
    {
      // Lookup and construction failures give null, while read errors still propagate as
      // IOException.
      O = null;
    }
    catch (IllegalAccessException e) 
    {
      O = null;
    }
    catch (InstantiationException e) 
    {
      O = null;
    }
    catch (NoSuchMethodException e) 
    {
      O = null;
    }
    catch (InvocationTargetException e) 
    {
      O = null;
    }
    return O;
  }


  public Object[] readObjectArray() throws IOException
  {
  	int len = readLength();
  	Object[] o = new Object [len];
	for (int i=0; i<o.length; i++)
	  o[i] = readObject();
	return o;
  }

  public long[] readLongArray() throws IOException
  {
  	int len = readLength();
  	long[] o = new long [len];
	for (int i=0; i<o.length; i++)
	  o[i] = readLong();
	return o;
  }

  public float[] readFloatArray() throws IOException
  {
  	int len = readLength();
  	float[] o = new float [len];
	for (int i=0; i<o.length; i++)
	  o[i] = readFloat();
	return o;
  }

  public boolean[] readBooleanArray() throws IOException
  {
  	int len = readLength();
  	boolean[] o = new boolean [len];
	for (int i=0; i<o.length; i++)
	  o[i] = readBoolean();
	return o;
  }

  public char[] readCharArray() throws IOException
  {
  	int len = readLength();
  	char[] o = new char [len];
	for (int i=0; i<o.length; i++)
	  o[i] = readChar();
	return o;
  }

  public String readString() throws IOException
  {
  	// A non-string object in the stream makes this cast throw ClassCastException.
  	return (String) readObject();
  }
}
