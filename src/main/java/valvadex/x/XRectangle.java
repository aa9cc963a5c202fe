package valvadex.x;

import valvadex.io.ObjectInputStream;
import valvadex.io.ObjectOutputStream;
import valvadex.io.Saveable;
import valvadex.lang.Clone;
import valvadex.lang.Printable;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.PrintStream;

/**
 *
 * Implements a rectangle in a 2D coordinate space.
 * The rectangle is specified by the <code>(x,y)</code> coordinates of its corner
 * with the smallest coordinates and its width and height.
 */
public class XRectangle
	implements
		Printable,
		Saveable,
		Clone
{


	/**
	 * The top left corner's X value
	 */
	public double x;
	/**
	 * The top left corner's Y value
	 */
	public double y;
	/**
	 * The width of the rectangle; the horizontal side of the rectangle
	 */
	public double width;
	/**
	 * The height of the rectangle; the vertical side of the rectangle
	 */
	public double height;


	/**
	 * Moves the rectangle by the coordinates of <code>p</code>, i.e. it changes
	 * the rectangle's position but doesn't change its dimensions.
	 */
	public void move(XPoint p)
	{
		// p is an offset added to the position, not a new location.
		move(p.x, p.y);
	}


	/**
	 * Initialises the rectangle to a size of 0 units at the origin.
	 */
	public XRectangle()
	{
		height = 0;
		width = 0;
		y = 0;
		x = 0;
	}

	public void read(ObjectInputStream in)
	throws IOException
	{
		// Values are assigned as read, without reshape's normalising. The order must match
		// write().
		x = in.readDouble();
		y = in.readDouble();
		width = in.readDouble();
		height = in.readDouble();
	}

	/**
	 * Initialises the rectangle to the double values specified
	 * @param <code>X</code> and <code>Y</code> are the coordinates of the top left corner.
	 * @param <code>width</code> and <code>height</code> are the rectangle's dimensions.
	 */
	public XRectangle(double x, double y, double width, double height)
	{
		reshape(x, y, width, height);
	}

	/**
	 * Initialises the rectangle to the values specified
	 * @param <code>width</code> and <code>height</code> are the
	 * rectangle's dimensions. The upper left corner is the specified point.
	 */
	public XRectangle(XPoint p, double width, double height)
	{
		reshape(p.x, p.y, width, height);
	}

	/**
	 * Initialises the rectangle to the
	 * specified two corners; it actually checks to see which corners it has been given and rearranges them
	 * so that the <code>x,y</code> value is the left, top corner.
	 */
	public XRectangle(XPoint p1, XPoint p2)
	{
		reshape(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
	}

	/**
	 * Initialises the rectangle to the specified rectangle's dimensions.
	 */
	public XRectangle(XRectangle r)
	{
		reshape(r.x, r.y, r.width, r.height);
	}

	/**
	 * Initialises the rectangle to the specified AWT rectangle's dimensions.
	 */
	public XRectangle(Rectangle r)
	{
		reshape(r.x, r.y, r.width, r.height);
	}


	/**
	 * Returns true iff the point is contained within the rectangle.
	 */
	public boolean inside(double xx, double yy)
	{
		// Borders are inclusive, so a rectangle of size 0 contains its own corner.
		return (xx >= x && xx <= x+width && yy >= y && yy <= y+height);
	}

	/**
	 * Returns true iff the point is contained within the rectangle.
	 */
	public boolean inside(XPoint p)
	{
		return inside(p.x, p.y);
	}


	/**
	 * Changes the dimensions of the rectangle using the values specified.
	 */
	public void resize(double nw, double nh)
	{
		reshape(x, y, nw, nh);
	}

	/**
	 * Method from the Saveable interface
	 */
	public void write(ObjectOutputStream out)
	throws IOException
	{
		out.writeDouble(x);
		out.writeDouble(y);
		out.writeDouble(width);
		out.writeDouble(height);
	}

	/**
	 * Returns the intersection of two rectangles (or null if
	 * they do NOT intersect!)
	 */
	public XRectangle intersection(XRectangle r)
	{
		XRectangle e;

		if(intersects(r))
		{
			e = new XRectangle();
			// Example: (0,0,2,2) and (1,1,2,2) give (1,1,1,1). Rectangles that only touch give
			// width or height 0.
			e.x = Math.max(x, r.x);
			e.y = Math.max(y, r.y);
			e.width = Math.min(x+width, r.x+r.width) - e.x;
			e.height = Math.min(y+height, r.y + r.height) - e.y;
			return e;
		} else
			return null;
	}

	/**
	 * Computes the intersection points of the line with the rectangle's border.
	 * @param <code>l</code> is the line to check for intersection
	 * @param <code>p1</code> is one intersection point of the line with the rectangle
	 * @param <code>p2</code> is another intersection point of the line with the rectangle
	 * @return the number of intersection points of <code>l</code> and the rectangle
	 */
	public int intersection(XLine l, XPoint p1, XPoint p2)
	{
		XPoint	p = new XPoint();
		int	count = 0;
		XSegment	s;

		// Edges are tested in order around the border, starting at (x,y). p1 and p2 must be
		// non-null, since they are filled by copy.
		s = new XSegment(new XPoint(x,y), new XPoint(x+width,y));
		if(s.intersection(l, p))
		{
			p1.copy(p);
			count++;
		}
		s = new XSegment(new XPoint(x+width,y), new XPoint(x+width,y+height));
		if(s.intersection(l, p))
		{
			// A line through a corner hits both adjoining edges at the same point; a hit equal to
			// p1 is not counted again, and once p2 is set every later hit is one of the two.
			if(count == 1 && !p.equals(p1))
			{
				p2.copy(p);
				count += 1;
			} else if(count == 0)
			{
				p1.copy(p);
				count = 1;
			}
		}
		s = new XSegment(new XPoint(x+width,y+height), new XPoint(x,y+height));
		if(s.intersection(l, p))
		{
			if(count == 1 && !p.equals(p1))
			{
				p2.copy(p);
				count += 1;
			} else if(count == 0)
			{
				p1.copy(p);
				count = 1;
			}
		}
		s = new XSegment(new XPoint(x,y+height), new XPoint(x,y));
		if(s.intersection(l, p))
		{
			if(count == 1 && !p.equals(p1))
			{
				p2.copy(p);
				count += 1;
			} else if(count == 0)
			{
				p1.copy(p);
				count = 1;
			}
		}
		return count;
	}

	/**
	 * Returns the JOIN of this rectangle with the
	 * specified rectangle.
	 */
	public XRectangle union(XRectangle r)
	{
		XRectangle e = new XRectangle();
		// Smallest rectangle holding both: (0,0,1,1) and (2,3,1,1) give (0,0,3,4).
		e.x = Math.min(x, r.x);
		e.y = Math.min(y, r.y);
		e.width = Math.max(x+width, r.x+r.width) - e.x;
		e.height = Math.max(y+height, r.y + r.height) - e.y;
		return e;
	}

	/**
	 * Grows the rectangle, i.e. it changes the rectangle's size but 
	 * doesn't change its position.
	 * @param <code>dw</code> the amount added to the width of the rectangle
	 * @param <code>dh</code> the amount added to the height of the rectangle
	 */
	public void grow(double dw, double dh)
	{
		// Shrinking past zero flips through reshape: width 2 with dw -5 gives width 3, with x
		// moved left by 3.
		reshape(x, y, width + dw, height + dh);
	}

	/**
	 * Returns true iff this rectangle intersects with
	 * the rectangle specified.
	 */
	public boolean intersects(XRectangle r)
	{
		// All comparisons are inclusive, so rectangles sharing only an edge or a corner intersect.
		// The first test is the same as r.x + r.width >= x.
		return (r.x >= x - r.width && r.x <= x + width
		&& r.y >= y - r.height && r.y <= y + height);
	}

	/**
	 * Method from interface Printable, prints to System.out
	 */
	public void print()
	{

		print(System.out);
	}

	/**
	 * Method from interface Printable, prints to the PrintStream p.
	 */
	public void print(PrintStream p)
	{

		p.print("Rechteck: (");
		p.print(x);
		p.print(",");
		p.print(y);
		p.print(") [Breite:");
		p.print(width);
		p.print(", H\u00f6he:");
		p.print(height);
		p.println("]");
	}

	/**
	 * Method from the Object class
	 */
	public Object clone()
	{
		return new XRectangle(this);
	}


	/**
	 * Moves the rectangle.
	 * @param <code>dx</code> the X-coordinate of the new location relative to the old location
	 * @param <code>dy</code> the Y-coordinate of the new location relative to the old location
	 */
	public void move(double dx, double dy)
	{

		// Relative move; the size is kept.
		this.x += dx;
		this.y += dy;
	}

	/**
	 * Resets the rectangle to the double values specified.
	 * @param <code>X</code> and <code>Y</code> are the coordinates of the top LEFT corner.
	 * @param <code>width</code> and <code>height</code> are the rectangle's dimensions.
	 */
	public void reshape(double x, double y, double width, double height)
	{

		// Negative extents are flipped so x,y stays the smallest corner: reshape(5, 5, -2, 3)
		// gives x = 3 and width 2.
		if(width < 0)
		{
			x += width;
			width = -width;
		}
		if(height < 0)
		{
			y += height;
			height = -height;
		}
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

}
