package valvadex.x;

/**
 * 'XPaintable' defines an object of the plane that draws itself
 * through an XGraphics, which maps its world coordinates onto the screen.
 * XPaintable is used by XPainter, as Paintable is by Painter.
 */
public interface XPaintable
{
	/**
	 * Draws the object with the colours and sizes given by layout.
	 */
	public void paint(XGraphics xg, XProperties layout);

	/**
	 * @return true if the object changed since it was painted last
	 */
	public boolean dirty();

	/**
	 * @return the smallest world rectangle holding the object, or its part
	 * inside maxRect where the object has no end; null if there is nothing to draw
	 */
	public XRectangle getRect(XRectangle maxRect);
}
