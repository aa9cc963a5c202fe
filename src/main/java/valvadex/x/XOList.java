package valvadex.x;

import valvadex.lang.Clone;
import valvadex.lang.OListItem;
import valvadex.lang.OList;

/**
 * XOList = A List of XPaintable objects, painted as one XPaintable object,
 * as POList does for Paintable objects.
 */
public class XOList extends OList implements XPaintable
{

	/**
	 * cleared by paint, set by dirty() when one of the contained objects is dirty
	 */
	public boolean dirty = true;

	public XOList()
	{
		super();
	}

	/**
	 * paints all XPaintable objects of the list
	 */
	public void paint(XGraphics xg, XProperties layout)
	{
		// Cleared before the items paint, so dirty() afterwards asks the items again.
		dirty = false;
		for (OListItem i = this.getFirstItem(); i != null; i = i.getNext()) {
			if (i.getObject() instanceof XPaintable) ((XPaintable) i.getObject()).paint(xg, layout);
		}
	}

	public boolean dirty()
	{
		// The loop stops at the first dirty item, and does not run at all while the flag is
		// already set, so it stays set until paint.
		for (OListItem i = this.getFirstItem(); (i != null) && (!dirty); i = i.getNext()) {
			if (i.getObject() instanceof XPaintable)
				dirty = ((XPaintable) i.getObject()).dirty();
		}
		return dirty;
	}

	/**
	 * Clones the list; Clone items are cloned, others shared, as in POList.
	 */
	public Object clone()
	{
		XOList L = new XOList();
		OListItem j;
		for (OListItem i = this.getFirstItem(); i != null; i = i.getNext()) {
			Object obj = i.getObject();
			if (obj instanceof Clone)
				j = L.push(((Clone) obj).clone());
			else
				j = L.push(obj);
			// The name is copied only when set; the mark is always copied.
			if (i.getName() != null) j.setName(i.getName());
			j.setMark(i.getMark());
		}
		return L;
	}

	/**
	 * returns the union of the rectangles of the XPaintable objects
	 */
	public XRectangle getRect(XRectangle maxRect)
	{
		XRectangle r = null;
		XRectangle ro;
		for (OListItem i = this.getFirstItem(); i != null; i = i.getNext()) {
			if (i.getObject() instanceof XPaintable) {
				ro = ((XPaintable) i.getObject()).getRect(maxRect);
				// A null rectangle is skipped. r stays null for an empty list or when every object
				// returns null.
				if (r == null)
					r = ro;
				else
					if (ro != null) r = r.union(ro);
			}
		}
		return r;
	}
}
