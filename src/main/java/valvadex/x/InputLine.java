package valvadex.x;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Enters a line point by point: the first left click yields an XPoint,
 * each further one an XSegment from the previous point to the new one.
 * While the mouse moves, a rubber band runs from the last point to it.
 */
public class InputLine extends InputHandler {

    /**
     * the colour of the rubber band
     */
    public Color color = Color.white;

    private Layer layer;
    private XPoint last = null;
    private int mx, my;

    public InputLine(Layer l) {
        layer = l;
    }

    /**
     * Starts a new line.
     */
    public void reset() {
        last = null;
        setPaintRect(null);
    }

    public boolean handleEvent(Event e) {
        XPoint q;
        switch (e.id) {
        case Event.MOUSE_DOWN:
            if ((e.modifiers & Event.META_MASK) != 0) return false;
            q = getXPoint(layer, e);
            // The first click only fixes a point; every later click closes a segment ending at it.
            if (last == null) produce(q);
            else produce(new XSegment(last, q));
            last = q;
            mx = e.x;
            my = e.y;
            // The band would end at the new point, so it stays cleared until the mouse moves.
            setPaintRect(null);
            showPosition(q);
            return true;
        case Event.MOUSE_MOVE:
        case Event.MOUSE_DRAG:
            // Before the first click, moves are left to other handlers.
            if (last == null) return false;
            mx = e.x;
            my = e.y;
            Point s = layer.getXGraphics().getPoint(last);
            setPaintRect(spanRect(s.x, s.y, mx, my, 1));
            showPosition(getXPoint(layer, e));
            return true;
        }
        return false;
    }

    public void paint(Graphics g) {
        // A null paint area right after a click means there is no band to draw.
        if ((last == null) || (getPaintRect() == null)) return;
        Point s = layer.getXGraphics().getPoint(last);
        g.setColor(color);
        g.drawLine(s.x, s.y, mx, my);
    }
}
