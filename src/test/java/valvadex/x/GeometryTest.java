package valvadex.x;

import static org.junit.Assert.*;

import org.junit.Test;

public class GeometryTest {

	static XPolygon polygon(double... xy) {
		XPolygon pol = new XPolygon();
		for (int i = 0; i < xy.length; i += 2) pol.add(xy[i], xy[i + 1]);
		pol.closed = true;
		return pol;
	}

	static final double[] L_SHAPE = {0, 0, 4, 0, 4, 1, 1, 1, 1, 4, 0, 4};

	/** the vertices of pol, without a last one that repeats the first */
	static XPoint[] vertices(XPolygon pol) {
		int n = pol.p.length;
		if (n > 1 && pol.p[n - 1].equals(pol.p[0])) n--;
		XPoint[] v = new XPoint[n];
		System.arraycopy(pol.p, 0, v, 0, n);
		return v;
	}

	@Test
	public void visibilityPolygonHidesWhatTheCornerCovers() {
		XPolygon vis = new XPolygon();
		vis.vis(polygon(L_SHAPE), new XPoint(3.5, 0.5));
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

	@Test
	public void visOfAPointOutsideIsEmpty() {
		XPolygon vis = polygon(0, 0, 1, 0, 1, 1);
		vis.vis(polygon(L_SHAPE), new XPoint(3, 3));
		assertEquals(0, vis.p.length);
		assertFalse(vis.closed);
	}

	@Test
	public void visFromAPointOnTheEdgeSeesTheConvexPolygon() {
		XPolygon vis = new XPolygon();
		vis.vis(polygon(0, 0, 4, 0, 4, 4, 0, 4), new XPoint(2, 0));
		assertEquals(XPolygon.POINT_INSIDE, vis.locate(new XPoint(3.9, 3.9)));
		assertEquals(XPolygon.POINT_INSIDE, vis.locate(new XPoint(0.1, 3.9)));
	}

	@Test
	public void locateTellsInsideEdgeAndOutside() {
		XPolygon pol = polygon(L_SHAPE);
		assertEquals(XPolygon.POINT_INSIDE, pol.locate(new XPoint(0.5, 0.5)));
		assertEquals(XPolygon.POINT_ON_EDGE, pol.locate(new XPoint(2, 0)));
		assertEquals(XPolygon.POINT_ON_EDGE, pol.locate(new XPoint(1, 1)));
		assertEquals(XPolygon.POINT_OUTSIDE, pol.locate(new XPoint(3, 3)));
		// the ray to the right runs along the edge (1,1)-(4,1)
		assertEquals(XPolygon.POINT_OUTSIDE, pol.locate(new XPoint(-1, 1)));
		assertTrue(pol.in(new XPoint(0.5, 3)));
		assertFalse(pol.in(new XPoint(0, 2)));
	}

	@Test
	public void simpleRefusesCrossingEdges() {
		assertTrue(polygon(L_SHAPE).simple());
		assertFalse(polygon(0, 0, 2, 2, 2, 0, 0, 2).simple());
		XPolygon pol = polygon(L_SHAPE);
		pol.p[3].move(-1, 2);
		assertFalse(pol.checkSimplicity(3));
		pol.p[3].move(2, 2);
		assertTrue(pol.checkSimplicity(3));
	}

	@Test
	public void convexTellsTheSquareFromTheLShape() {
		assertTrue(polygon(0, 0, 1, 0, 1, 1, 0, 1).convex());
		assertFalse(polygon(L_SHAPE).convex());
	}

	@Test
	public void setOrientationReversesAClockwisePolygon() {
		XPolygon pol = polygon(0, 0, 0, 4, 1, 4, 1, 1, 4, 1, 4, 0);
		pol.setOrientation(XPolygon.LEFT);
		assertEquals(XPolygon.LEFT, pol.orientation);
		assertTrue(pol.p[0].equals(new XPoint(0, 0)));
		assertTrue(pol.p[1].equals(new XPoint(4, 0)));
		// the interior lies left of every edge
		XPoint inside = new XPoint(0.5, 0.5);
		assertEquals(X.POINT_LEFT, X.orientation(pol.p[0], pol.p[1], inside));
		assertEquals(X.POINT_LEFT, X.orientation(pol.p[5], pol.p[0], inside));
		pol.setOrientation(XPolygon.LEFT);
		assertTrue(pol.p[1].equals(new XPoint(4, 0)));
		pol.setOrientation(XPolygon.RIGHT);
		assertTrue(pol.p[1].equals(new XPoint(0, 4)));
	}

	@Test
	public void segmentsMeetRaysAndRectangles() {
		XPoint q = new XPoint();
		XSegment s = new XSegment(new XPoint(0, 0), new XPoint(4, 4));
		assertTrue(s.intersection(new XSegment(new XPoint(0, 4), new XPoint(4, 0)), q));
		assertTrue(q.equals(new XPoint(2, 2)));
		assertFalse(s.intersection(new XSegment(new XPoint(3, 0), new XPoint(5, 0)), q));
		// parallel segments never meet here
		assertFalse(s.intersection(new XSegment(new XPoint(0, 1), new XPoint(4, 5)), q));
		assertTrue(s.intersection(new XSegment(new XPoint(1, -5), new XPoint(1, 5)), q));
		assertTrue(q.equals(new XPoint(1, 1)));

		assertTrue(s.intersection(new XRay(new XPoint(0, 3), 0, XRay.RIGHT), q));
		assertTrue(q.equals(new XPoint(3, 3)));
		assertFalse(s.intersection(new XRay(new XPoint(0, 3), 0, XRay.LEFT), q));
		assertTrue(s.intersection(new XRay(new XPoint(2, 5), new XPoint(2, 4)), q));
		assertTrue(q.equals(new XPoint(2, 2)));
		assertFalse(s.intersection(new XRay(new XPoint(2, 5), new XPoint(2, 6)), q));

		XRay r = new XRay(new XPoint(0, 0), new XPoint(1, 1));
		assertTrue(r.intersection(new XPoint(7, 7)));
		assertFalse(r.intersection(new XPoint(-1, -1)));
		assertTrue(r.intersection(new XRay(new XPoint(5, 0), new XPoint(4, 1)), q));
		assertTrue(q.equals(new XPoint(2.5, 2.5)));

		XPoint p1 = new XPoint(), p2 = new XPoint();
		XRectangle rect = new XRectangle(0, 0, 10, 10);
		assertEquals(2, rect.intersection(new XSegment(new XPoint(-5, 5), new XPoint(15, 5)), p1, p2));
		assertTrue(p1.equals(new XPoint(10, 5)) && p2.equals(new XPoint(0, 5)));
		assertEquals(1, rect.intersection(new XRay(new XPoint(5, 5), 0, XRay.RIGHT), p1, p2));
		assertTrue(p1.equals(new XPoint(10, 5)));
		assertEquals(0, rect.intersection(new XSegment(new XPoint(2, 2), new XPoint(8, 3)), p1, p2));
		XRectangle cut = rect.intersection(new XRectangle(5, 5, 10, 10));
		assertEquals(5, cut.width, 0);
		assertNull(rect.intersection(new XRectangle(11, 11, 1, 1)));
	}

	@Test
	public void angleAndOrientationAgree() {
		XPoint v = new XPoint(1, 0);
		assertEquals(Math.PI / 2, v.angle(new XPoint(0, 0), new XPoint(1, 1)), 1e-12);
		assertEquals(3 * Math.PI / 2, v.angle(new XPoint(1, 1), new XPoint(0, 0)), 1e-12);
		assertEquals(X.POINT_LEFT, X.orientation(new XPoint(0, 0), v, new XPoint(1, 1)));
		assertEquals(X.POINT_RIGHT, X.orientation(new XPoint(0, 0), v, new XPoint(1, -1)));
		assertEquals(X.POINT_ON, X.orientation(new XPoint(0, 0), v, new XPoint(5, 1e-9)));
		assertTrue(v.equals(new XPoint(1 + 1e-9, -1e-9)));
		assertFalse(v.equals(new XPoint(1.001, 0)));
		assertFalse(v.equals(null));
	}
}
