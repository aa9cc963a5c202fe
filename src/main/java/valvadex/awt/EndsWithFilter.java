package valvadex.awt;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This is a Filter for <code>list()</code> in <code>File</code>.
 * It uses a extension to get the correct files
 *
 *@see        File
 */
class EndsWithFilter implements FilenameFilter {
  /**
   * The extension we want to filter
   */
  public String extension = null;

  /**
   * Parse directorys only
   */
  public static final byte DIR = 1;
  /**
   * Parse directorys and files
   */
  public static final byte FILEDIR = 2;
  /**
   * Parse files only ("named pipes" are never directorys (-:)
   */
  public static final byte FILE = 3;

  /**
   * Our state which elements we would like to get
   */
  public byte parse = FILEDIR;

  /**
   * Checks whether a name fits the current extension
   *
   *@param  name   The filename
   *@return        true if no extension is set or the name ends with it
   */
  public boolean checkExtension (String name)
  {
    // A null extension accepts every name; otherwise this is a plain, case-sensitive suffix test.
    if ((extension != null) && (!name.endsWith (extension)))
      return false;
    return true;
  }

  /**
   * Constructor
   */
  public EndsWithFilter ()
  {
    extension = null;
  }

  /**
   * Accepts a file if we want to filter it or if its a directory.
   * We always take the directorys into account except
   * parse==<code>FILE</code>
   *
   *@param  dir    The starting directory for this filename
   *@param  name   The filename
   *@return        true if we want to take this file into account
   */
  public boolean accept (File dir, String name)
  {
    File f = new File (dir, name);

    // DIR ignores the extension. FILEDIR takes matching names or any directory. FILE takes
    // matching names that are not directories. Any other parse value rejects everything.
    switch (parse) {
      case DIR:
        return f.isDirectory ();

      case FILEDIR:
        if ((extension != null) && (name.endsWith (extension))) {
          return true;
        }
        return f.isDirectory ();

      case FILE:
        if ((extension != null) && (name.endsWith (extension))) {
          return !f.isDirectory ();
        }
        // With no extension set, FILE mode lists nothing, unlike checkExtension, which accepts
        // every name when the extension is null.
        return false;

    }
    return false;
  }


  /**
   * Sets the extension we use for parsing
   *
   *@param  ext  A Extension
   */
  public void setExtension (String ext)
  {
    extension = ext;
  }

}
