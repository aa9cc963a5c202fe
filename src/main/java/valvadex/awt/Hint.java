package valvadex.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A class for displaying little hint popups on the components of a
 * container.
 * The parent forwards its mouse and key events; this thread waits
 * until the mouse stopped moving, then paints the hint onto the
 * components beside the mouse and repaints them after a while.
 *
 *@see        java.awt.Toolkit#createImage
 */
public class Hint extends Thread
{
  private final static int spacx = 3;
  private Container parent;
  private Component[] components;
  private boolean[] needsrefresh;
  private Image off = null;
  private Rectangle pos = null, restpos;
  private String hint = null;
  private boolean visible = false;
  private boolean reset = true;
  private int sleeptime = 1000;
  private int showtime = 5000;
  private boolean dontsleep = false;
  private boolean sleeping = false;

  /**
   * x translation for popup window
   *
   *@see java.awt.Container
   */
  public int distx = 0;
  /**
   * y translation for popup window
   *
   *@see java.awt.Container
   */
  public int disty = 15;
  private Font font;

  /**
   * Adjusts the size of the hint and paints it onto all components
   */
  private void paintHint ()
  {
    if (hint == null)
      return;

    // Components are collected on the first paint only; components added to the parent later are
    // never covered.
    init ();
    Graphics g = parent.getGraphics ();
    setSize (g);
    g.dispose ();
    BackupScreen ();
    for (int i = 0; i < components.length; i++) {
      // Each component draws the hint shifted by its own location, so the parts line up as one box
      // over the parent.
      Point p = components[i].location ();
      g = components[i].getGraphics ();
      paint (g, p.x, p.y);
      g.dispose ();
    }
    visible = true;
  }

  /**
   * The Constructor, we need our parent to get informed of the
   * Frames.
   *
   *@param  pa  The parent Container-class
   */
  public Hint (Container pa)
  {
    parent = pa;
    components = null;
    pos = new Rectangle (0, 0, 100, 100);
    restpos = new Rectangle (0, 0, 100, 100);
    font = new Font ("Helvetica", Font.PLAIN, 10);
    // The thread loops forever and starts right here; as a daemon it does not keep the VM alive.
    setDaemon (true);
    start ();
  }

  /**
   * Marks the components intersecting the hint position for repaint
   * with <code>restoreScreen</code>
   *
   */
  public void BackupScreen ()
  {
    Rectangle r;

    for (int i = 0; i < components.length; i++) {
      r = components[i].bounds ();
      // Only components overlapping the hint are marked, so restoreScreen repaints nothing else.
      if ((r != null) && (r.intersects (pos)))
	needsrefresh[i] = true;
      else
	needsrefresh[i] = false;
    }
  }

  /**
   * Paints the hintwindow on a given graphics
   *
   *@param  g  The graphicseraphic
   */
  private void paint (Graphics g, int offx, int offy)
  {
    // The clip is one pixel larger than the box because drawRect covers width + 1 by height + 1
    // pixels.
    g.clipRect (pos.x - offx, pos.y - offy, pos.width + 1, pos.height + 1);
    g.setColor (Color.yellow);
    g.fillRect (pos.x - offx, pos.y - offy, pos.width, pos.height);
    g.setColor (Color.black);
    g.drawRect (pos.x - offx, pos.y - offy, pos.width, pos.height);
    g.setFont (font);
    g.drawString (hint, pos.x + spacx - offx, pos.y + pos.height - 1 - spacx - offy);
  }


  /**
   * Repaints the marked components
   */
  private void restoreScreen ()
  {
    if ((needsrefresh == null) || (components == null))
      return;
    for (int i = 0; i < needsrefresh.length; i++)
      if ((needsrefresh[i]) && (components[i] != null))
	components[i].repaint ();
    visible = false;
  }

  /**
   * Sets the size of the hintwindow according to its texts length.
   * It uses a <code>Graphics</code> from our parent (frame) for getting
   * a the needed FontMetrics
   *
   *@param  g  A graphics we used for getting the needed metrics
   */
  private void setSize (Graphics g)
  {
    FontMetrics fnm = g.getFontMetrics (font);

    pos.width = fnm.stringWidth (hint) + spacx * 2;
    pos.height = fnm.getHeight () + spacx;
    restpos.reshape (pos.x, pos.y, pos.width, pos.height);
  }

  /**
   * Collects the components of the parent once
   */
  public void init ()
  {
    if (components != null)
      return;
    components = new Component[parent.countComponents ()];
    needsrefresh = new boolean[components.length];
    for (int i = 0; i < components.length; i++) {
      components[i] = parent.getComponent (i);
      needsrefresh[i] = false;
    }
  }

  /**
   * This Method is called from the parents Event-handler. It checks if
   * the activity is over and return the work to the Thread by
   * the <code>.notifyAll</code> method.
   *
   *@param  ev    The event which is causing this method
   *@param  txt   The hint text, or null for no hint
   */
  public synchronized void showHint (Event ev, String txt)
  {
    // pos is in parent coordinates: the target's location plus the event position, shifted by
    // distx and disty.
    if ((ev.id == Event.MOUSE_MOVE) ||
	(ev.id == Event.MOUSE_UP) || (ev.id == Event.MOUSE_ENTER)) {
      if (((visible) || (sleeping)) && (txt != null)) {
	if (txt != null)
	  dontsleep = true;
	reset = true;
      }
      Point p = ((Component)ev.target).location ();

      pos.x = p.x + ev.x + distx;
      pos.y = p.y + ev.y + disty;
      hint = txt;
      // The thread is woken only when there is a hint to show or one to remove.
      if ((hint != null) || (visible) || (sleeping))
	notifyAll ();
    }
    if ((ev.id == Event.MOUSE_DRAG) ||
	(ev.id == Event.MOUSE_DOWN) ||
	(ev.id == Event.MOUSE_EXIT)) {
      if ((sleeping) || (visible)) {
	reset = true;
	notifyAll ();
      }
      hint = txt;
    }

  }


  /**
   * The Thread doing the waittime and the Backup
   */
  public synchronized void run ()
  {
    setPriority (MIN_PRIORITY);
    try {
      while (true) {
	reset = false;
	// dontsleep is set when a new hint arrives while one is shown or pending, so the delay
	// restarts at once without waiting for another event.
	if (!dontsleep)
	  wait ();
	dontsleep = false;
	if (!reset) {
	  sleeping = true;
	  // The hint is painted only after the mouse has rested sleeptime ms; any showHint that sets
	  // reset during this wait cancels the painting.
	  wait (sleeptime);
	  sleeping = false;
	  if (!reset) {
	    paintHint ();
	    // A hint stays up for showtime ms unless an event wakes the thread earlier; either way the
	    // covered components are repainted.
	    wait (showtime);
	    restoreScreen ();
	  }
	}
      }
    }
    catch (InterruptedException e) {
    }
  }

}
