package valvadex.awt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * A button of the SymbolBar, drawn by the bar at its own place: raised,
 * or sunk while pressed, with its icon cut out of a strip of icons, and out
 * of the gray strip while disabled.
 * A click (press and release on the button) flips <code>pressed</code>.
 *
 *@see        SymbolBar
 */
public class ImageButton
{
  //-----------------------------------------------------------------------
  // data
  private	Image		img;				// strip of the icons
  private	Image		img_gray;			// strip of the grayed icons
  private	Rectangle	imgpos;				// the icon's place in the strip
  private	boolean		enabled = true;
  private	boolean		down = false;		// the mouse is pressed on the button
  public	int			x = 0;
  public	int			y = 0;
  public	int			width = 0;
  public	int			height = 0;
  public	boolean		pressed = false;	// flipped by each click
  public	boolean		needsRefresh = false;	// the look changed in the last handleEvent
  public	boolean		onoffButton = false;	// stays pressed until clicked again
  public	String		Hint = null;
  public	String		Status = null;

  //-----------------------------------------------------------------------
  // constructor
  public ImageButton (Image icons, Image grayIcons, Rectangle ipos)
  {
    img = icons;
    img_gray = grayIcons;
    // A copy, so later changes to the caller's rectangle do not move the icon.
    imgpos = new Rectangle (ipos.x, ipos.y, ipos.width, ipos.height);
    width = ipos.width;
    height = ipos.height;
  }

  //-----------------------------------------------------------------------
  // place the button
  public void reshape (int nx, int ny, int w, int h)
  {
    x = nx;
    y = ny;
    width = w;
    height = h;
  }

  //-----------------------------------------------------------------------
  // paint the button at its place, sunk while pressed
  public void paint (Graphics g)
  {
    boolean sunk = pressed || down;
    // A sunk icon moves one pixel right and down: a 16 pixel icon on a 24 pixel button starts at
    // x+5 instead of x+4.
    int s = sunk ? 1 : 0;

    // Light top and left edges over dark bottom and right ones look raised; swapping the colours
    // sinks the button.
    g.setColor (sunk ? Color.gray : Color.white);
    g.drawLine (x, y, x+width-1, y);
    g.drawLine (x, y, x, y+height-1);
    g.setColor (sunk ? Color.white : Color.gray);
    g.drawLine (x+width-1, y, x+width-1, y+height-1);
    g.drawLine (x, y+height-1, x+width-1, y+height-1);
    int ix = x + (width-imgpos.width)/2 + s;
    int iy = y + (height-imgpos.height)/2 + s;
    // clipRect narrows g's clip and leaves it narrowed after paint. With the strip shifted by the
    // icon's place, only that icon shows.
    g.clipRect (ix, iy, imgpos.width, imgpos.height);
    g.drawImage (enabled ? img : img_gray, ix-imgpos.x, iy-imgpos.y, null);
  }

  //-----------------------------------------------------------------------
  // handle the mouse; a disabled button ignores it
  public boolean handleEvent (Event e)
  {
    // Cleared first, so it tells only whether this event changed the look.
    needsRefresh = false;
    if (!enabled)
      return false;
    switch (e.id)
    {
      case Event.MOUSE_DOWN:
        if (!mouseIn (e))
          return false;
        down = true;
        needsRefresh = true;
        return true;
      case Event.MOUSE_UP:
        // A release counts only after a press on this button.
        if (!down)
          return false;
        down = false;
        needsRefresh = true;
        // Releasing off the button cancels the click, but the button still rises.
        if (mouseIn (e))
          pressed = !pressed;
        return true;
    }
    return false;
  }

  //-----------------------------------------------------------------------
  // is the mouse on the button ?
  public boolean mouseIn (Event e)
  {
    // MOUSE_EXIT carries coordinates too, but never counts as on the button.
    return e.id != Event.MOUSE_EXIT
      && e.x >= x && e.x < x+width && e.y >= y && e.y < y+height;
  }

  //-----------------------------------------------------------------------
  public void press (boolean p)
  {
    pressed = p;
  }

  //-----------------------------------------------------------------------
  public void enable ()
  {
    enabled = true;
  }

  //-----------------------------------------------------------------------
  public void disable ()
  {
    enabled = false;
    // Dropped so that a button disabled during a press does not stay sunk, and no later release
    // flips it.
    down = false;
  }

  //-----------------------------------------------------------------------
  public Rectangle getImagePos ()
  {
    return new Rectangle (imgpos.x, imgpos.y, imgpos.width, imgpos.height);
  }

  //-----------------------------------------------------------------------
  public void setImagePos (Rectangle ir)
  {
    imgpos = new Rectangle (ir.x, ir.y, ir.width, ir.height);
  }
}
