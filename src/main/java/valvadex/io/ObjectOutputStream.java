/*
 * Writes the format ObjectInputStream reads. Every array goes out as an int length and then its
 * elements, using DataOutputStream's fixed-size writers. Plain text is written as zero-terminated
 * bytes. Objects are written as their class name in a char array, followed by either their own
 * Saveable output or their text, and a null object as the name null.
 */
package valvadex.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ObjectOutputStream extends DataOutputStream
{
  public void writeArray (boolean[] a, int l, int len) throws IOException
  {
  	// A null array or a range outside it writes nothing, not even the length; a 5-element array
  	// with l=2 and len=3 writes 3 and then elements 2 to 4.
  	if (a == null || l < 0 || l+len > a.length || len < 0)
  		return;
  	writeInt (len);
	for (int i=l; i<l+len; i++)
	  writeBoolean (a[i]);
  }

  public void writeArray (boolean[] a) throws IOException
  {
  	writeArray (a,0,a.length);
  }

  // a string is written as an object, whose characters follow its class name
  public void writeString (String s) throws IOException
  {
    writeObject (s);
  }

  /**
   * Package-private, matching ObjectInputStream.
   */
  ObjectOutputStream (OutputStream o)
  {
    super (o);
  }

  // write the string as zero-terminated bytes, stops at the first zero char
  public void writeText(String s) throws IOException
  {
  	if (s == null)
  		return;

  	char[] a = s.toCharArray();

	// Only the low 8 bits of each char are written, one byte per char.
	for (int i=0; i<a.length && a[i]>0; i++)
	  writeByte (a[i] & 0xff);
  	writeByte (0);
  }


  public void writeObject (Object O) throws IOException
  {
    if (O != null)
    {
      Class C = O.getClass();
	  // The full class name lets readObject find the class with Class.forName.
	  writeArray (C.getName().toCharArray());
      // Objects that are neither Saveable nor String or Number write only their class name, which
      // readObject turns into null.
      if (O instanceof Saveable)
        ((Saveable) O).write (this);
      // a string or number is written as its text, which readObject hands to its class
      else if ((O instanceof String) || (O instanceof Number))
        writeArray (O.toString().toCharArray());
    }
    else
      writeArray ("null".toCharArray());
  }

  public void writeArray (Object[] a, int l, int len) throws IOException
  {
  	if (a == null || l < 0 || l+len > a.length || len < 0)
  		return;
  	writeInt (len);
	// Each element carries its own class name, so one array may mix types and hold nulls.
	for (int i=l; i<l+len; i++)
	  writeObject (a[i]);
  }

  public void writeArray (Object[] a) throws IOException
  {
  	writeArray (a,0,a.length);
  }

  public void writeArray (char[] a, int l, int len) throws IOException
  {
  	if (a == null || l < 0 || l+len > a.length || len < 0)
  		return;
  	writeInt (len);
	for (int i=l; i<l+len; i++)
	  writeChar (a[i]);
  }

  public void writeArray (char[] a) throws IOException
  {
  	writeArray (a,0,a.length);
  }

  public void writeArray (int[] a, int l, int len) throws IOException
  {
  	if (a == null || l < 0 || l+len > a.length || len < 0)
  		return;
  	writeInt (len);
	for (int i=l; i<l+len; i++)
	  writeInt (a[i]);
  }

  public void writeArray (int[] a) throws IOException
  {
  	writeArray (a,0,a.length);
  }

  public void writeArray (long[] a, int l, int len) throws IOException
  {
  	if (a == null || l < 0 || l+len > a.length || len < 0)
  		return;
  	writeInt (len);
	for (int i=l; i<l+len; i++)
	  writeLong (a[i]);
  }

  public void writeArray (long[] a) throws IOException
  {
  	writeArray (a,0,a.length);
  }

  public void writeArray (float[] a, int l, int len) throws IOException
  {
  	if (a == null || l < 0 || l+len > a.length || len < 0)
  		return;
  	writeInt (len);
	for (int i=l; i<l+len; i++)
	  writeFloat (a[i]);
  }

  public void writeArray (float[] a) throws IOException
  {
  	writeArray (a,0,a.length);
  }

  public void writeArray (double[] a, int l, int len) throws IOException
  {
  	if (a == null || l < 0 || l+len > a.length || len < 0)
  		return;
  	writeInt (len);
	for (int i=l; i<l+len; i++)
	  writeDouble (a[i]);
  }

  public void writeArray (double[] a) throws IOException
  {
  	writeArray (a,0,a.length);
  }

}
