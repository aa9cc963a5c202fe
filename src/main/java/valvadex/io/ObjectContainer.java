/*
 * Keeps named objects in an OList and saves or loads the whole list through the package's object
 * streams. The source or target is either a file given by Path and Filename or a URL. Every stream
 * begins with the OBJ_ID text, written by writeText and checked with readText before the list is
 * read. A stream with another header leaves the list unchanged, while a matching one replaces the
 * list rather than merging into it. I/O errors are caught and printed to standard output instead
 * of being passed to the caller.
 */
package valvadex.io;

import valvadex.lang.OList;
import valvadex.lang.OListItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ObjectContainer
{
  /**
   * Name used by the no-argument load and save; both do nothing while it is null.
   */
  public String		Filename = null;
  public String		Path = null;
  protected OList	L = new OList();
  /**
   * Every saved stream starts with this text; load reads the list only on an exact match, so files
   * with another header are ignored.
   */
  protected static final String	OBJ_ID = "OBJ-ContainerFile, Version 1.1 (c)1996-97 by Example Labs.";


  //--------------------------------------------------------------------------------
  public Object get (String Name)
  {
	  OListItem i = L.find(Name,OList.FIND_NAMES);
	  return (i == null) ? null : i.getObject();	// null when there is no such name
  }

  //--------------------------------------------------------------------------------
  public ObjectContainer()
  {
  	Path = "";
  }

  //--------------------------------------------------------------------------------
  public void add (String Name, Object O)
  {
  	// No duplicate check: adding under an existing name stores a second entry instead of replacing
  	// the first.
  	L.push (O);
  	L.setName (L.getLastItem(), Name);
  }

  //--------------------------------------------------------------------------------
  public void setFilename (String nam)
  {
    Filename = new String (nam);
  }

  //--------------------------------------------------------------------------------
  private void load (ObjectInputStream f)
  {
	  try
	  {
		// The header is read as zero-terminated bytes; on a mismatch nothing more is read and the
		// old contents stay.
		String id = f.readText();
		if (id.equals(OBJ_ID))
		{
            L.clear();
            L.read (f);
        }
  	  }
  	  catch (IOException e)
  	  {
	    // a part of a container is no container: nothing stays loaded
	    L.clear();
	    // display error message
	    System.out.println (e);
      }
  }

  //--------------------------------------------------------------------------------
  public void load (String pth, String fnam)
  {
  	if (pth == null || fnam == null)
  		return;

    File fd = new File (pth,fnam);
    try
    {
      FileInputStream fo = new FileInputStream (fd);
      ObjectInputStream f = new ObjectInputStream (fo);
	  // The private load catches its own read errors, so the streams still get closed after a bad
	  // file.
	  load (f);
	  f.close();
      fo.close();
	}
    catch (IOException e)
  	{
	  // display error message
	  System.out.println (e);
	}
  }

  //--------------------------------------------------------------------------------
  public void load (String nam)
  {
    // Combines the stored Path with this name; Filename is left unchanged.
    if (Path == null || nam == null)
      return;

  	load (Path,nam);
  }

  //--------------------------------------------------------------------------------
  public void load()
  {
    if (Path == null || Filename == null)
      return;

  	load (Path,Filename);
  }

  //--------------------------------------------------------------------------------
  public void load (URL u)
  {
    try
    {
      URLConnection uc = u.openConnection();
      InputStream fo = uc.getInputStream();
      // Same as the file form, header check included, but reads whatever the URL connection
      // returns.
      ObjectInputStream f = new ObjectInputStream (fo);
	  load (f);
	  f.close();
      fo.close();
	}
    catch (IOException e)
  	{
	  // display error message
	  System.out.println (e);
	}
  }

  //--------------------------------------------------------------------------------
  public void setPath (String pa)
  {
    Path = new String (pa);
  }

  //--------------------------------------------------------------------------------
  private void save (ObjectOutputStream f)
  {
	  try
	  {
		// Header first, then the list's own encoding; load expects this order.
		f.writeText (OBJ_ID);
		L.write (f);
  	  }
  	  catch (IOException e)
  	  {
	    // display error message
	    System.out.println (e);
      }
  }

  //--------------------------------------------------------------------------------
  public void save (String pth, String fnam)
  {
  	if (pth == null || fnam == null)
  		return;

    File fd = new File (pth,fnam);
    try
    {
      // Opening truncates any existing file before anything is written.
      FileOutputStream fo = new FileOutputStream (fd);
      ObjectOutputStream f = new ObjectOutputStream (fo);
	  save (f);
	  f.close();
      fo.close();
	}
    catch (IOException e)
  	{
	  // display error message
	  System.out.println (e);
	}
  }

  //--------------------------------------------------------------------------------
  public void save()
  {
    if (Path == null || Filename == null)
      return;

  	save (Path,Filename);
  }

  //--------------------------------------------------------------------------------
  public void save (String nam)
  {
    if (Path == null || nam == null)
      return;

  	save (Path,nam);
  }

  //--------------------------------------------------------------------------------
  public void save (URL u)
  {
    try
    {
      URLConnection uc = u.openConnection();
      // Output must be enabled before getOutputStream; for http this turns the request into a
      // POST.
      uc.setDoOutput (true);
      OutputStream fo = uc.getOutputStream();
      ObjectOutputStream f = new ObjectOutputStream (fo);
	  save (f);
	  f.close();
      fo.close();
      // an http request is sent only when its answer is asked for
      if (uc instanceof HttpURLConnection)
        uc.getInputStream().close();
	}
    catch (IOException e)
  	{
	  // display error message
	  System.out.println (e);
	}
  }

  //--------------------------------------------------------------------------------
  public void delete (String Name)
  {
  	// Uses the same name lookup as get.
  	L.delete (L.find (Name,OList.FIND_NAMES));
  }
}
