/*
 * Stand-in for the browser's applet support, which can't be had here: no
 * browser of today runs applets. This class does the browser's part and no
 * more: it makes the applet, hands it a stub and a context, shows it in a
 * window with a status line under it, and runs init, start, stop, destroy.
 *
 * Usage: java AppletHost <applet class> <width> <height> <document base>
 * The document base is a URL (http://localhost/, file:/abs/path/web/) or a
 * plain folder path, which is turned into a file: URL ending in "/".
 */

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The window the applet lives in; it plays both the applet's stub and its
 * context, as one page of a browser would.
 */
public class AppletHost extends Frame implements AppletStub, AppletContext
{
	Applet applet;
	URL base;
	Label status = new Label(" ");
	boolean active = false;
	Hashtable streams = new Hashtable();

	/**
	 * Shows the applet of the given class, its size and document base.
	 */
	public static void main(String[] args) throws Exception
	{
		if (args.length != 4) {
			System.err.println("usage: java AppletHost <applet class> <width> <height> <document base>");
			System.exit(2);
		}
		int w = Integer.parseInt(args[1]);
		int h = Integer.parseInt(args[2]);
		Applet a = (Applet) Class.forName(args[0]).newInstance();
		new AppletHost(a, toURL(args[3])).begin(w, h);
	}

	/**
	 * A URL is taken as it is; anything else is a folder path.
	 */
	static URL toURL(String s) throws MalformedURLException
	{
		try {
			URL u = new URL(s);
			// a one-letter protocol is a Windows drive ("C:\..."), so a path
			if (u.getProtocol().length() > 1) return u;
		} catch (MalformedURLException e) {
		}
		String u = new File(s).getAbsoluteFile().toURI().normalize().toString();
		if (!u.endsWith("/")) u = u + "/";
		return new URL(u);
	}

	AppletHost(Applet a, URL documentBase)
	{
		super(a.getClass().getName());
		applet = a;
		base = documentBase;
	}

	/**
	 * The browser's order: stub, size, init, show, start.
	 */
	void begin(int w, int h)
	{
		applet.setStub(this);
		applet.resize(w, h);
		applet.init();
		setLayout(new BorderLayout());
		add("Center", applet);
		add("South", status);
		pack();
		show();
		applet.validate();
		// an applet is active from just before its start()
		active = true;
		applet.start();
		// a browser paints the page once the applet has started
		Component[] c = applet.getComponents();
		for (int i = 0; i < c.length; i++) c[i].repaint();
	}

	/**
	 * Closing the window ends the applet and the program.
	 */
	public boolean handleEvent(Event e)
	{
		if (e.id == Event.WINDOW_DESTROY) {
			// and inactive from just before its stop()
			active = false;
			applet.stop();
			applet.destroy();
			dispose();
			System.exit(0);
			return true;
		}
		return super.handleEvent(e);
	}

	// ---- AppletStub

	public boolean isActive()
	{
		return active;
	}

	public URL getDocumentBase()
	{
		return base;
	}

	public URL getCodeBase()
	{
		// Same as the document base here; a browser uses the page's codebase attribute when it is
		// set.
		return base;
	}

	public String getParameter(String name)
	{
		// Always null here; a browser returns the page's param value.
		return null;
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	/**
	 * The applet asks for a new size: the window follows it.
	 */
	public void appletResize(int w, int h)
	{
		// pack() keeps to the preferred size, whatever the applet's layout says
		applet.setPreferredSize(new Dimension(w, h));
		if (applet.getParent() != null) pack();
	}

	// ---- AppletContext

	public AudioClip getAudioClip(URL url)
	{
		// Null here, where a browser returns a clip.
		return null;
	}

	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	/**
	 * Only the one applet of this page, found by its class name.
	 */
	public Applet getApplet(String name)
	{
		return applet.getClass().getName().equals(name) ? applet : null;
	}

	public Enumeration getApplets()
	{
		Vector v = new Vector();
		v.addElement(applet);
		return v.elements();
	}

	/**
	 * A browser would show the page; here nothing happens.
	 */
	public void showDocument(URL url)
	{
	}

	public void showDocument(URL url, String target)
	{
	}

	public void showStatus(String text)
	{
		status.setText(text == null || text.length() == 0 ? " " : text);
	}

	public void setStream(String key, InputStream stream)
	{
		if (stream == null) streams.remove(key);
		else streams.put(key, stream);
	}

	public InputStream getStream(String key)
	{
		return (InputStream) streams.get(key);
	}

	public Iterator getStreamKeys()
	{
		return streams.keySet().iterator();
	}
}
