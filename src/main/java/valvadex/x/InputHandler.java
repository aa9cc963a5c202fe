package valvadex.x;

import valvadex.lang.OList;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * An InputHandler turns the mouse events of a Screen into XEvents.
 * The Screen gives it each event (setEvent, then handleEvent) while it is
 * enabled; a handler answers true only for the events it uses. What it draws
 * while working (a rubber band, a dragged point) is an overlay drawn straight
 * onto the screen: paint draws it inside getPaintRect, and getRestoreRect
 * covers the overlay drawn before and the current one, for restoring.
 */
public abstract class InputHandler {

    /**
     * the Screen passes events only to enabled handlers
     */
    public boolean enabled = true;
    /**
     * when set, the Screen restores the old overlay area from its image, else restore() does
     */
    public boolean needs_screenrefresh = true;
    /**
     * the Screen's list of XEvents, see connect
     */
    protected OList Events = null;
    /**
     * the event being handled
     */
    protected Event event = null;
    /**
     * the applet whose status line the handler may use
     */
    protected Applet status = null;
    /**
     * the overlay has changed since the Screen drew it
     */
    protected boolean dirty = false;
    /**
     * the screen areas of the overlay drawn before and of the current one
     */
    protected Rectangle oldRect = null, paintRect = null;

    /**
     * Called by Screen.addInputHandler with the list the XEvents go to.
     */
    public void connect(OList ev) {Events = ev;}

    public void setEvent(Event e) {event = e;}

    public void setStatus(Applet app) {status = app;}

    /**
     * @return true if the event was used
     */
    public abstract boolean handleEvent(Event e);

    /**
     * @return true once after the overlay changed
     */
    public boolean dirty() {
        // Reading clears the flag, so a second call returns false until the overlay changes again.
        boolean d = dirty;
        dirty = false;
        return d;
    }

    public Rectangle getRestoreRect() {
        // The union covers the old overlay to wipe and the new one to draw. Either may be null,
        // and both null gives null.
        if (oldRect == null) return paintRect;
        if (paintRect == null) return oldRect;
        return oldRect.union(paintRect);
    }

    public Rectangle getPaintRect() {return paintRect;}

    /**
     * Restores the old overlay area when needs_screenrefresh is off; the Screen does it otherwise.
     */
    public void restore(Graphics g) {}

    /**
     * Draws the overlay.
     */
    public abstract void paint(Graphics g);

    /**
     * Sets the screen area of the new overlay (null for none) and marks it for drawing.
     */
    protected void setPaintRect(Rectangle r) {
        // Only the area of the previous call is kept; after two calls, getRestoreRect no longer
        // covers the first.
        oldRect = paintRect;
        paintRect = r;
        dirty = true;
    }

    /**
     * Pushes what the handler produced onto the Screen's list of XEvents.
     */
    protected void produce(Object result) {
        // Without connect, the result is dropped.
        if (Events != null) Events.push(new XEvent(this, result));
    }

    /**
     * @return the world point under the mouse, through the layer's current XGraphics
     */
    protected XPoint getXPoint(Layer l, Event e) {
        return l.getXGraphics().getXPoint(e.x, e.y);
    }

    /**
     * Shows the world position of the mouse in the applet's status line.
     */
    protected void showPosition(XPoint p) {
        // Rounded to whole world units for display.
        if (status != null)
            status.showStatus("x: " + Math.round(p.x) + "  y: " + Math.round(p.y));
    }

    /**
     * @return the screen rectangle between two points, one pixel wider for the line width
     */
    protected static Rectangle spanRect(int x1, int y1, int x2, int y2, int border) {
        // The +1 counts both end pixels, and grow widens each side: points at x 3 and 7 with
        // border 1 give x 2, width 7.
        Rectangle r = new Rectangle(Math.min(x1, x2), Math.min(y1, y2),
                                    Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
        r.grow(border, border);
        return r;
    }
}
