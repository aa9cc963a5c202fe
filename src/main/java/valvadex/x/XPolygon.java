package valvadex.x;

import valvadex.io.ObjectInputStream;
import valvadex.io.ObjectOutputStream;
import valvadex.io.Saveable;
import valvadex.lang.Clone;
import valvadex.lang.OList;
import valvadex.lang.OListItem;
import valvadex.lang.OProtocol;
import valvadex.lang.Printable;

import java.awt.Color;
import java.io.IOException;
import java.io.PrintStream;

/**
 *
 * Represents a finite number of contiguous line segments.
 * A polygon can be open or closed, depending on whether
 * the first and last points are connected or not.
 * The first and last points for a closed polygon does not have
 * to be equal, so there is no need to have the first point appear twice
 *
 */
public class XPolygon
	implements
		XPaintable,
		Printable,
		Saveable,
		Clone
{

	/**
	 * The polygon has changed
	 */
	public boolean	dirty = true;

	/**
	 * A list of points representing the vertices
	 * of the polygon.
	 */
	public XPoint[]		p;

	/**
	 * True if the last point is connected to the first; false otherwise.
	 * Note that the first point does not have to be repeated as the
	 * last point.
	 */
	public boolean		closed;

	/**
	 * This field indicates whether the polygon edges move
	 * around the inside the interior (=interior on the left)
	 * or around the outside (=exterior on the left).
	 * Valid values are given below. It is set by
	 * <code>setOrientation()</code>.
	 */
	public byte orientation = 0;

	/**
	 * A value for the orientation value that indicates that no
	 * orientation is set.
	 */
	public static final byte NO_ORIENTATION = 0;

	/**
	 * A value for the orientation value that indicates whether the polygon
	 * perimeter moves counterclockwise, i.e., left.
	 */
	public static final byte LEFT = 1;

	/**
	 * A value for the orientation value that indicates whether the polygon
	 * perimeter moves clockwise, i.e., right.
	 */
	public static final byte RIGHT = 2;

	/**
	 * A point lies inside the polygon
	 */
	public static final byte POINT_INSIDE = 1;

	/**
	 * A point lies outside the polygon
	 */
	public static final byte POINT_OUTSIDE = 3;

	/**
	 * A point lies on the polygon edge
	 */
	public static final byte POINT_ON_EDGE = 2;


	/**
	 * Sets the orientation to LEFT or RIGHT, reversing the order of the
	 * vertices if necessary. Any other value, or a polygon with at most
	 * two points, results in NO_ORIENTATION.
	 */
	public void setOrientation(byte ori)
	{
		if((ori != LEFT && ori != RIGHT) || p.length <= 2)
		{
			orientation = NO_ORIENTATION;
			return;
		}
		// innen sums the angle at each vertex between its two neighbours and aussen its complement
		// to 2π. So innen + aussen is always 2π·n, and the test below amounts to innen < π·n. For
		// n = 4, innen is compared with 4π.
		double innen = 0;
		double aussen= 0;
		double phi;
		for(int i=0; i < p.length-2; i++)
		{
			phi = p[i+1].angle(p[i], p[i+2]);
			innen += phi;
			aussen += 2*Math.PI-phi;
		}
		// The last two vertices wrap around to p[0], so every vertex contributes one angle even
		// though the loop stops two short.
		phi = p[p.length-1].angle(p[p.length-2], p[0]);
		innen += phi;
		aussen += 2*Math.PI - phi;
		phi =  p[0].angle(p[p.length-1], p[1]);
		innen += phi;
		aussen += 2*Math.PI-phi;
		if(innen < aussen)
		orientation = LEFT;
		else
		orientation = RIGHT;
		if(ori != orientation)
		{
			XPoint pswap = null;
			// Reverses the traversal while p[0] stays in place. For n = 5 it swaps p[1]↔p[4] and
			// p[2]↔p[3]; for n = 4 the middle step swaps p[2] with itself.
			for(int i=1; i <= p.length/2; i++)
			{
				pswap = p[i];
				p[i] = p[p.length-i];
				p[p.length-i] = pswap;
			}
			// Reversing flips the measured orientation, so the requested value is stored without
			// measuring again.
			orientation = ori;
		}
	}

	/**
	 * Returns true iff the two edges meeting at vertex i
	 * intersect no other edge of the polygon. Use this after
	 * moving a single vertex of a simple polygon.
	 * Returns false for polygons with at most three points
	 * or an invalid index.
	 */
	public boolean checkSimplicity(int i)
	{
		if(p.length <= 3 || i < 0 || i >= p.length)
		return false;
		// q only receives intersection points; their values are not used.
		boolean simple = true;
		XPoint q = new XPoint();
		XSegment tl,tr;
		// tl is the edge ending at vertex i and tr the edge starting there; both wrap through the
		// closing edge at the array ends.
		if(i>0)
		tl = new XSegment(p[i-1], p[i]);
		else
		tl = new XSegment(p[p.length-1], p[0]);
		if(i<p.length-1)
		tr = new XSegment(p[i], p[i+1]);
		else
		tr = new XSegment(p[i], p[0]);
		XSegment t = null;
		int st, j;
		if(i > 1)
		{
			st = 1;
			if(i == p.length-1)
			st = 2;
			// Edges lying before p[i-1] are tested against both tl and tr. When i is last, st = 2
			// keeps edge p[0]p[1], which shares p[0] with tr, from being tested against tr.
			for(j = 1; j < i-1 && simple; j++)
			{
				t = new XSegment(p[j-1],p[j]);
				simple = simple && !tl.intersection(t, q) && (j < st || !tr.intersection(t, q));
			}
			// Edge p[i-2]p[i-1] shares p[i-1] with tl, so only tr is tested against it.
			t = new XSegment(p[i-2], p[i-1]);
			simple = simple && !tr.intersection(t, q);
		}
		// The closing edge p[n-1]p[0] is tested only when i is not one of its ends. For i = 1 it
		// shares p[0] with tl, and for i = n-2 it shares p[n-1] with tr.
		if(i != 0 && i != p.length-1)
		{
			t = new XSegment(p[p.length-1], p[0]);
			if(i != 1)
			simple = simple && !tl.intersection(t, q);
			if(i != p.length-2)
			simple = simple && !tr.intersection(t, q);
		}
		if(i < p.length-2)
		{
			// Edges after p[i+1] are counted down from p[n-2]p[n-1]. When i is 0, tl is the
			// closing edge, which shares p[n-1] with that edge, so st = n-3 keeps that edge from
			// being tested against tl.
			st = p.length-2;
			if(i==0)
			st = p.length-3;
			for(j = p.length-2; j > i+1 && simple; j--)
			{
				t = new XSegment(p[j],p[j+1]);
				simple = simple && (j > st || !tl.intersection(t, q)) && !tr.intersection(t, q);
			}
			// Edge p[i+1]p[i+2] shares p[i+1] with tr, so only tl is tested against it.
			t = new XSegment(p[i+1], p[i+2]);
			simple = simple && !tl.intersection(t, q);
		}
		return simple;
	}

	public boolean checkSimplicity(XPoint q)
	{
		int i = 0;
		// Matches by reference, not by equals. A point equal to a vertex but not the same object
		// yields false.
		for(i = 0; i < p.length && q != p[i]; i++);
		if(i < p.length)
		return checkSimplicity(i);
		return false;
	}

	/**
	 * Paints the polygon onto the specified graphics context
	 */
	public void paint(XGraphics xg, XProperties layout)
	{
		// One array throughout: another thread may replace the field while this paints.
		XPoint[] p = this.p;
		// Cleared before drawing so the painted state counts as current.
		dirty = false;
		Color				fg = layout.getColor("xpolygon_color",		Color.black);
		Color				fc = layout.getColor("xpolygon_fillcolor",		Color.green);
		boolean				drawpoints = layout.getBoolean("xpolygon_drawpoints",		true);
		int 				i;

		// The fill is drawn first so the outline and vertices paint over it; only closed polygons
		// are filled.
		xg.setColor(fc);
		if(closed)
		xg.fillPolygon(this);
		xg.setColor(fg);
		xg.drawPolygon(this);
		if(drawpoints)
		for(i=0; i < p.length; i++)
		p[i].paint(xg, layout);
	}

	/**
	 * Reads the polygon from the stream.
	 */
	public void read(ObjectInputStream in)
	throws IOException
	{
		// Must read in the same order write() writes: the point array, then closed, then
		// orientation.
		p = new XPoint[in.readInt()];
		for(int i=0; i < p.length; i++)
		p[i] = (XPoint)in.readObject();
		closed = in.readBoolean();
		orientation = in.readByte();
		dirty = true;
	}


	/**
	 * Initialises the polygon so that it is an empty, open polygon.
	 */
	public XPolygon()
	{
		p = new XPoint[0];
		closed = false;
		orientation = NO_ORIENTATION;
	}

	/**
	 * Initialises the polygon to include the specified points. The resulting
	 * polygon is closed if there is at least one point. The points are
	 * referenced, not copied.
	 */
	public XPolygon(XPoint[] q)
	{
		int i;

		p = new XPoint[q.length];
		if(q.length > 0)
		{
			for(i=0; i < q.length; i++)
			p[i] = q[i];
			closed = true;
		} else
		closed = false;
		orientation = NO_ORIENTATION;
	}

	/**
	 * Initialises the polygon to include the specified objects, either line
	 * segments or points. The objects are copied, not referenced.
	 */
	public XPolygon(OList list)
	{
		OListItem		i = null;
		XPoint[] 		pn;
		int 			j=0, k;
		Object			ob;

		if(list == null || list.empty())
		{
			p = new XPoint[0];
			closed = false;
			orientation = NO_ORIENTATION;
			return;
		}
		// Each list item adds at most two points, so 2·length slots always suffice.
		pn = new XPoint[2*(int)list.length+2];
		for(i = list.getFirstItem(); i != null; i = i.getNext())
		{
			ob = list.getObject(i);
			// Null entries are skipped; objects that are neither points nor segments add nothing.
			if(ob != null)
			{
				if(ob instanceof XPoint)
				{
					pn[j] = new XPoint((XPoint)ob);
					// Only a point equal to the previously kept one is dropped, so segments
					// chained end to start give each shared vertex once: (a,b),(b,c) become a,b,c.
					// A chain that returns to its start keeps both copies of that start.
					if(j == 0 || !pn[j-1].equals(pn[j]))
					j++;
				}
				if(ob instanceof XSegment)
				{
					pn[j] = new XPoint(((XSegment)ob).start());
					if(j == 0 || !pn[j-1].equals(pn[j]))
					j++;
					pn[j] = new XPoint(((XSegment)ob).end());
					if(j == 0 || !pn[j-1].equals(pn[j]))
					j++;
				}
			}
		}
		p = new XPoint[j];
		for(k=0; k < j; k++)
		p[k] = pn[k];
		// Closed only with more than two kept points; otherwise closed keeps its default false.
		if(j > 2)
		closed = true;
		orientation = NO_ORIENTATION;
	}

	/**
	 * Initialises the polygon with the values from the specified polygon.
	 * Everything is copied, i.e., the points in the polygon are copies
	 * of the originals, not references.
	 */
	public XPolygon(XPolygon pol)
	{
		copy(pol);
	}

	/**
	 * Adds the point to the polygon and creates
	 * a copy of the point. The polygon is not necessarily modified
	 * to stay a closed polygon after this operation
	 */
	public void add(XPoint po)
	{
		// Each call copies the whole array, so building an n-point polygon with add costs O(n²)
		// element copies.
		XPoint[]	pn = new XPoint[p.length+1];

		if(p.length > 0)
		for(int i=0; i < p.length; i++)
		pn[i] = p[i];
		pn[p.length] = new XPoint(po);
		p = pn;
		dirty = true;
	}

	/**
	 * Creates a point from the given coordinates and adds it
	 * to the polygon.
	 */
	public void add(double x, double y)
	{
		add(new XPoint(x,y));
	}

	/**
	 * Returns true iff q lies strictly inside the polygon; points on
	 * its circumference are not inside.
	 * The polygon must be closed for this method to be meaningful.
	 */
	public boolean in(XPoint q)
	{
		if(locate(q) != POINT_INSIDE)
		return false;
		return true;
	}

	/**
	 * Returns the sum of the lengths of all the edges of the polygon,
	 * including the distance between the last and the first point
	 * if the polygon is closed.
	 */
	public double circumference()
	{
		double 		d = 0;

		for(int i = 0; i < p.length-1; i++)
		d += p[i].distance(p[i+1]);
		if(closed)
		d += p[0].distance(p[p.length-1]);
		return d;
	}

	/**
	 * Returns a list with the pairs of consecutive points in the polygon
	 * as segments in the list. If the polygon is closed, a
	 * segment between the first and the last vertex points is
	 * inserted, too.
	 */
	public OList getSegmentList()
	{
		int			i;
		OList		segments = new OList();

		for(i=0; i < p.length-1; i++)
		segments.push(new XSegment(p[i], p[i+1]));
		if(closed)
		segments.push(new XSegment(p[p.length-1], p[0]));
		return segments;
	}

	/**
	 * Method from the Saveable interface
	 */
	public void write(ObjectOutputStream out)
	throws IOException
	{
		out.writeArray(p);
		out.writeBoolean(closed);
		out.writeByte(orientation);
	}

	/**
	 * Returns POINT_INSIDE if the point is inside the polygon, POINT_ON_EDGE if
	 * the point is on the polygon edge, POINT_OUTSIDE if the point is outside
	 * the polygon.
	 */
	public byte locate(XPoint q)
	{
		// A horizontal ray from q to the right; the parity of its edge crossings decides inside or
		// outside.
		XRay		test = new XRay(q, 0, XRay.RIGHT);
		int				i=0, j=0, cuts=0;
		XPoint			cutp = new XPoint();
		XSegment		s;
		boolean			on = false;

		// The edge test runs before parity counting, including the closing edge p[n-1]p[0], so
		// boundary points are reported as on the edge.
		j = p.length-1;
		for(i = 0; i < p.length && !on; i++)
		{
			s = new XSegment(p[j], p[i]);
			if(s.intersection(q))
			on = true;
			j = i;
		}
		if(on)
		return POINT_ON_EDGE;
		j = p.length-1; i=0;
		// With fewer than three vertices nothing is enclosed. An empty polygon gets here without
		// indexing p.
		if(p.length < 3)
		return POINT_OUTSIDE;
		// j becomes the last vertex not on the ray and is the start of the first edge tested
		// below.
		for(; j > 0 && test.intersection(p[j]); j--);
		if(j == 0)
		return POINT_OUTSIDE; // all the points are on the line
		// Vertices on the ray are skipped and j moves only to vertices off it, so each tested edge
		// bridges any run of on-ray vertices. Example: square (0,0),(2,0),(2,2),(0,2) with q =
		// (1,1) is cut only by the edge at x = 2, so cuts = 1 and q is inside. The boundary crosses
		// the ray at such a run when the bridge's ends lie on opposite sides of it, wherever the
		// bridge itself meets the ray's line.
		for(; i < p.length; i++)
		{
			if(test.intersection(p[i]))
			continue;
			s = new XSegment(p[j], p[i]);
			boolean bridge = (j+1) % p.length != i;
			j = i;
			if(bridge ? (s.start.y < q.y) != (s.end.y < q.y) : test.intersection(s, cutp))
			cuts++;
		}
		if(cuts % 2 == 1)
		return POINT_INSIDE;
		return POINT_OUTSIDE;
	}

	/**
	 * Copies the data of the specified polygon.
	 */
	public void copy(XPolygon pol)
	{
		int i;

		// A null argument leaves this polygon unchanged.
		if(pol == null) return;
		// The points are copied aside and the array set when complete, as add does, since the
		// paint thread may read it meanwhile.
		XPoint[] pn = new XPoint[pol.p.length];
		for(i=0; i < pn.length; i++)
		pn[i] = new XPoint(pol.p[i]);
		p = pn;
		closed = pol.closed;
		orientation = pol.orientation;
		dirty = true;
	}

	/**
	 * Returns true or false depending on whether
	 * the polygon is simple. That is, whether the edges of
	 * the polygon intersect only at the vertices
	 * @see #checkSimplicity(int)
	 */
	public boolean simple()
	{
		boolean		simple;
		XPoint		q = new XPoint(0,0);
		XSegment	l, m;

		simple = true;
		// Up to three points always count as simple.
		if(p.length <= 3)
		return simple;
		// Pairs edge i with every later edge that shares no vertex with it. For j = n-1 the
		// partner is the closing edge p[n-1]p[0], which touches edge 0 and is skipped when i is 0.
		for(int i = 0; i < p.length-2 && simple; i++)
		for(int j = i+2; j < p.length && simple; j++)
		{
			l = new XSegment(p[i], p[i+1]);
			if(j < p.length-1)
			m = new XSegment(p[j], p[j+1]);
			else
			m = new XSegment(p[j], p[0]);
			if(i == 0 && j >= p.length-1)
			continue;
			simple = simple && !l.intersection(m, q);
		}
		return simple;
	}

	/**
	 * Returns a list with all the intersection points between the polygons
	 * edges and the line.
	 */
	public OList intersection(XLine l)
	{
		XPoint		r = new XPoint(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
		XSegment 	s;
		XPoint		q=null;
		OList		O = new OList();

		for(int i = 0; i < p.length-1; i++)
		{
			s = new XSegment(p[i], p[i+1]);
			// A vertex shared by two edges can yield the same point twice in a row, so only a
			// point differing from the last pushed one is kept. r is replaced after each push
			// because the pushed object itself is stored in the list.
			if(s.intersection(l, r) && !r.equals(q))
			{
				O.push(r);
				q = r;
				r = new XPoint(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
			}
		}
		if(closed)
		{
			s = new XSegment(p[p.length-1], p[0]);
			if(s.intersection(l, r) && !r.equals(q))
			O.push(r);
		}
		return O;
	}

	/**
	 * Erases the polygon, i.e., makes it an empty, open polygon.
	 */
	public void clear()
	{

		p = new XPoint[0];
		closed = false;
		dirty = true;
	}

	/**
	 * Returns the part of the polygon that is visible from point p.
	 */
	public XPolygon vis(XPoint p, OProtocol Prot)
	{
		// Here p is the viewpoint parameter, which hides the vertex array field.
		visPolygon		vip = new visPolygon(this);
		return vip.vis(p, Prot);
	}

	/**
	 * vis without Protocol
	 */
	public XPolygon vis(XPoint p)
	{
		return vis(p, null);
	}

	/* (non-Javadoc)
	 * @see valvadex.x.XPaintable#dirty()
	 */
	public boolean dirty()
	{

		return dirty;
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
	public void print(PrintStream ps)
	{

		ps.print("Polygon: ");
		for(int i = 0; i < p.length; i++)
		{
			if(i > 0)
			ps.print("-");
			ps.print("[");
			ps.print(p[i].x);
			ps.print(",");
			ps.print(p[i].y);
			ps.print("]");
		}
		ps.print(",");
		if(closed)
		ps.print("cl");
		else
		ps.print("op");
		ps.print(",");
		switch(orientation)
		{
			case NO_ORIENTATION:
			ps.print("no or.");
			break;
			case LEFT:
			ps.print("left");
			break;
			case RIGHT:
			ps.print("right");
			break;
		}
		ps.println();
	}

	/**
	 * The copy method from the Object class
	 */
	public Object clone()
	{

		return new XPolygon(this);
	}

	/**
	 * Visual polygon.
	 * This polygon becomes the visual polygon part of the visibility polygon
	 * around point p in the polygon 'pol'
	 * @see #vis(XPolygon,XPoint)
	 */
	public void vis(XPolygon pol, XPoint p, OProtocol Prot)
	{
		visPolygon		vip = new visPolygon(pol);
		XPolygon		erg = vip.vis(p, Prot);

		// The result's point array is taken over, not copied. A null result leaves this polygon
		// empty and open.
		if(erg != null)
		move(erg);
		else
		clear();
	}

	/**
	 * vis without Protocol.
	 * This polygon becomes the visual polygon part of the visibility polygon
	 * around point p in the polygon 'pol'
	 * @see #vis(XPolygon,XPoint,OProtocol)
	 */
	public void vis(XPolygon pol, XPoint p)
	{

		vis(pol, p, null);
	}

	/**
	 * Returns true or false depending on whether the polygon is
	 * convex.
	 */
	public boolean convex()
	{
		int		i, j, k;
		boolean konv = true;
		byte 		ori, orient;

		// Only simple polygons can be convex; up to three points are always convex.
		if(simple())
		{
			if(p.length <= 3)
			return konv;
			else
			orient = X.orientation(p[0], p[1], p[2]);
			// Together with the reference triple p0,p1,p2, the loop visits every triple of
			// consecutive vertices with wrapped indices. For n = 5 the last triple is (4,0,1). A
			// result of X.POINT_ON is accepted at any triple.
			for(i=1; i < p.length && konv; i++)
			{
				j=i+1;
				if(j >= p.length)
				j -= p.length;
				k=i+2;
				if(k >= p.length)
				k -= p.length;
				ori = X.orientation(p[i], p[j], p[k]);
				// Collinear first vertices give no reference, so the first real turn becomes it.
				if(orient == X.POINT_ON)
				orient = ori;
				konv = konv && (ori == orient || ori == X.POINT_ON);
			}
		} else
		konv = false;
		return konv;
	}

	/**
	 * Takes over the data of the argument polygon without copying the points
	 */
	private void move(XPolygon pol)
	{
		if(pol == null) return;
		// The array is shared with pol afterwards, so changes to either one's points show in both.
		p = pol.p;
		closed = pol.closed;
		orientation = pol.orientation;
		dirty = true;
	}

	/**
	 * Returns a rectangle that shows the smallest rectangle in which
	 * the polygon can still be inscribed.
	 */
	public XRectangle getRect(XRectangle maxRect)
	{
		double x1, x2, y1, y2;
		// One array throughout: another thread may replace the field meanwhile.
		XPoint[] p = this.p;

		if(p.length > 0)
		{
			x1 = p[0].x;
			y1 = p[0].y;
			x2=x1;
			y2=y1;
			for(int i = 1; i < p.length; i++)
			{
				if(p[i].x < x1)
				x1 = p[i].x;
				if(p[i].y < y1)
				y1 = p[i].y;
				if(p[i].x > x2)
				x2 = p[i].x;
				if(p[i].y > y2)
				y2 = p[i].y;
			}
			// Example: points (1,5) and (4,2) give x = 1, y = 2, width 3, height 3. An empty
			// polygon yields null.
			return new XRectangle(x1, y1, x2-x1, y2-y1);
		} else
		return null;
	}
}
