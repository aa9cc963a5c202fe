package valvadex.x;

import java.awt.Rectangle;

/**
 * an XPainter paints an XPaintable object onto a Layer, through the
 * layer's XGraphics and with the colours and sizes of its layout.
 */
public class XPainter extends Painter {

    /**
     * the XPaintable to be painted
     */
    public XPaintable xtarget;
    /**
     * the colours and sizes the target is painted with
     */
    public XProperties layout;

    public XPainter(XPaintable obj) {
        this(obj, null);
    }

    /**
     * @param prop the layout; null paints with the targets' defaults
     */
    public XPainter(XPaintable obj, XProperties prop) {
        super();
        xtarget = obj;
        layout = prop;
    }

    private XProperties getLayout() {
        if (layout == null) layout = new XProperties();
        return layout;
    }

    /**
     * Paints the object through xg, which Layer.paint points at the clipped Graphics.
     */
    protected void paint(XGraphics xg) {
        // Cleared even when invisible, so a hidden painter stops asking for a repaint.
        dirty = false;
        if (!visible) return;
        if ((xtarget == null) || (xg == null)) {
            // With position null, getRect no longer joins an old area.
            position = null;
            return;
        }
        // The area is recorded before painting, and getRect later joins it with the new one.
        position = getArea();
        xtarget.paint(xg, getLayout());
    }

    /**
     * The screen area of the target: its world rectangle on the screen, grown by half a point
     * marker and a line width, so that markers and lines at the border are covered.
     */
    private Rectangle getArea() {
        XGraphics xg = layer.getXGraphics();
        if ((xtarget == null) || (xg == null)) return null;
        Rectangle r = xg.getRect(xtarget.getRect(xg.getXRect()));
        if (r == null) return null;
        // For the default size 7: 7 / 2 + 2 = 5, so the rectangle grows by 5 pixels on each side.
        int m = getLayout().getInt("xpoint_size", 7) / 2 + 2;
        r.grow(m, m);
        return r;
    }

    /**
     * returns the area to repaint: the current area joined with the last painted position
     */
    protected Rectangle getRect() {
        Rectangle r = null;
        if (visible) r = getArea();
        if (position == null) return r;
        // A new rectangle, so the caller cannot change position.
        if (r == null) return new Rectangle(position.x, position.y, position.width, position.height);
        return r.union(position);
    }

    /**
     * The latch keeps the painter dirty until its next paint, as in Painter.
     */
    protected boolean dirty() {
        if (visible && (xtarget != null))
            return dirty = dirty || xtarget.dirty();
        return dirty;
    }

    /**
     * Sets a new object to paint; null paints nothing. The old area is repainted.
     * @returns The XPaintable previously referenced.
     */
    public synchronized XPaintable setObject(Object ob) {
        XPaintable t = xtarget;
        // A non-null object that is no XPaintable throws ClassCastException here.
        xtarget = (XPaintable) ob;
        dirty = true;
        return t;
    }

    /**
     * Painter's setObject, which setObject(null) calls: an XPainter paints only XPaintables,
     * so a Paintable that is none clears it.
     */
    public synchronized Paintable setObject(Paintable ob) {
        // This always returns null, not the previous target.
        setObject((Object) ((ob instanceof XPaintable) ? ob : null));
        return null;
    }
}
