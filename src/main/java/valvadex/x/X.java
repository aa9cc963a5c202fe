package valvadex.x;

/**
 * Basic predicates of the plane geometry used by the X classes.
 */
public class X
{

	/**
	 * The point lies on the line through the other two.
	 */
	public static final byte POINT_ON = 0;

	/**
	 * The point lies left of the directed line.
	 */
	public static final byte POINT_LEFT = 1;

	/**
	 * The point lies right of the directed line.
	 */
	public static final byte POINT_RIGHT = 2;

	/**
	 * Returns where c lies relative to the directed line a-&gt;b: POINT_LEFT,
	 * POINT_RIGHT or POINT_ON. A point closer to the line than XPoint.EPSILON
	 * counts as on it, as XPoint.equals counts such points as equal.
	 */
	public static byte orientation(XPoint a, XPoint b, XPoint c)
	{
		// For a = (0,0), b = (1,0), c = (0,1), cross = 1 and the result is POINT_LEFT. When a
		// equals b, cross is 0 and every c is POINT_ON.
		double cross = (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);

		// cross is the distance of c from the line times the length of a-b
		if(Math.abs(cross) <= XPoint.EPSILON * a.distance(b))
			return POINT_ON;
		if(cross > 0)
			return POINT_LEFT;
		return POINT_RIGHT;
	}
}
