package valvadex.x;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Drags a point with the left mouse button. status is 1 on the press,
 * 2 while dragging and 3 on the release, and each of them yields an XEvent
 * with the point. While dragged, the point is drawn in color.
 */
public class InputDragXPoint extends InputHandler {

    public int status = 0;
    /**
     * the colour of the point while it is dragged
     */
    public Color color = Color.red;
    /**
     * when set, a press anywhere picks the point up to the mouse; else only a press on it drags it
     */
    public boolean pick_up = true;
    /**
     * the size of the dragged point, and how near a press must come to the point
     */
    private int size = 9;

    private Layer layer;
    private XPoint target;
    private boolean dragging = false;

    public InputDragXPoint(Layer l, XPoint p) {
        layer = l;
        target = p;
    }

    public void setTargetPoint(XPoint p) {
        target = p;
    }

    public boolean handleEvent(Event e) {
        XPoint q;
        if (target == null) return false;
        switch (e.id) {
        case Event.MOUSE_DOWN:
            // META_MASK marks the right button, so only left presses drag.
            if ((e.modifiers & Event.META_MASK) != 0) return false;
            Point s = layer.getXGraphics().getPoint(target);
            // Without pick_up, the press must lie within size / 2 + 1 = 5 pixels of the point on
            // each axis.
            if (!pick_up && ((Math.abs(s.x - e.x) > size / 2 + 1) || (Math.abs(s.y - e.y) > size / 2 + 1)))
                return false;
            dragging = true;
            status = 1;
            break;
        case Event.MOUSE_DRAG:
            if (!dragging) return false;
            status = 2;
            break;
        case Event.MOUSE_UP:
            if (!dragging) return false;
            dragging = false;
            status = 3;
            break;
        default:
            return false;
        }
        // Without pick_up, the press leaves the point where it is, so grabbing it a little
        // off-centre does not make it jump.
        if ((status != 1) || pick_up) {
            q = getXPoint(layer, e);
            target.move(q.x, q.y);
        }
        showPosition(target);
        Point s = layer.getXGraphics().getPoint(target);
        // The overlay is the dot plus one pixel on each side; the release clears it.
        setPaintRect(dragging ? spanRect(s.x, s.y, s.x, s.y, size / 2 + 1) : null);
        produce(target);
        return true;
    }

    public void paint(Graphics g) {
        if (!dragging) return;
        Point s = layer.getXGraphics().getPoint(target);
        g.setColor(color);
        g.fillOval(s.x - size / 2, s.y - size / 2, size, size);
        g.setColor(Color.black);
        // drawOval covers one pixel more than fillOval at the same size, so size - 1 puts the
        // outline on the dot's edge.
        g.drawOval(s.x - size / 2, s.y - size / 2, size - 1, size - 1);
    }
}
