/*
 * Models a line segment between two points on top of XLine's slope and intercept, and tests it for
 * crossings with points, segments, rays and unbounded lines. The line and ray overloads of
 * intersection pass their work to intersection(XSegment, XPoint) or verticalIntersect. The O, OS
 * and OE variants filter that result by endpoint. getPointOn reports a miss with a point at
 * positive infinity, and callers test for it by its x.
 */
package valvadex.x;

import valvadex.io.ObjectInputStream;
import valvadex.io.ObjectOutputStream;

import java.awt.Color;
import java.io.IOException;
import java.io.PrintStream;

public class XSegment extends XLine
{
	protected XPoint end;
	
	/**
	 * dx and dy are start minus end and feed length(); the coordinate constructor and read set
	 * them from the points.
	 */
	protected double dx=0;
	
	protected double dy=0;
	
	/**
	 * Same as intersection(XSegment, XPoint), but a hit at this segment's start gives false and
	 * leaves p unchanged.
	 */
	public boolean intersectionOS(XSegment s, XPoint p)
	{
		XPoint q=new XPoint();
		if(this.intersection(s,q))
		{
			if(!q.equals(this.start))
			{
				p.copy(q);
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	public XPoint end()
	{
		return new XPoint(this.end);
	}
	
	public XPoint getOrderedEnd()
	{
		if (start.xyBefore(end))
			return new XPoint(end);
		else
			return new XPoint(start);
	}
	
	XSegment()
	{
		end=new XPoint();
		dx=0;
		dy=0;
	}
	
	XSegment(double x1,double y1,double x2,double y2)
	{
		start=new XPoint(x1,y1);
		end=new XPoint(x2,y2);
		dx=x1-x2;
		dy=y1-y2;
		// A vertical segment cannot be written as y = slope*x + y_abs, so it stores infinite slope
		// and intercept as markers.
		if (dx==0) //senkrechte :-(
		{
			slope=Double.POSITIVE_INFINITY;
			y_abs=Double.NEGATIVE_INFINITY;
		}
		else
		{
			slope=dy/dx;
			y_abs=start.y-slope*start.x;
		}
	}
	
	XSegment(XPoint s, XPoint e)
	{
		this(s.x,s.y,e.x,e.y);
	}
	
	XSegment(XSegment s)
	{
		this.copy(s);
	}
	
	public XPoint getOrderedStart()
	{
		if (start.xyBefore(end))
			return new XPoint(start);
		else
			return new XPoint(end);
	}
	
	public void read(ObjectInputStream f)throws IOException
	{
		super.read(f);
		end=(XPoint)f.readObject();
		dx=start.x-end.x;
		dy=start.y-end.y;
	}
	
	/**
	 * The endpoints are painted after the line so they lie on top; the colour comes from the
	 * layout key, with black as the default.
	 */
	public void paint(XGraphics xg, XProperties layout)
	{
		Color lc=layout.getColor("xsegment_color",Color.black); 
		xg.setColor(lc);
		xg.drawSegment(this);
		start.paint(xg,layout);
		end.paint(xg,layout);
	}
	
	/**
	 * Handles the case where exactly one of the two is vertical: q is taken from the non-vertical
	 * one at the vertical one's x. A miss is marked by setting q.x to positive infinity, which
	 * also matches the sentinel from getPointOn.
	 */
	protected boolean verticalIntersect(XLine l, XPoint p)
	{
		if(l==null||p==null)
		{
			return false;
		}
		else
		{
			if(!this.vertical()&&!l.vertical())
			{
				return false;
			}
			else if(this.vertical()&&l.vertical())
			{
				return false;
			}
			else
			{
				XPoint q=new XPoint();
				if(this.vertical())
				{
					q=l.getPointOn(start.x);
				}
				if(l.vertical())
				{
					q=this.getPointOn(l.start().x);
				}
				
				if(l.vertical()&&(l instanceof XRay))
				{
					XRay r=(XRay)l;
					
					// A hit below the ray start counts only when Direction() is DOWN, and one
					// above it only when Direction() is UP.
					if(q.y<r.start().y)
						if(r.Direction()!=XRay.DOWN)
							q.x=Double.POSITIVE_INFINITY;
					if(q.y>r.start().y)
						if(r.Direction()!=XRay.UP)
							q.x=Double.POSITIVE_INFINITY;
				}
					
				// q must lie within this segment's y span; for a non-vertical segment, getPointOn
				// has already enforced the x span.
				if (q.y<Math.min(start.y,end.y)||q.y>Math.max(start.y,end.y))
					q.x=Double.POSITIVE_INFINITY;
				
				if(q.x!=Double.POSITIVE_INFINITY)
				{
					p.x=q.x;
					p.y=q.y;
					return true;
				}
				else
				{
					return false;
				}
			}
		}
	}
	
	public boolean incident(XSegment s)
	{
		if (s==null)
			return false;
		else 
			return (this.end.equals(s.start)||this.start.equals(s.end)||this.end.equals(s.end)||this.start.equals(s.start));
	}
	
	/**
	 * Like intersectionOS, but a hit at this segment's end is the one rejected.
	 */
	public boolean intersectionOE(XSegment s, XPoint p)
	{
		XPoint q=new XPoint();
		if(this.intersection(s,q))
		{
			if(!q.equals(this.end))
			{
				p.copy(q);
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	public void write(ObjectOutputStream f)throws IOException
	{
		super.write(f);
		f.writeObject(end);
	}

	/**
	 * Copies the points and the stored slope, intercept and deltas instead of recomputing them; a
	 * null argument leaves this segment as it was.
	 */
	public void copy(XSegment s)
	{
		if (s==null)
			return;
		start=new XPoint(s.start);
		this.end=new XPoint(s.end);
		slope=s.slope;
		y_abs=s.y_abs;
		this.dx=s.dx;
		this.dy=s.dy;
	}
	
	/**
	 * Outside the segment's x span this gives the sentinel (+inf,+inf); a vertical segment answers
	 * only at its own x, and then returns its start.
	 */
	public XPoint getPointOn(double x)
	{
		if(vertical())
		{
			if(x==start.x)
				return new XPoint(start);
			else
				return new XPoint(Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY);
		}
		else 
		{
			XPoint p=new XPoint(x,slope*x+y_abs);
			if(p.xBefore(this.getOrderedStart())||p.xAfter(this.getOrderedEnd()))
				return new XPoint(Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY);
			else
				return p;
		}
	}
	
	public boolean intersection(XPoint p)
	{
		if (p==null)
			return false;
		if(vertical())
		{
			if (p.x==start.x)
			{
				if (p.yEAfter(this.getOrderedStart())&&p.yEBefore(this.getOrderedEnd()))
					return true;
				else
					return false;
			}
			else
				return false;
		}
		else 
		{
			XPoint q=this.getPointOn(p.x); //auch: getPointOn(y) !!!
			return (q.equals(p));
		}
	}
	
	public boolean intersection(XSegment s, XPoint p)
	{
		if(s==null||p==null)
			return false;
		// This test comes before the shared-endpoint tests, so collinear segments that share an
		// end, and any two verticals, give false.
		if(this.slope()==s.slope())
			return false;
		if (start.equals(s.start)||start.equals(s.end))
		{
			p.x=start.x;
			p.y=start.y;
			return true;
		}
		if (end.equals(s.start)||end.equals(s.end))
		{
			p.x=end.x;
			p.y=end.y;
			return true;
		}
		// Example: y=x (slope 1, y_abs 0) and y=-x+2 (slope -1, y_abs 2) give cx=(2-0)/(1-(-1))=1,
		// and cy below is 1.
		double cx;
		if(this.vertical())
			cx=start.x;
		else
		{
			if(s.vertical())
				cx=s.start.x;
			else
				cx=(s.y_abs()-y_abs())/(this.slope()-s.slope());
		}
		// Rounding can put a crossing at a segment's end just outside it, so the spans are widened
		// by XPoint.EPSILON, within which XPoint.equals counts points as equal.
		double eps=XPoint.EPSILON;
		if ((start.x<cx-eps&&end.x<cx-eps)||(start.x>cx+eps&&end.x>cx+eps))
			return false;
		if ((s.start.x<cx-eps&&s.end.x<cx-eps)||(s.start.x>cx+eps&&s.end.x>cx+eps))
			return false;
		
		// cy comes from whichever line is not vertical; for non-vertical segments the x checks
		// suffice, so only vertical ones get a y check.
		double cy;
		if(vertical()) 
			cy=s.slope()*cx+s.y_abs();
		else 
			cy=this.slope()*cx+this.y_abs();

		if (this.vertical())
			if ((start.y<cy-eps&&end.y<cy-eps)||(start.y>cy+eps&&end.y>cy+eps))
				return false;
		if (s.vertical())
			if ((s.start.y<cy-eps&&s.end.y<cy-eps)||(s.start.y>cy+eps&&s.end.y>cy+eps))
				return false;
		p.x=cx;
		p.y=cy;
		return true;
	}

	/**
	 * For an unbounded line that is not vertical, the piece of it over this segment's x values is
	 * built as a segment and tested.
	 */
	public boolean intersection(XLine l, XPoint p)
	{
		if(l==null||p==null)
			return false;
		else	
		{
			if (l instanceof XRay)
				return intersection((XRay)l,p);
			if (l instanceof XSegment)
				return intersection((XSegment)l,p);
			if(this.vertical()||l.vertical())
				return verticalIntersect(l,p);
			else
				return intersection(new XSegment(l.getPointOn(start.x),l.getPointOn(end.x)),p);
		}
	}
	
	public boolean intersectionO(XSegment s, XPoint p)
	{
		XPoint q=new XPoint();
		if(this.intersection(s,q))
		{
			if(!q.equals(this.start)&&!q.equals(this.end))
			{
				p.copy(q);
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * The ray is cut to this segment's x values: an end where the ray has no point is replaced by
	 * the ray's start, and if neither end has one the result is false.
	 */
	public boolean intersection(XRay r, XPoint p)
	{
		if(r==null||p==null)
			return false;
		else 
		{
			if(this.vertical()||r.vertical())		
				return verticalIntersect(r,p);
			else
			{
			XPoint a=r.getPointOn(start.x);
			XPoint b=r.getPointOn(end.x);
			if (a.x==Double.POSITIVE_INFINITY&&b.x==Double.POSITIVE_INFINITY)
				return false;

			if (a.x==Double.POSITIVE_INFINITY)
				a=r.start();
			if (b.x==Double.POSITIVE_INFINITY)
				b=r.start();
			return intersection(new XSegment(a,b),p);
			}
		}
	}
	
	public Object clone()
	{
		return new XSegment(this);
	}
	
	public void print(PrintStream p)
	{
		p.print("Segment: (");
		p.print(start.x);
		p.print(",");
		p.print(start.y);
		p.print(")-(");
		p.print(end.x);
		p.print(",");
		p.print(end.y);
		p.print(") [y_abs:");
		p.print(y_abs);
		p.println("]");
	}
	
	public void print()
	{
		this.print(System.out);
	}
	
	public double length()
	{
		return Math.sqrt(dx*dx+dy*dy);
	}

	public XRectangle getRect(XRectangle maxRect)
	{
		return new XRectangle(start,end);
	}
}
