/*
 * Stand-in for the web/FTP server that served the applet's scenes, which can't be had here.
 *
 * It serves one folder (the applet's document base folder, e.g. web/ with images/ and
 * scenes/) on this machine: over HTTP with plain folder listings the applet's file dialog
 * can read, and over FTP with anonymous login and upload, which the applet uses to save
 * scenes. Both listen on the loopback address only.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Serves a folder over HTTP (read) and FTP (anonymous read and write).
 * <p>
 * Usage: {@code java SceneServer <folder> [httpPort] [ftpPort]}, defaults 80 and 21.
 * The applet builds its ftp: URL with the document base's port, so a document base
 * {@code http://localhost/} needs FTP on 21.
 */
public class SceneServer
{
  /** The served folder (canonical) */
  private final File root;
  /** The HTTP side */
  private final HttpServer http;
  /** The FTP side */
  private final FtpServer ftp;

  /**
   * Starts both servers.
   *
   *@param  folder    Folder to serve
   *@param  httpPort  HTTP port
   *@param  ftpPort   FTP port
   *@exception  IOException  If the folder is missing or a port can't be had
   */
  private SceneServer (File folder, int httpPort, int ftpPort) throws IOException
  {
    root = folder.getCanonicalFile ();
    if (!root.isDirectory ())
      throw new IOException ("not a folder: " + folder);
    InetAddress lo = InetAddress.getLoopbackAddress ();

    http = HttpServer.create (new InetSocketAddress (lo, httpPort), 0);
    http.createContext ("/", this::handle);
    http.start ();

    try {
      ftp = startFtp (lo.getHostAddress (), ftpPort);
    }
    catch (IOException e) {
      http.stop (0);
      throw e;
    }
  }

  /**
   * Starts the servers, e.g. from a test.
   *
   *@param  folder    Folder to serve
   *@param  httpPort  HTTP port
   *@param  ftpPort   FTP port
   *@return           The running server; call stop() when done
   *@exception  IOException  If the folder is missing or a port can't be had
   */
  public static SceneServer start (File folder, int httpPort, int ftpPort) throws IOException
  {
    return new SceneServer (folder, httpPort, ftpPort);
  }

  /**
   * Stops both servers.
   */
  public void stop ()
  {
    ftp.stop ();
    http.stop (0);
  }

  /**
   * Runs the server until killed.
   *
   *@param  args  folder [httpPort] [ftpPort]
   *@exception  IOException  If the servers can't start
   */
  public static void main (String[] args) throws IOException
  {
    if (args.length < 1 || args.length > 3) {
      System.err.println ("usage: java SceneServer <folder> [httpPort] [ftpPort]");
      System.exit (2);
    }
    int hp = (args.length > 1) ? Integer.parseInt (args[1]) : 80;
    int fp = (args.length > 2) ? Integer.parseInt (args[2]) : 21;
    SceneServer s = start (new File (args[0]), hp, fp);
    System.out.println ("SceneServer: serving " + s.root + " at http://localhost:" + hp
			+ "/ and ftp://localhost:" + fp + "/ (anonymous)");
  }

  // ---------------------------------------------------------------- FTP

  /**
   * Starts the FTP server: user "anonymous" (any password) with the folder as home
   * and write permission.
   *
   *@param  host  Address to listen on
   *@param  port  Port to listen on
   *@return       The running FTP server
   *@exception  IOException  If it can't start
   */
  private FtpServer startFtp (String host, int port) throws IOException
  {
    try {
      // No file: the users live in memory only.
      UserManager um = new PropertiesUserManagerFactory ().createUserManager ();
      BaseUser u = new BaseUser ();
      u.setName ("anonymous");
      u.setHomeDirectory (root.getPath ());
      List<Authority> auth = Arrays.asList (new WritePermission (),
					    new ConcurrentLoginPermission (0, 0));
      u.setAuthorities (auth);
      um.save (u);

      ConnectionConfigFactory cc = new ConnectionConfigFactory ();
      cc.setAnonymousLoginEnabled (true);

      ListenerFactory lf = new ListenerFactory ();
      lf.setServerAddress (host);
      lf.setPort (port);

      FtpServerFactory sf = new FtpServerFactory ();
      sf.setUserManager (um);
      sf.setConnectionConfig (cc.createConnectionConfig ());
      sf.addListener ("default", lf.createListener ());
      FtpServer s = sf.createServer ();
      s.start ();
      return s;
    }
    catch (FtpException | RuntimeException e) {
      // e.g. the port is taken
      throw new IOException ("FTP server on port " + port + ": " + e.getMessage (), e);
    }
  }

  // ---------------------------------------------------------------- HTTP

  /**
   * Answers one HTTP request: a file's bytes, a folder listing, a redirect
   * from a folder name to the folder ("/" added) or 404.
   *
   *@param  ex  The exchange
   *@exception  IOException  On write errors
   */
  private void handle (HttpExchange ex) throws IOException
  {
    try {
      String m = ex.getRequestMethod ();
      boolean head = m.equals ("HEAD");
      if (!head && !m.equals ("GET")) {
	send (ex, 405, "text/plain", "method not allowed\n", false);
	return;
      }
      String path = ex.getRequestURI ().getPath ();
      File f = resolve (path);
      if (f == null || !f.exists ()) {
	send (ex, 404, "text/plain", "not found\n", head);
      }
      else if (f.isDirectory () && !path.endsWith ("/")) {
	ex.getResponseHeaders ().set ("Location", ex.getRequestURI ().getRawPath () + "/");
	send (ex, 301, "text/plain", "moved\n", head);
      }
      else if (f.isDirectory ()) {
	send (ex, 200, "text/html; charset=UTF-8", listing (f, path), head);
      }
      else {
	byte[] b = Files.readAllBytes (f.toPath ());
	ex.getResponseHeaders ().set ("Content-Type", contentType (f.getName ()));
	ex.sendResponseHeaders (200, head ? -1 : b.length);
	if (!head)
	  try (OutputStream os = ex.getResponseBody ()) {
	    os.write (b);
	  }
      }
    }
    finally {
      ex.close ();
    }
  }

  /**
   * Maps a decoded request path to a file below the root.
   *
   *@param  path  Path such as "/scenes/a.scene"
   *@return       The file, or null if a segment starts with "." (hidden, "..")
   */
  private File resolve (String path)
  {
    File f = root;
    for (String seg : path.split ("/")) {
      if (seg.isEmpty ())
	continue;
      if (seg.startsWith ("."))
	return null;
      f = new File (f, seg);
    }
    return f;
  }

  /**
   * Builds the folder listing: one link a line, the parent folder first, folders
   * ending in "/", names starting with "." left out.
   *
   *@param  dir   The folder
   *@param  path  The request path, for the title
   *@return       The HTML page
   */
  private static String listing (File dir, String path)
  {
    String[] names = dir.list ();
    if (names == null)
      names = new String[0];
    Arrays.sort (names);
    StringBuilder sb = new StringBuilder ();
    // No '">' outside the link lines: the client looks for it on every line.
    sb.append ("<HTML><HEAD><TITLE>Index of ").append (html (path))
	.append ("</TITLE></HEAD><BODY><PRE>\n");
    sb.append ("<A HREF=\"../\">Parent Directory</A>\n");
    for (String n : names) {
      if (n.startsWith ("."))
	continue;
      String slash = new File (dir, n).isDirectory () ? "/" : "";
      sb.append ("<A HREF=\"").append (urlEncode (n)).append (slash).append ("\">")
	  .append (html (n)).append (slash).append ("</A>\n");
    }
    sb.append ("</PRE></BODY></HTML>\n");
    return sb.toString ();
  }

  /**
   * Sends a short text answer.
   *
   *@param  ex    The exchange
   *@param  code  HTTP status
   *@param  type  Content type
   *@param  body  Text
   *@param  head  True for HEAD: headers only
   *@exception  IOException  On write errors
   */
  private static void send (HttpExchange ex, int code, String type, String body, boolean head)
      throws IOException
  {
    byte[] b = body.getBytes (StandardCharsets.UTF_8);
    ex.getResponseHeaders ().set ("Content-Type", type);
    ex.sendResponseHeaders (code, head ? -1 : b.length);
    if (!head)
      try (OutputStream os = ex.getResponseBody ()) {
	os.write (b);
      }
  }

  /**
   * Guesses the content type from a file name.
   *
   *@param  name  File name
   *@return       The content type
   */
  private static String contentType (String name)
  {
    String n = name.toLowerCase ();
    if (n.endsWith (".html") || n.endsWith (".htm"))
      return "text/html";
    if (n.endsWith (".gif"))
      return "image/gif";
    if (n.endsWith (".jpg") || n.endsWith (".jpeg"))
      return "image/jpeg";
    return "application/octet-stream";
  }

  /**
   * Percent-encodes a name for a link: all but letters, digits and "-._~"
   * (UTF-8 bytes), so a space becomes "%20".
   *
   *@param  s  Name
   *@return    Encoded name
   */
  private static String urlEncode (String s)
  {
    StringBuilder sb = new StringBuilder ();
    for (byte b : s.getBytes (StandardCharsets.UTF_8)) {
      int c = b & 0xff;
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
	  || "-._~".indexOf (c) >= 0)
	sb.append ((char)c);
      else
	sb.append ('%').append (Character.toUpperCase (Character.forDigit (c >> 4, 16)))
	    .append (Character.toUpperCase (Character.forDigit (c & 15, 16)));
    }
    return sb.toString ();
  }

  /**
   * Escapes text for HTML.
   *
   *@param  s  Text
   *@return    Escaped text
   */
  private static String html (String s)
  {
    return s.replace ("&", "&amp;").replace ("<", "&lt;").replace (">", "&gt;")
	.replace ("\"", "&quot;");
  }
}
