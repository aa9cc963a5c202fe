/*
 * Covers XPolygon's visibility polygon, point location, simplicity, convexity and orientation,
 * plus the intersections of XSegment, XRay and XRectangle and the angle of points. polygon builds
 * closed polygons from flat x, y lists. The broadest test checks vis against an independent
 * line-of-sight test, sees, for 200 random viewpoints with 100 query points each in the DEMO room.
 * For each viewpoint the room's vertex list is rotated, so vis starts from a different first
 * vertex.
 */
package valvadex.x;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

public class GeometryTest {

	/**
	 * Takes values two at a time as x then y, so the list holds an even count.
	 */
	static XPolygon polygon(double... xy) {
		XPolygon pol = new XPolygon();
		for (int i = 0; i < xy.length; i += 2) pol.add(xy[i], xy[i + 1]);
		pol.closed = true;
		return pol;
	}

	/**
	 * An L whose lower arm reaches x = 4 with y from 0 to 1, and whose left arm reaches y = 4 with
	 * x from 0 to 1; its reflex corner is (1, 1).
	 */
	static final double[] L_SHAPE = {0, 0, 4, 0, 4, 1, 1, 1, 1, 4, 0, 4};

	/** the vertices of pol, without a last one that repeats the first */
	static XPoint[] vertices(XPolygon pol) {
		int n = pol.p.length;
		// A last vertex equal to the first is dropped, so a result that repeats its start compares
		// with a list that does not.
		if (n > 1 && pol.p[n - 1].equals(pol.p[0])) n--;
		XPoint[] v = new XPoint[n];
		System.arraycopy(pol.p, 0, v, 0, n);
		return v;
	}

	@Test
	public void visibilityPolygonHidesWhatTheCornerCovers() {
		XPolygon vis = new XPolygon();
		vis.vis(polygon(L_SHAPE), new XPoint(3.5, 0.5));
		// From (3.5, 0.5) the sight line over the corner (1, 1) changes y by -0.2 per unit of x,
		// so it meets the wall x = 0 at y = 1 + 0.2 = 1.2.
		XPoint[] expected = {new XPoint(0, 0), new XPoint(4, 0), new XPoint(4, 1), new XPoint(1, 1), new XPoint(0, 1.2)};
		XPoint[] got = vertices(vis);
		assertEquals(expected.length, got.length);
		int r = 0;
		while (r < got.length && !got[r].equals(expected[0])) r++;
		assertTrue(r < got.length);
		for (int i = 0; i < expected.length; i++)
			assertTrue("vertex " + i, got[(r + i) % got.length].equals(expected[i]));
		// the hidden arm is not visible, the corner's side is
		assertEquals(XPolygon.POINT_OUTSIDE, vis.locate(new XPoint(0.5, 3)));
		assertEquals(XPolygon.POINT_INSIDE, vis.locate(new XPoint(2, 0.5)));
	}

	/** the demonstration polygon of VIP.startinit */
	static final double[] DEMO = {-218, -90, -218, -58, -53, -58, -53, -116, -1, -116, -1, 6, 100, 6, 100, 86,
		10, 86, 10, 39, -88, 39, -88, 93, -137, 93, -137, 188, -73, 188, -73, 129, -28, 129, -28, 256,
		-200, 256, -200, 145, -228, 145, -228, 180, -255, 180, -255, 102, -234, 102, -234, -37,
		-262, -37, -262, -126, -188, -126, -188, -70, -210, -70, -210, -90};

	/** DEMO entered starting at its vertex k */
	static XPolygon demo(int k) {
		// Rotates the flat list by 2k values, that is k vertices, wrapping modulo its length: for
		// k = 1, xy[0] is DEMO[2] = -218 and xy[1] is DEMO[3] = -58.
		double[] xy = new double[DEMO.length];
		for (int i = 0; i < xy.length; i++) xy[i] = DEMO[(2 * k + i) % DEMO.length];
		return polygon(xy);
	}

	/**
	 * Uses a tolerance of 0.01, since computed vertices are intersection points carrying rounding
	 * error.
	 */
	static boolean hasVertex(XPolygon pol, double x, double y) {
		for (XPoint v : pol.p)
			if (v.distance(new XPoint(x, y)) < 0.01) return true;
		return false;
	}

	@Test
	public void visSeesPastTheFirstVertexWhenItIsHidden() {
		// at about (-139.05, 157.07) the ray through the hidden first vertex meets the boundary
		// again exactly there
		XPolygon vis = new XPolygon();
		vis.vis(demo(0), new XPoint(-139.0501, 157.07));
		// (-242.96, -126) lies on the edge from (-262, -126) to (-188, -126), and (-218, -58) is
		// the vertex after the first, so vis went on past the first vertex (-218, -90).
		assertTrue(hasVertex(vis, -242.96, -126));
		assertTrue(hasVertex(vis, -218, -58));
	}

	/**
	 * Twice the signed area of triangle a, b, c: positive on one side of the line from a to b,
	 * negative on the other, zero on it.
	 */
	static double cross(XPoint a, XPoint b, XPoint c) {
		return (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
	}

	/** whether no edge of room crosses the sight line v-q; null where the line grazes a vertex */
	static Boolean sees(XPolygon room, XPoint v, XPoint q) {
		for (int i = 0; i < room.p.length; i++) {
			XPoint a = room.p[i], b = room.p[(i + 1) % room.p.length];
			// Dot product of v-to-a with v-to-q; a value between 0 and the squared length puts a's
			// foot on the segment.
			double along = (a.x - v.x) * (q.x - v.x) + (a.y - v.y) * (q.y - v.y);
			// cross divided by the length is a's distance from the line, so this flags a vertex
			// within 0.001 of the sight segment; such grazing cases stay undecided.
			if (Math.abs(cross(v, q, a)) < 1e-3 * v.distance(q) && along >= 0 && along <= v.distance(q) * v.distance(q))
				return null;
			// A proper crossing needs a and b strictly on opposite sides of v-q and v and q
			// strictly on opposite sides of a-b, so mere touching does not block sight.
			if (cross(v, q, a) * cross(v, q, b) < 0 && cross(a, b, v) * cross(a, b, q) < 0) return false;
		}
		return true;
	}

	@Test
	public void visAgreesWithLineOfSightWhateverTheFirstVertex() {
		// A fixed seed gives the same viewpoints and query points on every run.
		Random r = new Random(5);
		XPolygon room = demo(0);
		for (int n = 0; n < 200; ) {
			// x from -262 to 100 and y from -126 to 256 is DEMO's bounding box.
			XPoint v = new XPoint(-262 + 362 * r.nextDouble(), -126 + 382 * r.nextDouble());
			// Points outside or on the boundary are drawn again without counting, so n counts
			// interior viewpoints only.
			if (room.locate(v) != XPolygon.POINT_INSIDE) continue;
			n++;
			XPolygon vis = new XPolygon();
			// vis gets the room from a random first vertex, while room and sees keep demo(0); the
			// outline is the same.
			vis.vis(demo(r.nextInt(DEMO.length / 2)), v);
			for (int k = 0; k < 100; k++) {
				XPoint q = new XPoint(-262 + 362 * r.nextDouble(), -126 + 382 * r.nextDouble());
				// Queries outside the room, or whose sight line grazes a vertex, give null and are
				// skipped.
				Boolean seen = room.locate(q) == XPolygon.POINT_INSIDE ? sees(room, v, q) : null;
				if (seen != null)
					assertEquals("(" + q.x + "," + q.y + ") from (" + v.x + "," + v.y + ")", seen, vis.locate(q) == XPolygon.POINT_INSIDE);
			}
		}
	}

	@Test
	public void visOfAPointOutsideIsEmpty() {
		// vis starts as a closed triangle, so the assertions show the old contents are replaced.
		XPolygon vis = polygon(0, 0, 1, 0, 1, 1);
		vis.vis(polygon(L_SHAPE), new XPoint(3, 3));
		// (3, 3) lies in the notch between the arms, outside the L, so vis leaves no vertices and
		// an open polygon.
		assertEquals(0, vis.p.length);
		assertFalse(vis.closed);
	}

	@Test
	public void visFromAPointOnTheEdgeSeesTheConvexPolygon() {
		XPolygon vis = new XPolygon();
		// (2, 0) is on the bottom edge; the two far corners must still fall inside the result.
		vis.vis(polygon(0, 0, 4, 0, 4, 4, 0, 4), new XPoint(2, 0));
		assertEquals(XPolygon.POINT_INSIDE, vis.locate(new XPoint(3.9, 3.9)));
		assertEquals(XPolygon.POINT_INSIDE, vis.locate(new XPoint(0.1, 3.9)));
	}

	@Test
	public void locateTellsInsideEdgeAndOutside() {
		XPolygon pol = polygon(L_SHAPE);
		assertEquals(XPolygon.POINT_INSIDE, pol.locate(new XPoint(0.5, 0.5)));
		// (2, 0) lies on the bottom edge and (1, 1) is the reflex vertex, so both are on the edge.
		assertEquals(XPolygon.POINT_ON_EDGE, pol.locate(new XPoint(2, 0)));
		assertEquals(XPolygon.POINT_ON_EDGE, pol.locate(new XPoint(1, 1)));
		assertEquals(XPolygon.POINT_OUTSIDE, pol.locate(new XPoint(3, 3)));
		// the ray to the right runs along the edge (1,1)-(4,1)
		assertEquals(XPolygon.POINT_OUTSIDE, pol.locate(new XPoint(-1, 1)));
		// (0.5, 3) is inside the upper arm, but (0, 2) on the left wall is not counted in.
		assertTrue(pol.in(new XPoint(0.5, 3)));
		assertFalse(pol.in(new XPoint(0, 2)));
		// the ray passes through the tip (5,0), whose neighbours lie left of the point, above and below
		assertEquals(XPolygon.POINT_INSIDE, polygon(-10, -10, -1, -5, 5, 0, -1, 5, -10, 10).locate(new XPoint(0, 0)));
	}

	@Test
	public void simpleRefusesCrossingEdges() {
		assertTrue(polygon(L_SHAPE).simple());
		// These vertices make a bow tie whose edges (0,0)-(2,2) and (2,0)-(0,2) cross at (1, 1).
		assertFalse(polygon(0, 0, 2, 2, 2, 0, 0, 2).simple());
		XPolygon pol = polygon(L_SHAPE);
		// Vertex 3 is the reflex corner (1, 1); at (-1, 2), its edge from (4, 1) falls by 0.2 in y
		// per unit of x and crosses the wall x = 0 at y = 1.8.
		pol.p[3].move(-1, 2);
		assertFalse(pol.checkSimplicity(3));
		// At (2, 2) neither edge of vertex 3 crosses another, so the polygon is simple again.
		pol.p[3].move(2, 2);
		assertTrue(pol.checkSimplicity(3));
	}

	/** after moving vertex i of pol to (x, y), checkSimplicity(i) agrees with simple() */
	static void assertMoveChecked(XPolygon pol, int i, double x, double y, boolean simple) {
		// The whole-polygon test and the single-vertex test must both give the same expected
		// answer after the move.
		pol.p[i].move(x, y);
		assertEquals(simple, pol.simple());
		assertEquals("vertex " + i, simple, pol.checkSimplicity(i));
	}

	@Test
	public void checkSimplicityTestsTheClosingEdgeAtBothEndsOfTheArray() {
		// the edge into the last vertex ends where the closing edge starts
		assertMoveChecked(polygon(L_SHAPE), 4, 2, 3.8, true);
		// the edge into the last vertex crosses the first edge
		assertMoveChecked(polygon(L_SHAPE), 5, 0.5, -1, false);
		// the first edge crosses the edge before the last vertex
		assertMoveChecked(polygon(1, 4, 0, 4, 0, 0, 4, 0, 4, 1, 1, 1), 0, 2, 0.5, false);
	}

	@Test
	public void convexTellsTheSquareFromTheLShape() {
		assertTrue(polygon(0, 0, 1, 0, 1, 1, 0, 1).convex());
		assertFalse(polygon(L_SHAPE).convex());
		// the first three vertices lie on one line
		assertTrue(polygon(0, 0, 1, 0, 2, 0, 2, 2, 0, 2).convex());
	}

	@Test
	public void setOrientationReversesAClockwisePolygon() {
		// The L entered going up the left wall first, so it turns the other way from L_SHAPE.
		XPolygon pol = polygon(0, 0, 0, 4, 1, 4, 1, 1, 4, 1, 4, 0);
		pol.setOrientation(XPolygon.LEFT);
		assertEquals(XPolygon.LEFT, pol.orientation);
		// The vertices now run backwards from (0, 0), so (4, 0), which was last, is second.
		assertTrue(pol.p[0].equals(new XPoint(0, 0)));
		assertTrue(pol.p[1].equals(new XPoint(4, 0)));
		// the interior lies left of every edge
		XPoint inside = new XPoint(0.5, 0.5);
		assertEquals(X.POINT_LEFT, X.orientation(pol.p[0], pol.p[1], inside));
		assertEquals(X.POINT_LEFT, X.orientation(pol.p[5], pol.p[0], inside));
		// Asking for the orientation it already has changes nothing; RIGHT then restores the
		// entered order.
		pol.setOrientation(XPolygon.LEFT);
		assertTrue(pol.p[1].equals(new XPoint(4, 0)));
		pol.setOrientation(XPolygon.RIGHT);
		assertTrue(pol.p[1].equals(new XPoint(0, 4)));
	}

	@Test
	public void segmentsMeetRaysAndRectangles() {
		// q is an output point; each intersection that returns true overwrites it.
		XPoint q = new XPoint();
		XSegment s = new XSegment(new XPoint(0, 0), new XPoint(4, 4));
		assertTrue(s.intersection(new XSegment(new XPoint(0, 4), new XPoint(4, 0)), q));
		assertTrue(q.equals(new XPoint(2, 2)));
		assertFalse(s.intersection(new XSegment(new XPoint(3, 0), new XPoint(5, 0)), q));
		// parallel segments never meet here
		assertFalse(s.intersection(new XSegment(new XPoint(0, 1), new XPoint(4, 5)), q));
		assertTrue(s.intersection(new XSegment(new XPoint(1, -5), new XPoint(1, 5)), q));
		assertTrue(q.equals(new XPoint(1, 1)));

		// A ray from a point, 0 and RIGHT runs right along y = 3 and meets the diagonal at (3, 3);
		// with LEFT it points away and misses.
		assertTrue(s.intersection(new XRay(new XPoint(0, 3), 0, XRay.RIGHT), q));
		assertTrue(q.equals(new XPoint(3, 3)));
		assertFalse(s.intersection(new XRay(new XPoint(0, 3), 0, XRay.LEFT), q));
		// A ray from two points starts at the first and passes through the second: from (2, 5)
		// toward (2, 4) it reaches (2, 2), while toward (2, 6) it never does.
		assertTrue(s.intersection(new XRay(new XPoint(2, 5), new XPoint(2, 4)), q));
		assertTrue(q.equals(new XPoint(2, 2)));
		assertFalse(s.intersection(new XRay(new XPoint(2, 5), new XPoint(2, 6)), q));

		XRay r = new XRay(new XPoint(0, 0), new XPoint(1, 1));
		assertTrue(r.intersection(new XPoint(7, 7)));
		assertFalse(r.intersection(new XPoint(-1, -1)));
		// The ray from (5, 0) through (4, 1) runs along x + y = 5 and meets y = x at (2.5, 2.5).
		assertTrue(r.intersection(new XRay(new XPoint(5, 0), new XPoint(4, 1)), q));
		assertTrue(q.equals(new XPoint(2.5, 2.5)));

		XPoint p1 = new XPoint(), p2 = new XPoint();
		XRectangle rect = new XRectangle(0, 0, 10, 10);
		// Returns how many boundary points the line meets; which one lands in p1 is set by each
		// assertion and is not always the one nearer the start.
		assertEquals(2, rect.intersection(new XSegment(new XPoint(-5, 5), new XPoint(15, 5)), p1, p2));
		assertTrue(p1.equals(new XPoint(10, 5)) && p2.equals(new XPoint(0, 5)));
		assertEquals(1, rect.intersection(new XRay(new XPoint(5, 5), 0, XRay.RIGHT), p1, p2));
		assertTrue(p1.equals(new XPoint(10, 5)));
		// Both ends lie inside, so no boundary is met.
		assertEquals(0, rect.intersection(new XSegment(new XPoint(2, 2), new XPoint(8, 3)), p1, p2));
		// through two opposite corners, and through a corner and across an edge
		assertEquals(2, rect.intersection(new XSegment(new XPoint(-5, -5), new XPoint(15, 15)), p1, p2));
		assertTrue(p1.equals(new XPoint(0, 0)) && p2.equals(new XPoint(10, 10)));
		assertEquals(2, rect.intersection(new XSegment(new XPoint(-2, -4), new XPoint(8, 16)), p1, p2));
		// The line y = 2x enters at corner (0, 0) and leaves through the top edge y = 10 at x = 5.
		assertTrue(p1.equals(new XPoint(0, 0)) && p2.equals(new XPoint(5, 10)));
		// The overlap of (0, 0, 10, 10) and (5, 5, 10, 10) is 5 wide; rectangles that do not
		// overlap give null.
		XRectangle cut = rect.intersection(new XRectangle(5, 5, 10, 10));
		assertEquals(5, cut.width, 0);
		assertNull(rect.intersection(new XRectangle(11, 11, 1, 1)));
	}

	@Test
	public void angleAndOrientationAgree() {
		XPoint v = new XPoint(1, 0);
		assertEquals(Math.PI / 2, v.angle(new XPoint(0, 0), new XPoint(1, 1)), 1e-12);
		// Swapping the two points gives 2π minus the first angle, so the angle depends on their
		// order and lies between 0 and 2π.
		assertEquals(3 * Math.PI / 2, v.angle(new XPoint(1, 1), new XPoint(0, 0)), 1e-12);
		assertEquals(X.POINT_LEFT, X.orientation(new XPoint(0, 0), v, new XPoint(1, 1)));
		assertEquals(X.POINT_RIGHT, X.orientation(new XPoint(0, 0), v, new XPoint(1, -1)));
		// The test expects (5, 1e-9) to count as on the line; equals below likewise accepts
		// offsets of 1e-9 but not 0.001.
		assertEquals(X.POINT_ON, X.orientation(new XPoint(0, 0), v, new XPoint(5, 1e-9)));
		assertTrue(v.equals(new XPoint(1 + 1e-9, -1e-9)));
		assertFalse(v.equals(new XPoint(1.001, 0)));
		// equals with null is false rather than an exception.
		assertFalse(v.equals(null));
	}
}
