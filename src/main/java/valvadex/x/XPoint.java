package valvadex.x;

import valvadex.io.ObjectInputStream;
import valvadex.io.ObjectOutputStream;
import valvadex.io.Saveable;
import valvadex.lang.Clone;
import valvadex.lang.Printable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.IOException;
import java.io.PrintStream;

/**
 * A point of the plane.
 * Points that are computed, e.g. as intersections, carry rounding errors,
 * so two points closer than EPSILON in both coordinates are equal, and the
 * comparisons xBefore ... xyBefore agree with that.
 */
public class XPoint
	implements
		XPaintable,
		Printable,
		Saveable,
		Clone
{

	/**
	 * The largest difference of two coordinates that still counts as equal.
	 */
	public static final double EPSILON = 1e-6;

	public double x;
	public double y;

	/**
	 * The point has moved. Painting leaves it set, since VIP and CalcAndPaint read it after
	 * the point may have been painted.
	 */
	public boolean dirty = true;

	/**
	 * Initialises the point to the origin.
	 * Public, since ObjectInputStream creates saved points by their class name.
	 */
	public XPoint()
	{
		this(0, 0);
	}

	public XPoint(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * Initialises the point to a copy of p.
	 */
	public XPoint(XPoint p)
	{
		this(p.x, p.y);
	}

	/**
	 * Returns true iff q lies at the same place, within EPSILON.
	 */
	public boolean equals(XPoint q)
	{
		if(q == null)
			return false;
		// Not transitive: with EPSILON 1e-6, x values 0, 0.8e-6 and 1.6e-6 give equal neighbours,
		// but the outer two differ.
		return Math.abs(x - q.x) <= EPSILON && Math.abs(y - q.y) <= EPSILON;
	}

	/**
	 * Takes over the coordinates of p.
	 */
	public void copy(XPoint p)
	{
		// This goes through move, so the point is marked dirty.
		move(p.x, p.y);
	}

	/**
	 * Moves the point to (nx, ny).
	 */
	public void move(double nx, double ny)
	{
		x = nx;
		y = ny;
		dirty = true;
	}

	public double distance(XPoint p)
	{
		return Math.sqrt((p.x - x) * (p.x - x) + (p.y - y) * (p.y - y));
	}

	/**
	 * Returns the angle at this point from the direction towards b round to the
	 * direction towards a, counterclockwise, between 0 and 2*PI. For a and b the
	 * neighbours of a vertex in a polygon whose interior lies left of its edges
	 * (X.POINT_LEFT), that is the interior angle at the vertex.
	 */
	public double angle(XPoint a, XPoint b)
	{
		// Example: this at the origin, a = (0,1), b = (1,0): PI/2 - 0 = PI/2. With a and b
		// swapped, -PI/2 + 2*PI = 3*PI/2.
		double phi = Math.atan2(a.y - y, a.x - x) - Math.atan2(b.y - y, b.x - x);

		if(phi < 0)
			phi += 2 * Math.PI;
		return phi;
	}

	public boolean xBefore(XPoint q)
	{
		// The comparison is strict by more than EPSILON, so for points within EPSILON both xBefore
		// and xAfter are false.
		return x < q.x - EPSILON;
	}

	public boolean xAfter(XPoint q)
	{
		return x > q.x + EPSILON;
	}

	public boolean yBefore(XPoint q)
	{
		return y < q.y - EPSILON;
	}

	/**
	 * Returns true iff this point lies before q in y or level with it.
	 */
	public boolean yEBefore(XPoint q)
	{
		return y <= q.y + EPSILON;
	}

	/**
	 * Returns true iff this point lies after q in y or level with it.
	 */
	public boolean yEAfter(XPoint q)
	{
		return y >= q.y - EPSILON;
	}

	/**
	 * Orders points by x, and points level in x by y.
	 */
	public boolean xyBefore(XPoint q)
	{
		// Example: (0,5) before (1e-7,6). The x values count as level, so y decides.
		return xBefore(q) || (!xAfter(q) && yBefore(q));
	}

	/**
	 * Paints the point as a marker: a circle for xpoint_shape 0, a square for 1,
	 * xpoint_size pixels wide, filled with xpoint_color and edged with xpoint_bordercolor.
	 */
	public void paint(XGraphics xg, XProperties layout)
	{
		Color	fc = layout.getColor("xpoint_color", Color.white);
		Color	bc = layout.getColor("xpoint_bordercolor", Color.black);
		int		s = layout.getInt("xpoint_size", 7);
		Graphics	g = xg.getGraphics();
		Point	q = xg.getPoint(this);

		if(g == null)
			return;
		if(layout.getInt("xpoint_shape", 0) == 1)
		{
			g.setColor(fc);
			// s/2 rounds down: for s = 7 the box starts 3 pixels left of and above q.
			g.fillRect(q.x - s/2, q.y - s/2, s, s);
			g.setColor(bc);
			// The outline is drawn s - 1 wide, since AWT outlines cover one pixel more than their
			// width and height.
			g.drawRect(q.x - s/2, q.y - s/2, s - 1, s - 1);
		} else
		{
			g.setColor(fc);
			g.fillOval(q.x - s/2, q.y - s/2, s, s);
			g.setColor(bc);
			g.drawOval(q.x - s/2, q.y - s/2, s - 1, s - 1);
		}
	}

	public boolean dirty()
	{
		return dirty;
	}

	/**
	 * A point covers no area; its marker's size is the painter's business.
	 */
	public XRectangle getRect(XRectangle maxRect)
	{
		// maxRect is ignored, so a point outside it still yields its rectangle.
		return new XRectangle(x, y, 0, 0);
	}

	public void read(ObjectInputStream in)
	throws IOException
	{
		x = in.readDouble();
		y = in.readDouble();
		// Set so that a point just read is painted again.
		dirty = true;
	}

	public void write(ObjectOutputStream out)
	throws IOException
	{
		out.writeDouble(x);
		out.writeDouble(y);
	}

	public void print()
	{
		print(System.out);
	}

	public void print(PrintStream p)
	{
		p.print("Punkt: (");
		p.print(x);
		p.print(",");
		p.print(y);
		p.println(")");
	}

	public Object clone()
	{
		return new XPoint(this);
	}
}
