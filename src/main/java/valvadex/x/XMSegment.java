package valvadex.x;

/**
 * A segment with a mark: visPolygon cuts the edges of a polygon into pieces,
 * and Mark is the original edge a piece comes from (null for a piece that
 * is no part of an edge).
 */
public class XMSegment extends XSegment
{
	public Object Mark;

	public XMSegment(XPoint s, XPoint e, Object mark)
	{
		super(s, e);
		Mark = mark;
	}

	public XMSegment(XPoint s, XPoint e)
	{
		// A piece built without a mark gets null.
		this(s, e, null);
	}

	public XMSegment(XSegment s, Object mark)
	{
		super(s);
		Mark = mark;
	}
}
