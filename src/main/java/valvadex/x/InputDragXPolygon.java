package valvadex.x;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Drags the vertex of a polygon under the mouse. status is 1 on the press,
 * 2 while dragging and 3 on the release, each with an XEvent holding the
 * polygon. While dragged, the two edges at the vertex are drawn in color.
 */
public class InputDragXPolygon extends InputHandler {

    public int status = 0;
    /**
     * the colour of the edges drawn while dragging
     */
    public Color color = Color.red;
    /**
     * when set, a move that would make the polygon not simple is refused
     */
    public boolean testSimple = false;

    private Layer layer;
    private XPolygon pol;
    /**
     * the dragged vertex, -1 while none is
     */
    private int vertex = -1;
    /**
     * how near a press must come to a vertex
     */
    private int catchsize = 5;

    public InputDragXPolygon(Layer l, XPolygon p) {
        layer = l;
        pol = p;
    }

    public boolean handleEvent(Event e) {
        XGraphics xg = layer.getXGraphics();
        switch (e.id) {
        case Event.MOUSE_DOWN:
            if ((e.modifiers & Event.META_MASK) != 0) return false;
            // Searches from the last vertex down, so among vertices on top of each other the
            // highest index is caught. The loop ends at -1 when no vertex lies within catchsize on
            // both axes.
            for (vertex = pol.p.length - 1; vertex >= 0; vertex--) {
                Point s = xg.getPoint(pol.p[vertex]);
                if ((Math.abs(s.x - e.x) <= catchsize) && (Math.abs(s.y - e.y) <= catchsize)) break;
            }
            // vertex stays -1, so the drag and release that follow are left to other handlers.
            if (vertex < 0) return false;
            status = 1;
            break;
        case Event.MOUSE_DRAG:
            if (vertex < 0) return false;
            XPoint v = pol.p[vertex];
            // Kept to put the vertex back when testSimple refuses the move.
            double ox = v.x, oy = v.y;
            XPoint q = xg.getXPoint(e.x, e.y);
            v.move(q.x, q.y);
            // a triangle is always simple, and checkSimplicity refuses up to three points
            if (testSimple && (pol.p.length > 3) && !pol.checkSimplicity(vertex)) v.move(ox, oy);
            status = 2;
            break;
        case Event.MOUSE_UP:
            if (vertex < 0) return false;
            status = 3;
            break;
        default:
            return false;
        }
        pol.dirty = true;
        showPosition(pol.p[vertex]);
        setPaintRect(status == 3 ? null : getEdgeRect(xg));
        produce(pol);
        // Reset last, since showPosition above still reads pol.p[vertex].
        if (status == 3) vertex = -1;
        return true;
    }

    /**
     * @return the screen points of the dragged vertex's neighbours and of the vertex between them
     */
    private Point[] getEdgePoints(XGraphics xg) {
        int n = pol.p.length;
        // Adding n keeps the index non-negative: for vertex 0 the previous vertex is n - 1. The
        // edges wrap round whether or not the polygon is closed.
        return new Point[] {xg.getPoint(pol.p[(vertex + n - 1) % n]), xg.getPoint(pol.p[vertex]),
                            xg.getPoint(pol.p[(vertex + 1) % n])};
    }

    /**
     * @return the screen area of the two edges at the dragged vertex
     */
    private Rectangle getEdgeRect(XGraphics xg) {
        Point[] e = getEdgePoints(xg);
        return spanRect(e[0].x, e[0].y, e[1].x, e[1].y, 1).union(spanRect(e[1].x, e[1].y, e[2].x, e[2].y, 1));
    }

    public void paint(Graphics g) {
        if ((vertex < 0) || (status == 3)) return;
        Point[] e = getEdgePoints(layer.getXGraphics());
        g.setColor(color);
        g.drawLine(e[0].x, e[0].y, e[1].x, e[1].y);
        g.drawLine(e[1].x, e[1].y, e[2].x, e[2].y);
    }
}
