package valvadex.x;

import valvadex.io.ObjectInputStream;
import valvadex.io.ObjectOutputStream;
import valvadex.io.Saveable;
import valvadex.lang.Clone;
import valvadex.lang.Printable;

import java.io.IOException;

/**
 * The base of the straight objects XSegment and XRay: a line through the
 * point start with the given slope, y = slope * x + y_abs.
 * A vertical line has slope +infinity and y_abs -infinity.
 */
public abstract class XLine
	implements
		XPaintable,
		Printable,
		Saveable,
		Clone
{

	protected XPoint start = new XPoint();

	protected double slope = 0;

	/**
	 * The y value where the line crosses the y axis.
	 */
	protected double y_abs = 0;

	public boolean vertical()
	{
		// Only the slope marks a vertical line; y_abs is not checked here.
		return slope == Double.POSITIVE_INFINITY;
	}

	public double slope()
	{
		return slope;
	}

	public double y_abs()
	{
		return y_abs;
	}

	/**
	 * @return a copy of the starting point
	 */
	public XPoint start()
	{
		// Moving the returned point leaves this line's start, and its dirty flag, untouched.
		return new XPoint(start);
	}

	/**
	 * Returns the point of the line at x, or (+infinity,+infinity) where the
	 * line has no point at x.
	 */
	public abstract XPoint getPointOn(double x);

	/**
	 * Returns true iff p lies on the line.
	 */
	public abstract boolean intersection(XPoint p);

	/**
	 * Returns true iff this line meets l, and writes the meeting point into p.
	 */
	public abstract boolean intersection(XLine l, XPoint p);

	public abstract Object clone();

	/**
	 * Reads start, slope and y_abs; subclasses read the rest after this.
	 */
	public void read(ObjectInputStream in)
	throws IOException
	{
		// The order start, slope, y_abs must match write, and subclasses read their own fields
		// after this.
		start = (XPoint)in.readObject();
		slope = in.readDouble();
		y_abs = in.readDouble();
	}

	public void write(ObjectOutputStream out)
	throws IOException
	{
		out.writeObject(start);
		out.writeDouble(slope);
		out.writeDouble(y_abs);
	}

	/**
	 * The line is painted anew when its start is.
	 */
	public boolean dirty()
	{
		return start.dirty;
	}

	/**
	 * Returns the smallest rectangle holding the part of the line inside
	 * maxRect: its start, where that lies inside, and where it crosses the border.
	 */
	public XRectangle getRect(XRectangle maxRect)
	{
		XPoint		p1 = new XPoint();
		XPoint		p2 = new XPoint();
		XRectangle	r = null;

		if(maxRect == null)
			return null;
		// A start inside maxRect adds a zero-size rectangle, so the result holds it even with no
		// border crossing.
		if(maxRect.inside(start))
			r = new XRectangle(start, start);
		switch(maxRect.intersection(this, p1, p2))
		{
			// Case 2 falls through into case 1, so two crossings add both p2 and p1; with none,
			// and start outside, r stays null.
			case 2:
			r = (r == null) ? new XRectangle(p2, p2) : r.union(new XRectangle(p2, p2));
			case 1:
			r = (r == null) ? new XRectangle(p1, p1) : r.union(new XRectangle(p1, p1));
		}
		return r;
	}
}
