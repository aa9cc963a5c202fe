package valvadex.awt;

import valvadex.lang.OList;
import valvadex.lang.OListItem;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * This implements a Modal Dialog for interactive directory (file)
 *  selection.
 * <br> Depending on the <code>typ</code> given to the constructor this
 * dialog works in two flavors: local and net filedialog.
 * The first one takes all its information from the filesystem by
 * the <code>java.io.File</code> class.
 * The second one uses a URL for retrieving a listing of file from the
 * server. The names on this listing must assembled to the new requested
 * URL
 *
 *@see        java.io.File
 *@see        valvadex.lang.OList
 *@see        java.awt.Dialog
 *@see        java.net.URL
 */
public class FileDlg extends ModalDialog
{
  /**
   * The buttons
   */
  private Button ok, cancel, updir;
  /**
   * The lists of files
   */
  private List files, dirs;
  /**
   * The selector for file extension
   */
  private Choice filetypes;
  /**
   * The current directory
   */
  private TextField dir;
  /**
   * The selected file
   */
  private TextField file;
  /**
   * Some informations (text) about this dialog
   */
  private Label txt_dir, txt_file, txt_ftype;

  /**
   * This directory should be loaded
   */
  public final static int LOAD = 1;
  /**
   * In this directory the file should be saved
   */
  public final static int SAVE = 2;
  /**
   *  The Name of the file to be loaded from Network
   */
  public final static int NETLOAD = 3;
  /**
   * This filename should be saved into this network directory
   */
  public final static int NETSAVE = 4;

  /**
   * The type of this dialog
   */
  private int typ = LOAD;

  /**
   * This is the extension
   */
  private String[] extensions = null;

  /**
   * The filter for parsing the directory after the files we want to see
   */
  private EndsWithFilter ffilter;

  /**
   * The result of this ist true if we got an existing directory and
   * clicked ok. It will be false otherwise
   */
  private boolean result = false;
  /**
   * This is the last directory we got in processing the list
   *
   *@see        java.io.File
   */
  private File lastdir = null;
  /**
   * The network URL
   */
  private URL urlBase;
  /**
   * The filenameframe where we assemble the new filename
   */
  private String dirFile = null;

  /**
   * This Method lists a directory within the filesystem and fills
   * the lists <code>files</code> and <code>dirs</code>.
   * <br> We use the <code>valvadex.lang.OList</code> for storing
   * the filenames because we do not know the number of directory
   * entries
   *
   *@see        File
   *@see        valvadex.lang.OList
   */
  private void listDir ()
  {
    String dnam;
    File d;

    switch (typ) {
    case LOAD:
    case SAVE:
      dnam = dir.getText ();
      if ((dnam == null) || (dnam.equals ("")))
	return;
      d = new File (dnam);
      // Walks up from the typed path to the nearest existing directory, so a path naming a file
      // still lists its folder. If no ancestor is a directory, the lists stay unchanged.
      while (d != null)
	if (d.isDirectory ())
	  break;
	else
	  d = (d.getParent () == null) ? null : new File (d.getParent ());
      if (d == null)
	return;
      // lastdir is set only here, after a directory was found, so it stays null until a local
      // listing has succeeded.
      lastdir = d;
      files.clear ();
      dirs.clear ();
      // The same filter is listed twice: with DIR for the directory list, then with FILE for the
      // file list. parse is left at FILE afterwards.
      ffilter.parse = EndsWithFilter.DIR;
      String[] fn = d.list (ffilter);
      // A directory that can't be read lists as empty.
      if (fn == null)
	return;

      for (int i = 0; i < fn.length; i++)
	dirs.addItem (fn[i]);
      ffilter.parse = EndsWithFilter.FILE;
      fn = d.list (ffilter);
      for (int i = 0; i < fn.length; i++)
	files.addItem (fn[i]);
      return;
    case NETLOAD:
    case NETSAVE:
      break;
    default:
      return;
    }
    // All reading happens before the lists are cleared; when it fails, the lists are emptied, since
    // the directory field already names the new path, and the stream is closed either way.
    DataInputStream dis = null;
    try {
      URL u;

      // When dirFile is set it is appended to the directory path, e.g. "/pub/" + "index.html"
      // requests "/pub/index.html".
      if (dirFile == null)
	u = new URL (urlBase.getProtocol (),
		     urlBase.getHost (),
		     urlBase.getPort (),
		     dir.getText ());
      else
	u = new URL (urlBase.getProtocol (),
		     urlBase.getHost (),
		     urlBase.getPort (),
		     dir.getText () + dirFile);
      dis = new DataInputStream (u.openStream ());
      // s starts non-null only so the loop is entered; readLine overwrites it before use.
      String s = "..";
      int st, en;
      OListItem i;
      OList L = new OList ();

      while (s != null) {
	s = dis.readLine ();
	if (s != null) {
	  // 9 is the length of <A HREF=", so st points at the first character of the link target; a
	  // line without it gives st = 8 and is skipped. The match is case-sensitive.
	  st = s.indexOf ("<A HREF=\"") + 9;
	  en = s.indexOf ("\">", st);
	  if ((st >= 9) && (st < en)) {
	    s = s.substring (st, en);
	    // Keeps only the last path segment and keeps a trailing slash as the directory mark:
	    // "a/b/" gives "b/", "a/b.txt" gives "b.txt". A slash at position 0 is left in place.
	    st = s.lastIndexOf ('/');
	    if (st == (s.length () - 1))
	      st = s.substring (0, st).lastIndexOf ('/');
	    if (st > 0)
	      s = s.substring (st + 1);
	    // Directories pass whatever the extension filter says; names are URL-decoded before they
	    // are stored.
	    if ((s.endsWith ("/")) || (ffilter.checkExtension (s)))
	      L.push (URLdecode (s));
	  }
	}
      }
      dirs.clear ();
      files.clear ();
      // The item returned by getFirstItem is never shown; listing starts at its successor.
      i = L.getFirstItem ();
      i = i.getNext ();
      while (i != null) {
	s = (String)i.getObject ();
	if (s.endsWith ("/"))
	  dirs.addItem (s.substring (0, s.length () - 1));
	else
	  files.addItem (s);
	i = i.getNext ();
      }
      dis.close ();
    }				// end try
    catch (IOException ioe) {
      dirs.clear ();
      files.clear ();
      // display error message
      System.out.println (ioe);
      if (dis != null)
	try { dis.close (); } catch (IOException e) {}
    }

  }

  /**
   * This Method is doing the work when someone clicked in the list
   * of directories
   *
   *@param  dnam  The name of the new directory
   */
  private void chDir (String dnam)
  {
    String d;

    // Entering a net directory appends its name and a slash, e.g. "/pub" + "docs" gives
    // "/pub/docs/".
    if ((typ == NETLOAD) || (typ == NETSAVE)) {
      if (!(dnam.equals (".."))) {
	d = dir.getText ();
	if (!d.endsWith ("/"))
	  d = d.concat ("/");
	d = d + dnam + "/";
	dir.setText (d);
	listDir ();
      }
      else {
	d = dir.getText ();
	// ".." never climbs above the starting path urlBase.getFile(); otherwise "/pub/docs/" becomes
	// "/pub/".
	if (!urlBase.getFile ().equals (d)) {
	  if (d.endsWith ("/"))
	    d = d.substring (0, d.length () - 1);
	  d = d.substring (0, d.lastIndexOf ("/") + 1);
	  dir.setText (d);
	  listDir ();
	}
      }
    }
    else {
      // Before a local directory has been listed there is nothing to go up from or into.
      if (lastdir == null)
	return;
      if (!(dnam.equals ("..")))
      {
	// Local names are resolved against lastdir, the directory actually listed, rather than the
	// text field, which may hold a file path.
	d = lastdir.getAbsolutePath ();
	if (!d.endsWith (File.separator))
	  d = d.concat (File.separator);
	d = d.concat (dnam);
	dir.setText (d);
	listDir ();
      }
      else {
	String u;

	// At a filesystem root getParent is null and ".." does nothing.
	u = lastdir.getParent ();
	if (u != null) {
	  dir.setText (u);
	  listDir ();
	}
      }
    }
  }

  /**
   * Builds the gridbaglayout constraints for one cell
   *
   *@param  x       Column
   *@param  y       Line
   *@param  anch    Anchor
   *@param  fill    Fill type
   *@param  weight  Weight, i.e. scale factor
   *@param  top     Maring top
   *@param  bottom  Maring bottom
   *@param  left    Maring left
   *@param  right   Maring right
   *@return         Constraint over the specified cells
   */
  private GridBagConstraints getConstraints (int x, int y, int anch, int fill,
					     double weight, int top, int bottom,
					     int left, int right)
  {
    // weighty stays 0, so only horizontal space is shared out. Insets takes top, left, bottom,
    // right, which is why the arguments are reordered.
    GridBagConstraints co = new GridBagConstraints ();

    co.gridx = x;
    co.gridy = y;
    co.fill = fill;
    co.anchor = anch;
    co.weightx = weight;
    co.insets = new Insets (top, left, bottom, right);
    return co;
  }

  /**
   * This method is called on clicking the ok button
   */
  private void okButton ()
  {
    if (ok.isEnabled ()) {
      String s = file.getText ();

      // Appends the selected type's extension when it is missing, e.g. "plot" with ".txt" becomes
      // "plot.txt". This needs at least one addFileType call first.
      if (!(s.endsWith (extensions[filetypes.getSelectedIndex ()])))
	file.setText (s + extensions[filetypes.getSelectedIndex ()]);
      result = true;
      hide ();
    }
  }

  /**
   * This method is called when someone clicks on the cancel button
   */
  private void cancelButton ()
  {
    result = false;
    hide ();
  }

  /**
   * This Methode creates a modal dialog and waits on it (and the user)
   *
   *@return        A string representing the selected File (Path) or null
   *               if we clicked on <code>cancel</code> or an error occurs
   */
  public String execute ()
  {
    // Blocks until okButton or cancelButton hides the dialog; result then tells which of them ran.
    showModal();
    if (result == true)
      return (file.getText ());
    return null;
  }

  /**
   * The Constructor, we want our type here, too.
   * This is for objects that needs a special amount of user enterable
   * directories.
   *
   *@param  title    The title
   *@param  typ      The type (either <code>LOAD</code>,
   *                 <code>SAVE</code>, <code>NETLOAD</code> or
   *                 <code>NETSAVE</code>)
   *@param  urlbas   A URL containing the url we need for get it via net
   *@param  dfnam    A filename framework if we dont get a dircetory listing
   *                 via html
   */
  public FileDlg (String title, int typ, URL urlbas, String dfnam)
  {
    this (title, typ);
    dirFile = dfnam;
    urlBase = urlbas;
    // Net dialogs start at the base URL's path. Their text field is disabled, so afterwards the
    // path changes only through chDir.
    if (((typ == NETLOAD) || (typ == NETSAVE)) && (urlBase != null))
      dir.setText (urlBase.getFile ());
  }

  /**
   * The standard constructor: Set the lists and layout them reasonable
   * in a gridbaglayout
   *
   *@param  title  The title
   *@param  typ    The type (either <code>LOAD</code>, <code>SAVE</code>,
   *               <code>NETLOAD</code> or <code>NETSAVE</code>)
   */
  public FileDlg (String title, int typ)
  {
    super (title);
    this.typ = typ;
    ffilter = new EndsWithFilter ();
    switch (typ) {
    case LOAD:
    case NETLOAD:
      ok = new Button ("Open  ");
      break;
    case SAVE:
    case NETSAVE:
      ok = new Button ("Save  ");
      break;
    }
    // Ok stays disabled until a non-empty file name is typed or selected.
    ok.disable ();
    cancel = new Button ("Cancel");
    updir = new Button ("Directory up");
    files = new List ();
    dirs = new List ();
    files.setBackground (Color.white);
    dirs.setBackground (Color.white);
    filetypes = new Choice ();
    dir = new TextField ();
    file = new TextField ();
    // Net directories cannot be typed in; only the directory list and the up button change them.
    if ((typ == NETLOAD) || (typ == NETSAVE))
      dir.disable ();
    filetypes.setBackground (Color.white);
    dir.setBackground (Color.white);
    file.setBackground (Color.white);
    txt_dir = new Label ("Directory:");
    txt_file = new Label ("File:");
    txt_ftype = new Label ("Filetype:");
    add ("Center", files);
    Panel p = new Panel ();
    GridBagLayout l = new GridBagLayout ();
    p.setLayout (l);
    p.add (txt_dir);
    p.add (dir);
    p.add (updir);
    l.setConstraints (txt_dir, getConstraints (0, 0, GridBagConstraints.WEST,
					       GridBagConstraints.NONE,
					       0.0, 2, 2, 0, 0));
    l.setConstraints (dir, getConstraints (1, 0, GridBagConstraints.CENTER,
					   GridBagConstraints.HORIZONTAL,
					   1.0, 2, 2, 5, 5));
    l.setConstraints (updir, getConstraints (2, 0, GridBagConstraints.EAST,
					     GridBagConstraints.NONE,
					     0.0, 2, 2, 0, 5));
    add ("North", p);
    p = new Panel ();
    l = new GridBagLayout ();
    p.setLayout (l);
    p.add (txt_file);
    p.add (file);
    p.add (ok);
    l.setConstraints (txt_file, getConstraints (0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						0.0, 2, 2, 0, 0));
    l.setConstraints (file, getConstraints (1, 0, GridBagConstraints.CENTER,
					    GridBagConstraints.HORIZONTAL,
					    1.0, 2, 2, 5, 5));
    l.setConstraints (ok, getConstraints (2, 0, GridBagConstraints.EAST,
					  GridBagConstraints.NONE,
					  0.0, 2, 2, 0, 5));
    p.add (txt_ftype);
    p.add (filetypes);
    p.add (cancel);
    l.setConstraints (txt_ftype, getConstraints (0, 1, GridBagConstraints.WEST,
						 GridBagConstraints.NONE,
						 0.0, 2, 2, 0, 0));
    l.setConstraints (filetypes, getConstraints (1, 1, GridBagConstraints.CENTER,
						 GridBagConstraints.HORIZONTAL,
						 1.0, 2, 2, 5, 5));
    l.setConstraints (cancel, getConstraints (2, 1, GridBagConstraints.EAST,
					      GridBagConstraints.NONE,
					      0.0, 2, 2, 0, 5));
    add ("South", p);
    add ("West", dirs);
    resize (400, 250);
  }

  /**
   * Gets the current Directory
   *
   *@return    The name of the Directory
   */
  public String getDirectory ()
  {
    // For local types this is the path of lastdir with a closing separator, so that it can be
    // joined with getFile() as the net directory can; before a listing, it is the field's text.
    if ((typ == NETLOAD) || (typ == NETSAVE) || (lastdir == null))
      return dir.getText ();
    else
      return lastdir.getAbsolutePath ().endsWith (File.separator) ?
        lastdir.getAbsolutePath () : lastdir.getAbsolutePath () + File.separator;
  }

  /**
   * Adds a Filetype to the actual list
   *
   *@param  nam  The name of this type
   *@param  ext  The extension which dinstinguish it
   */
  public void addFileType (String nam, String ext)
  {
    // Grows the array by one per call, so extensions[i] stays aligned with item i of filetypes,
    // which okButton and setExtension index by.
    if (extensions != null) {
      String[] cop = new String[extensions.length + 1];

      for (int i = 0; i < extensions.length; i++)
	cop[i] = extensions[i];
      extensions = cop;
    }
    else
      extensions = new String[1];
    extensions[extensions.length - 1] = ext;
    filetypes.addItem (nam);
    // Only when nothing is selected yet does the new type become selected and trigger a listing.
    if (filetypes.getSelectedItem () == null) {
      filetypes.select (nam);
      setExtension ();
    }
    return;
  }

  /**
   * This method check if we have a filename or not.
   * At this time it tests for zero-length filenames only
   *
   *@param  fnam   The Filename to be checked
   *@return        true is its a valid filename
   */
  private boolean checkFileName (String fnam)
  {
    if ((fnam != null) && (!fnam.equals ("")))
      return true;
    return false;
  }

  /**
   * Decodes the %xx escapes of a URL encoded string
   *
   *@param  strg  A by "http" encoded string
   *@return       The decoded String
   */
  private String URLdecode (String strg)
  {
    int i = 0;
    int j = 0;
    char[] s = strg.toCharArray ();

    // Compacts in place: j reads and i writes. Each "%xx" reads three chars and writes one, e.g.
    // "a%20b" becomes "a b".
    for (j = 0; j < s.length; j++) {
      if (s[j] == '%') {
	s[i] = (char)
	    (Character.digit (s[j + 1], 16) * 16 + Character.digit (s[j + 2], 16));
	j += 2;
      }
      else
	s[i] = s[j];
      i++;
    }
    return new String (s, 0, i);
  }

  /**
   * Sets the selected extension and makes a new list
   */
  public void setExtension ()
  {
    ffilter.setExtension (extensions[filetypes.getSelectedIndex ()]);
    listDir ();
  }

  /**
   * @return    Returns true on success
   */
  public boolean ok ()
  {
    return result;
  }

  /**
   * The event handler for buttons etc.
   *
   *@param  e  The event
   *@return    true on success
   */
  public boolean handleEvent (Event e)
  {
    // Order matters: ENTER in the dir field is caught before the general ENTER that presses ok.
    if ((e.id == Event.ACTION_EVENT) && (e.target == ok)) {
      okButton ();
      return true;
    }
    if (((e.id == Event.ACTION_EVENT) && (e.target == cancel)) ||
	((e.id == Event.KEY_PRESS) && (e.key == Event.ESCAPE))) {
      cancelButton ();
      return true;
    }
    if ((e.id == Event.ACTION_EVENT) && (e.target == dirs)) {
      chDir ((String)e.arg);
      return true;
    }
    if ((e.id == Event.ACTION_EVENT) && (e.target == filetypes)) {
      setExtension ();
      return true;
    }
    if ((e.id == Event.ACTION_EVENT) && (e.target == updir)) {
      chDir ("..");
      return true;
    }
    if (e.target == files) {
      if (e.id == Event.LIST_SELECT) {
	file.setText (files.getSelectedItem ());
	if (checkFileName (file.getText ()))
	  ok.enable ();
	else
	  ok.disable ();
      }
      if ((e.id == Event.ACTION_EVENT))
	okButton ();
      return true;
    }
    if ((e.id == Event.KEY_PRESS) && (e.key == Event.ENTER) && (e.target == dir)) {
      listDir ();
      // Returning false lets the text field still process the key itself.
      return false;
    }

    if ((e.id == Event.KEY_PRESS) && (e.key == Event.ENTER)) {
      okButton ();
      return false;
    }
    if ((e.target == file) && (e.id == Event.KEY_RELEASE)) {
      // On KEY_RELEASE the field already holds what the key typed or deleted.
      if (checkFileName (file.getText ()))
	ok.enable ();
      else
	ok.disable ();
      return false;
    }
    return false;
  }

  /**
   * Get the name of the selected file
   *
   *@return    A String containing the Filename or null
   */
  public String getFile ()
  {
    return file.getText ();
  }

}
