package valvadex.x;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * Maps the world, the plane of the X objects, onto a screen rectangle at
 * one scale on both axes, and draws X objects through a java.awt.Graphics.
 * World and screen both count y downwards.
 */
public class XGraphics
{
	private Graphics	g;
	private Rectangle	screen;
	/**
	 * screen pixels per world unit
	 */
	private double		scale = 1;
	/**
	 * the world point shown at the screen rectangle's top left corner
	 */
	private double		ox, oy;

	/**
	 * Shows the world rectangle world on the screen rectangle scr, see zoomSym.
	 */
	public XGraphics(Graphics gr, Rectangle scr, XRectangle world)
	{
		this(gr, scr);
		// Runs after the other constructor has set screen, which zoomSym reads.
		zoomSym(world);
	}

	/**
	 * Shows the world at scale 1 with its origin in the middle of scr.
	 */
	public XGraphics(Graphics gr, Rectangle scr)
	{
		g = gr;
		screen = new Rectangle(scr.x, scr.y, scr.width, scr.height);
		// World 0,0 maps to the middle: sx(0) = screen.x + width / 2.
		ox = -screen.width / 2.0;
		oy = -screen.height / 2.0;
	}

	public void setGraphics(Graphics gr)
	{
		g = gr;
	}

	public Graphics getGraphics()
	{
		return g;
	}

	public void setColor(Color c)
	{
		// Without a Graphics the draw calls do nothing, but the mapping still works.
		if(g != null)
			g.setColor(c);
	}

	/**
	 * Converts a world x to a screen x; values far off the screen stop at the int range.
	 */
	private int sx(double x)
	{
		// floor(v + 0.5) also rounds below zero: -2.7 gives -3, where (int)(v + 0.5) would give
		// -2.
		return (int)Math.floor(screen.x + (x - ox) * scale + 0.5);
	}

	private int sy(double y)
	{
		return (int)Math.floor(screen.y + (y - oy) * scale + 0.5);
	}

	/**
	 * @return the screen point of the world point p
	 */
	public Point getPoint(XPoint p)
	{
		return new Point(sx(p.x), sy(p.y));
	}

	/**
	 * @return the world point under the screen point (x,y)
	 */
	public XPoint getXPoint(int x, int y)
	{
		return new XPoint(ox + (x - screen.x) / scale, oy + (y - screen.y) / scale);
	}

	/**
	 * @return the screen polygon of the polygon's vertices
	 */
	private Polygon getPolygon(XPolygon pol)
	{
		Polygon	sp = new Polygon();
		// one array throughout: another thread may replace pol.p meanwhile
		XPoint[] p = pol.p;
		for(int i = 0; i < p.length; i++)
			sp.addPoint(sx(p[i].x), sy(p[i].y));
		return sp;
	}

	public void fillPolygon(XPolygon pol)
	{
		if(g != null)
			g.fillPolygon(getPolygon(pol));
	}

	/**
	 * Draws the edges of the polygon; an open polygon is drawn as a polyline.
	 */
	public void drawPolygon(XPolygon pol)
	{
		if(g == null)
			return;
		Polygon	sp = getPolygon(pol);
		if(pol.closed)
			g.drawPolygon(sp);
		else
			g.drawPolyline(sp.xpoints, sp.ypoints, sp.npoints);
	}

	public void drawSegment(XSegment s)
	{
		if(g != null)
			g.drawLine(sx(s.start.x), sy(s.start.y), sx(s.end.x), sy(s.end.y));
	}

	/**
	 * Draws the part of the ray inside the visible world.
	 */
	public void drawRay(XRay r)
	{
		XPoint	p1 = new XPoint();
		XPoint	p2 = new XPoint();
		XRectangle	v = getXRect();
		int		n = v.intersection(r, p1, p2);

		if(g == null)
			return;
		// From an inside start one crossing is enough; otherwise the ray must cross the visible
		// world twice to be seen.
		if(v.inside(r.start) && n > 0)
			g.drawLine(sx(r.start.x), sy(r.start.y), sx(p1.x), sy(p1.y));
		else if(n == 2)
			g.drawLine(sx(p1.x), sy(p1.y), sx(p2.x), sy(p2.y));
	}

	/**
	 * @return the screen rectangle covering the world rectangle r, or null for null
	 */
	public Rectangle getRect(XRectangle r)
	{
		if(r == null)
			return null;
		int x1 = sx(r.x), y1 = sy(r.y);
		// The +1 includes both end pixels: world x 0 to 10 at scale 2 from screen x 0 gives width
		// 21.
		return new Rectangle(x1, y1, sx(r.x + r.width) - x1 + 1, sy(r.y + r.height) - y1 + 1);
	}

	/**
	 * @return the visible world
	 */
	public XRectangle getXRect()
	{
		return getXRect(screen);
	}

	/**
	 * @return the world under the screen rectangle r
	 */
	public XRectangle getXRect(Rectangle r)
	{
		XPoint p = getXPoint(r.x, r.y);
		// World size is pixels divided by scale: 200 pixels at scale 4 are 50 units.
		return new XRectangle(p, r.width / scale, r.height / scale);
	}

	/**
	 * Shows the world rectangle r as large as the screen allows at one scale
	 * on both axes, centred on the screen. An empty r keeps the scale and
	 * only centres r.
	 */
	public void zoomSym(XRectangle r)
	{
		if(r == null)
			return;
		// When one side is zero, the other side alone sets the scale.
		if(r.width > 0 || r.height > 0)
			scale = Math.min(r.width > 0 ? screen.width / r.width : Double.POSITIVE_INFINITY,
							 r.height > 0 ? screen.height / r.height : Double.POSITIVE_INFINITY);
		// For r = (0,0,100,50) on a 400 by 400 screen, scale is 4, ox = 0 and oy = -25, so r's 200
		// pixel height sits in the middle.
		ox = r.x + r.width / 2 - screen.width / (2 * scale);
		oy = r.y + r.height / 2 - screen.height / (2 * scale);
	}
}
