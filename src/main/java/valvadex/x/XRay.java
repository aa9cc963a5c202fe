package valvadex.x;

import valvadex.io.ObjectInputStream;
import valvadex.io.ObjectOutputStream;

import java.awt.Color;
import java.io.IOException;
import java.io.PrintStream;

/**
 * A ray that starts at a point and runs in one direction.
 */
public class XRay
extends XLine
{


	public static final byte RIGHT = 1;
	public static final byte LEFT = 2;
	public static final byte UP = 3;
	public static final byte DOWN = 4;

	/**
	 * The direction of the ray: RIGHT, LEFT, UP or DOWN.
	 */
	protected byte Direction = RIGHT;	

	XRay()
	{
	}


	/**
	 * Initialises the ray to point through the
	 * starting and ending points specified.
	 */
	XRay(XPoint s, XPoint e)
	{
		if(s == null || e == null) return ;
		start = new XPoint(s);
		// Coincident points give dx 0 and therefore a vertical ray. A vertical ray is marked by
		// slope +∞ and y_abs -∞.
		double dx = s.x - e.x;
		double dy = s.y - e.y;
		if(dx == 0)
		{
			slope = Double.POSITIVE_INFINITY;
			y_abs = Double.NEGATIVE_INFINITY;
			if(s.yBefore(e))
				Direction = UP;
			else
				Direction = DOWN;
		} else
		{
			slope = dy / dx;
			// y_abs is the y-intercept: start (2,3) with slope 0.5 gives 3 - 1 = 2.
			y_abs = s.y - slope * s.x;
			if(s.xBefore(e))
				Direction = RIGHT;
			else
				Direction = LEFT;
		}
	}


	/**
	 * Initialises a ray with the specified starting
	 * and direction values.
	 */
	XRay(XPoint s, double slop, byte dir)
	{
		if(s == null)return;
		start = new XPoint(s);
		// UP and DOWN ignore slop. Any direction other than the four constants becomes RIGHT.
		if(dir == UP || dir == DOWN)
		{
			slope = Double.POSITIVE_INFINITY;
			y_abs = Double.NEGATIVE_INFINITY;
			Direction = dir;
		} else
		{
			if(dir != RIGHT && dir != LEFT)
				dir = RIGHT;
			slope = slop;
			y_abs = s.y - slope * s.x;
			Direction = dir;
		}
	}

	/**
	 * Initialises the ray with the specified data. A copy of
	 * the ray is created.
	 */
	XRay(XRay r)
	{
		copy(r);
	}

	/**
	 * Reads the ray from the stream.
	 */
	public void read(ObjectInputStream in)
	throws IOException
	{
		super.read(in);
		// Must follow super.read to mirror write(), which writes the direction after the line
		// data.
		Direction = in.readByte();
	}

	/**
	 * Paints the ray and its starting point onto the specified
	 * graphics context.
	 */
	public void paint(XGraphics xg, XProperties layout)
	{
		Color lc	= layout.getColor("xray_color",		Color.black);
		xg.setColor(lc);
		xg.drawRay(this);
		start.paint(xg, layout);
	}

	/**
	 * Writes the ray to the stream.
	 */
	public void write(ObjectOutputStream out)
	throws IOException
	{
		super.write(out);
		out.writeByte(Direction);
	}

	/**
	 * Copies the specified ray's data.
	 */
	public void copy(XRay s)
	{
		if(s == null)return;
		start = new XPoint(s.start);
		slope = s.slope;
		y_abs = s.y_abs;
		Direction = s.Direction;
	}


	/**
	 * @return the ray's direction value.
	 */
	public byte Direction()
	{

		return Direction;
	}

	/**
	 * Returns a point on the ray for the specified x-value.
	 * The point will be undefined if the point lies
	 * in the wrong direction from the ray's start.
	 */
	public XPoint getPointOn(double x)
	{
		XPoint	p;

		if(vertical())
		{
			// On a vertical ray only start.x maps to a point, the start itself.
			if(x==start.x)
				return new XPoint(start);
			return new XPoint(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
		}
		p = new XPoint(x, slope*x+y_abs);
		// A point behind the start gives the sentinel (+∞,+∞). Example: start (2,3), slope 0.5,
		// RIGHT: x = 4 gives (4,4), and x = 0 gives the sentinel.
		if(p.xBefore(start) && Direction != LEFT ||
		   p.xAfter(start) && Direction != RIGHT)
			return new XPoint(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
		return p;
	}


	/**
	 * Returns true iff the point <b>p</b> lies on the ray.
	 */
	public boolean intersection(XPoint p)
	{
		if(p == null) return false;
		if(vertical())
		{
			if(p.x == start.x &&
				 ((p.yEBefore(start) && Direction == DOWN) ||
			     (p.yEAfter(start) && Direction == UP)))
				return true;
			return false;
		}
		return getPointOn(p.x).equals(p);
	}


	/**
	 * Returns true iff this ray intersects with the
	 * ray that is specified
	 * and writes the intersection point into <b>p</b>.
	 */
	public boolean intersection(XRay s, XPoint p)
	{
		double	cx, cy;

		if(s == null || p == null)return false;
		// Equal slopes count as no intersection, even for two rays from the same start, because
		// this test precedes the shared-start case.
		if(this.slope() == s.slope())
			return false;
		if(this.start.equals(s.start))
		{
			p.x = this.start.x;
			p.y = this.start.y;
			return true;
		}
		if(this.vertical())
			cx = this.start.x;
		else
		{
			if(s.vertical())
				cx = s.start.x;
			else
				cx = (s.y_abs() - this.y_abs())/(this.slope()-s.slope());
		}
		// For a vertical ray Direction is UP or DOWN, so only cx equal to start.x passes this
		// check.
		if((cx < this.start.x && Direction != LEFT) ||
 	 	   (cx > this.start.x && Direction != RIGHT))
			return false;
		if((cx < s.start.x && s.Direction != LEFT) ||
 	 	   (cx > s.start.x && s.Direction != RIGHT))
			return false;
		if(this.vertical())
			cy = s.slope() * cx + s.y_abs();
		else
			cy = this.slope() * cx + this.y_abs();
		// the y-direction only restricts vertical rays
		if(this.vertical() && ((cy < this.start.y && Direction != DOWN) ||
		   (cy > this.start.y && Direction != UP)))
			return false;
		if(s.vertical() && ((cy < s.start.y && s.Direction != DOWN) ||
		   (cy > s.start.y && s.Direction != UP)))
			return false;
		p.x = cx;
		p.y = cy;
		return true;
	}

	/**
	 * Returns true iff this ray intersects with the
	 * line that is specified
	 * and writes the intersection point into <b>p</b>.
	 */
	public boolean intersection(XLine l, XPoint p)
	{
		byte dir;
		XPoint ls;

		if(l == null || p == null)
			return false;
		if(l instanceof XRay)
			return intersection((XRay)l, p);
		// A segment answers for itself, with this ray as the argument.
		if(l instanceof XSegment)
			return ((XSegment)l).intersection(this, p);
		dir = RIGHT;
		if(l.vertical())
		{
			// For a vertical line, the ray starts on it level with this ray's start and runs up or
			// down depending on which side of the line the start lies and on the sign of this ray's
			// slope.
			ls = new XPoint(l.start().x, start.y);
			if(start.x < l.start().x)
				if(slope >= 0)
					dir = UP;
				else
					dir = DOWN;
			else
				if(slope >= 0)
					dir = DOWN;
				else
					dir = UP;
		} else
		{
			// A non-vertical line becomes a ray from its point at this ray's start x, heading the
			// same horizontal way as this ray, or RIGHT when this ray is vertical.
			ls = l.getPointOn(start.x);
			dir = Direction;
			if(dir == UP || dir == DOWN)
				dir = RIGHT;
		}

		return intersection(new XRay(ls, l.slope(), dir), p);

	}

	/**
	 * A standard copy method from the Object class
	 */
	public Object clone()
	{
		return new XRay(this);
	}

	/**
	 * Method from interface Printable - prints to the PrintStream p
	 */
	public void print(PrintStream p)
	{

		p.print("Strahl: (");
		p.print(start.x);
		p.print(",");
		p.print(start.y);
		p.print(") + ");
		p.print(slope);
		p.println(" * X");
	}

	/**
	 * Method from interface Printable - prints to the System.out
	 */
	public void print()
	{

		print(System.out);
	}
	
	
	
	
	
	
}
