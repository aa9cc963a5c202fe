package valvadex.x;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Zooms the layer's XGraphics: dragging a rectangle zooms to it, a left
 * click zooms in and a right click zooms out, by the factor 2 round the
 * click. Each zoom yields an XEvent with the new visible world, and the
 * frozen part of the screen is drawn again at the new scale.
 */
public class InputZoom extends InputHandler {

    /**
     * the colour of the zoom rectangle
     */
    public Color color = Color.white;

    private Layer layer;
    private int sx, sy;
    private boolean dragging = false;
    private boolean right = false;

    public InputZoom(Layer l) {
        layer = l;
    }

    public boolean handleEvent(Event e) {
        XGraphics xg = layer.getXGraphics();
        switch (e.id) {
        // Every press is taken, left or right; META_MASK selects zooming out.
        case Event.MOUSE_DOWN:
            sx = e.x;
            sy = e.y;
            right = (e.modifiers & Event.META_MASK) != 0;
            dragging = true;
            showPosition(xg.getXPoint(e.x, e.y));
            return true;
        case Event.MOUSE_DRAG:
            if (!dragging) return false;
            // Border 0, because paint draws the outline with width - 1 and so stays inside this
            // area.
            setPaintRect(spanRect(sx, sy, e.x, e.y, 0));
            showPosition(xg.getXPoint(e.x, e.y));
            return true;
        case Event.MOUSE_UP:
            if (!dragging) return false;
            dragging = false;
            Rectangle r = spanRect(sx, sy, e.x, e.y, 0);
            XRectangle v = xg.getXRect();
            // v and c are read under the old mapping, before zoomSym changes it. A right click
            // shows twice the visible width and height round c, a left click half of them.
            XPoint c = xg.getXPoint(e.x, e.y);
            // a few pixels of jitter still make a click
            if ((r.width > 4) && (r.height > 4)) xg.zoomSym(xg.getXRect(r));
            else if (right) xg.zoomSym(new XRectangle(c.x - v.width, c.y - v.height, 2 * v.width, 2 * v.height));
            else xg.zoomSym(new XRectangle(c.x - v.width / 4, c.y - v.height / 4, v.width / 2, v.height / 2));
            setPaintRect(null);
            // The frozen picture was made at the old scale.
            layer.scr.refreeze();
            // Read after the zoom, so the result is the new visible world.
            produce(xg.getXRect());
            return true;
        }
        return false;
    }

    public void paint(Graphics g) {
        Rectangle r = getPaintRect();
        if (!dragging || (r == null)) return;
        g.setColor(color);
        g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
    }
}
