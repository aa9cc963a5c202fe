/*
 * Draws a row or column of ImageButtons on an AWT canvas and passes mouse events on to them. All
 * buttons are cut from one icon image and one grayed image. The constructor lays the buttons out
 * left to right inside a fixed border. arrange, moveButtons, moveButtonsTo, insertSpace and
 * changeSpacing then shift them along the axis that the horizontal flag selects. Separator
 * positions are kept as pixel offsets in SepBars, and paint draws them over the buttons and border
 * in an offscreen image. handleEvent turns a change in a button's pressed state into an
 * ACTION_EVENT carrying the button index, and feeds the optional Hint and applet status line.
 */
package valvadex.awt;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class SymbolBar extends Canvas
{

  //-----------------------------------------------------------------------
  // data
  private	Image				img;				// Image of the buttons
  private	Image				img_gray;			// Image of the grayed buttons
  private	ImageButton[]		button;				// Buttons
  /**
   * Pixel offsets along the bar's axis, in the order they were added; stays null until the first
   * addSeparator call.
   */
  private	int[]				SepBars = null;	// separator locations
  /**
   * The constructor overwrites this with xborder, and arrange starts laying out horizontal buttons
   * from here.
   */
  public	int					x = 5;				// x-Position
  public	int					y = 5;				// y-Position
  public	int					width;				// width of SymbolBar
  public	int					height;				// height of SymbolBar
  /**
   * Border styles for borderStyle; paint draws no border for any other value.
   */
  public	static final int	BAR = 1;
  public	static final int	CARVED = 2;
  public	static final int  LOWERED = 3;
  public	static final int  RAISED = 4;
  public	int					borderStyle = BAR;
  /**
   * Extra pixels left after each button by arrange and moveButtonsTo; only changeSpacing changes
   * it.
   */
  private	int					spacing = 0;
  /**
   * Gap in pixels that insertSpace opens, whichever the axis.
   */
  private	int					space_size = 8;
  /**
   * Margin from the canvas edge to the first button, also used to place separators in the gap
   * beside a button.
   */
  private	int					xborder = 8;
  private	int					yborder = 6;
  /**
   * Axis used by arrange, the move methods, the separator helpers and paint; set by
   * arrangeHorizontal and arrangeVertical.
   */
  private	boolean				horizontal = true;
  /**
   * Optional; while it is null, handleEvent shows no hints.
   */
  private	Hint				hint = null;
  /**
   * Optional applet whose showStatus displays a button's Status text; while null, no status is
   * shown.
   */
  private	Applet				status = null;

  //-----------------------------------------------------------------------
  // behavior
  //-----------------------------------------------------------------------

  // convenient method
  public void paintAll(Graphics g)
  {
	paint (g);
  }

  //-----------------------------------------------------------------------
  // add Separator on the right side of Button #i
  public void addSeparatorRight (int i)
  {
    // An index past the end or an empty slot makes this a no-op.
    if (i >= button.length || button[i] == null)
		return;

    // The gray line lands xborder-1 pixels past the button's far edge: a button at x=8 with width
    // 20 and xborder 8 gives 35, and paint adds a white line at 36.
    if (horizontal)
       addSeparator (button[i].x+button[i].width+xborder-1);
    else
       addSeparator (button[i].y+button[i].height+yborder-1);
  }

  //-----------------------------------------------------------------------
  // constructor
  public SymbolBar (Image icons, Image grayIcons, int xiconpos, int yiconpos,
  					int ispacing, int iconwidth, int iconheight,
  					int num)
  {
    img = icons;
    img_gray = grayIcons;
    // Buttons start one border in from the top-left corner, in a single row.
    x = xborder;
    y = yborder;
    button = new ImageButton [num];
    for (int i=0; i<num; i++)
    {
      // Button i shows the image rectangle starting at xiconpos+i*ispacing, so the icons must sit
      // side by side at that pitch in both images.
      button[i] = new ImageButton (img, img_gray,
      							   new Rectangle (xiconpos+i*ispacing,
      							   				  yiconpos, iconwidth, iconheight));
      // Each screen slot is 4 pixels wider and taller than its icon; with 16-pixel icons and
      // xborder 8, button 2 sits at 2*20+8=48.
      button[i].reshape (i*(iconwidth+4)+x,y,
      								 iconwidth+4,iconheight+4);
    }
    // Fits the initial row plus borders: three 16x16 icons give 3*20+16=76 by 20+12=32.
    width = num*(iconwidth+4)+xborder*2;
    height = iconheight+4+yborder*2;
    // The canvas is sized only here; later layout changes do not resize it.
    resize (width, height);
    setBackground (Color.lightGray);
  }

  //-----------------------------------------------------------------------
  // Is a ImageButton pressed ?
  public  boolean pressed  (int i)
  {
    if (i >= button.length || button[i] == null)
         return  false;
	// handleEvent resets this right after the action event unless the button is on/off, so
	// momentary buttons read false here afterwards.
	return  button[i].pressed;
  }

  //-----------------------------------------------------------------------
  // add a separator to the Bar, x is the location of the separator bar
  public void addSeparator (int x)
  {
  	int[] st;
  	// Copies into an array one longer, so duplicates are kept; the value is a pixel offset, not a
  	// button index.
  	if (SepBars != null)
  	{
  		st = new int [SepBars.length+1];
  		for (int i=0; i<SepBars.length; i++)
  			st[i] = SepBars[i];
  		st[SepBars.length] = x;
  	}
  	else
  	{
  		st = new int [1];
  		st[0] = x;
  	}
  	SepBars = st;
  }

  //-----------------------------------------------------------------------
  // repaint the SymbolBar
  public void repaint (Graphics g)
  {
  	paint (g);
  }

  //-----------------------------------------------------------------------
  // Paint the SymbolBar
  public void paint (Graphics scr)
  {
	Rectangle r = bounds();
    // Everything is drawn into a fresh offscreen image and copied to the screen in one drawImage,
    // so no half-drawn bar appears.
    Image off = createImage (r.width, r.height);
    Graphics g = off.getGraphics();
                                // paint background and buttons
    g.setColor (getBackground());
    g.fillRect (0,0,r.width,r.height);
    for (int i=0; i<button.length; i++)
    	if (button[i] != null)
    	{
    		// Each button paints on its own copy of the context, so a color or clip it sets does
    		// not carry over to the next button or the border.
    		Graphics bg = g.create();
    		button[i].paint (bg);
    		bg.dispose();
    	}

    r.x = 0;
    r.y = 0;
    // r now holds the last pixel coordinates: a 76x32 canvas gives right edge 75 and bottom 31.
    r.width--;
    r.height--;
    switch (borderStyle)
    {
    	// Gray top and bottom lines with a white line just under the top, and no side lines.
    	case BAR:
    		g.setColor (Color.gray);
    		g.drawLine (0,0,r.width,0);
    		g.drawLine (0,r.height,r.width,r.height);
    		g.setColor (Color.white);
    		g.drawLine (0,1,r.width,1);
    		break;

    	// A gray frame one pixel in, with white lines along the outer bottom-right and inner
    	// top-left.
    	case CARVED:
    		g.setColor (Color.gray);
    		g.drawRect (0,0,r.width-1,r.height-1);
    		g.setColor (Color.white);
    		g.drawLine (0,r.height,r.width,r.height);
    		g.drawLine (r.width,0,r.width,r.height);
    		g.drawLine (1,1,r.width-2,1);
    		g.drawLine (1,1,1,r.height-2);
    		break;

    	// Gray on the top-left, white on the bottom-right.
    	case LOWERED:
    		g.setColor (Color.gray);
    		g.drawLine (0,0,r.width-1,0);
    		g.drawLine (0,0,0,r.height-1);
    		g.setColor (Color.white);
    		g.drawLine (r.width,0,r.width,r.height);
    		g.drawLine (0,r.height,r.width,r.height);
    		break;

    	// White on the top-left, gray on the bottom-right, the reverse of LOWERED.
    	case RAISED:
    		g.setColor (Color.white);
    		g.drawLine (0,0,r.width-1,0);
    		g.drawLine (0,0,0,r.height-1);
    		g.setColor (Color.gray);
    		g.drawLine (r.width,0,r.width,r.height);
    		g.drawLine (0,r.height,r.width,r.height);
    		break;
    }

       // if necessary, add Separator-Bars
    if (SepBars != null && SepBars.length > 0)
    {
    		// so and su keep the separator ends clear of the border at the start and end edges;
    		// BAR in vertical mode has no side lines, so its separators span the full width.
    		int so = 1;
    		int su = 1;
    		if (borderStyle == CARVED)
    		{
    			so = 2;
    			su = 2;
    		}
    		if (borderStyle == BAR)
    		{
    			if (horizontal)
    				so = 2;
    			else
    			{
    				so = 0;
    				su = 0;
    			}
    		}

    		for (int i=0; i<SepBars.length; i++)
    		{
    			if (horizontal)
    			{
    				g.setColor (Color.gray);
    				// Gray, then white one pixel further along, matching the border shading.
    				g.drawLine (SepBars[i],so,SepBars[i],r.height-su);
    				g.setColor (Color.white);
    				g.drawLine (SepBars[i]+1,so,SepBars[i]+1,r.height-su);
    			}
    			else
    			{
    				g.setColor (Color.gray);
    				g.drawLine (so,SepBars[i],r.width-su,SepBars[i]);
    				g.setColor (Color.white);
    				g.drawLine (so,SepBars[i]+1,r.width-su,SepBars[i]+1);
    			}
    		}
	}

    	// render the result on the screen
    scr.drawImage (off, 0, 0, this);
    // Only the offscreen context is disposed; the screen context belongs to the caller.
    g.dispose();
  }

  //-----------------------------------------------------------------------------
  // add Separator on the left side of Button #i
  public void addSeparatorLeft (int i)
  {
    if (i >= button.length || button[i] == null)
		return;

    // The gray line lands xborder+1 pixels before the button's start: x=48 with xborder 8 gives
    // 39.
    if (horizontal)
       addSeparator (button[i].x-xborder-1);
    else
       addSeparator (button[i].y-yborder-1);
  }

  //-----------------------------------------------------------------------
  // rewrite positions of the ImageButtons
  public void arrange()
  {
  	int pos;
  	// Restacks all buttons from x or y with spacing between them, keeping their sizes and the
  	// other coordinate; gaps from insertSpace or moveRightBorder are lost and separators do not
  	// move.
  	if (horizontal)
  		pos = x;
  	else
  		pos = y;

	for (int i=0; i<button.length; i++)
	    if (horizontal)
		{
    		button[i].reshape(pos,y,
      						  button[i].width,button[i].height);
    		pos += button[i].width+spacing;
		}
	else
	{
    	button[i].reshape(x,pos,
      						  button[i].width,button[i].height);
    	pos += button[i].height+spacing;
	}
  }

  //-----------------------------------------------------------------------
  // insert space after Button #i
  public void insertSpace (int i)
  {
  	// Shifts every button after i by space_size along the current axis; separators keep their
  	// offsets.
  	moveButtons (i+1,space_size);
  }

  //-----------------------------------------------------------------------
  // repaint the Symbolbar, do not erase the background
  public void update (Graphics g)
  {
    // Overrides update so AWT does not clear the canvas first; paint fills every pixel itself.
    paint (g);
  }

  //-----------------------------------------------------------------------
  public void arrangeVertical()
  {
  	// Canvas size and separator offsets are kept, so a bar sized for a row is not resized for a
  	// column.
  	horizontal = false;
  	arrange();
  }

  //-----------------------------------------------------------------------
  // get image location of Buttonnumber number
  public Rectangle getImagePos (int number)
  {
  	if (number >= button.length || button[number] == null)
  		return null;

  	return button[number].getImagePos();
  }

  //-----------------------------------------------------------------------
  // set image location of Buttonnumber number to ir
  public void setImagePos (int number, Rectangle ir)
  {
  	if (number >= button.length || button[number] == null)
  		return;

  	// Does not repaint, unlike press, enable and disable.
  	button[number].setImagePos (ir);
  }

  //-----------------------------------------------------------------------
  // press Button #i
  public void press (int i, boolean pressed)
  {
  	if (i >= button.length || button[i] == null)
  		return;

    button[i].press (pressed);
    repaint();
  }

  //-----------------------------------------------------------------------
  // enable Button #i
  public void enable (int i)
  {
  	if (i >= button.length || button[i] == null)
  		return;

    button[i].enable();
    repaint();
  }

  //-----------------------------------------------------------------------
  // disable Button #i
  public void disable (int i)
  {
  	if (i >= button.length || button[i] == null)
  		return;

    button[i].disable();
    repaint();
  }

  //-----------------------------------------------------------------------
  // align the buttons from button number on to the right border
  public void moveRightBorder (int number)
  {
  	if (horizontal)
  	{
  	 	// Only horizontal mode does anything: the span from number to the last button is moved so
  	 	// it ends xborder from the right edge. For example, width 200, span 60 and xborder 8 put
  	 	// button number at 132.
  	 	int len = getLength (number,button.length-1);
  		Rectangle r = bounds();
  		moveButtonsTo (number,r.width-len-xborder);
  	}
  }

  //-----------------------------------------------------------------------
  // define Statusline
  public void setStatus (Applet stat)
  {
  	status = stat;
  }

  //-----------------------------------------------------------------------
  // set status of Button #i
  public void setStatus (int i, String s)
  {
    if (i >= button.length || button[i] == null)
		return;

    // Each button keeps its own copy, shown in the status line while the mouse is over that
    // button.
    button[i].Status = new String (s);
  }

  //-----------------------------------------------------------------------
  // insert space of twice the border size after button number
  public void insertBigSpace (int number)
  {
  	// Twice the border along the current axis, e.g. 16 pixels horizontally with xborder 8.
  	if (horizontal)
  		moveButtons (number+1,2*xborder);
  	else
  		moveButtons (number+1,2*yborder);
  }

  //-----------------------------------------------------------------------
  // move all buttons from button number including to position pos
  // if verticalmode buttons are moved vertically
  public void moveButtonsTo (int number, int pos)
  {
  	if (number >= button.length)
  		return;

  	// Packs the buttons from pos with spacing after each, keeping the cross coordinate; buttons
  	// before number stay where they are.
  	for (int i=number; i<button.length; i++)
  	{
	    if (horizontal)
    	{
    		button[i].reshape (pos,button[i].y,
      						   button[i].width,button[i].height);
    		pos += button[i].width + spacing;
    	}
	    else
    	{
    		button[i].reshape (button[i].x,pos,
      						   button[i].width,button[i].height);
    		pos += button[i].height + spacing;
    	}
  	}
  }

  //-----------------------------------------------------------------------
  // move all buttons from button number including diff pixels
  public void moveButtons (int number, int diff)
  {
  	if (number >= button.length)
  		return;

  	// Shifts rather than restacks, so gaps among the moved buttons survive; a negative diff moves
  	// them back.
  	for (int i=number; i<button.length; i++)
  	{
	    if (horizontal)
    		button[i].reshape (button[i].x+diff,button[i].y,
      						   button[i].width,button[i].height);
	    else
    		button[i].reshape (button[i].x,button[i].y+diff,
      						   button[i].width,button[i].height);
  	}
  }

  //-----------------------------------------------------------------------
  // define Hint
  public void setHint (Hint hnt)
  {
  	hint = hnt;
  }

  //-----------------------------------------------------------------------
  // set Hint of ImageButton i
  public void setHint (int i, String s)
  {
    if (i >= button.length || button[i] == null)
		return;

    button[i].Hint = new String (s);
  }

  //-----------------------------------------------------------------------
  public void arrangeHorizontal()
  {
  	horizontal = true;
  	arrange();
  }

  //-----------------------------------------------------------------------
  // pass events to the buttons, update hint and status line
  public boolean handleEvent (Event e)
  {
  	// deliverEvent below posts the bar's own ACTION_EVENTs back through this method; returning
  	// false passes them on to the parent instead of to the buttons.
  	if (e.id == Event.ACTION_EVENT) // ignore action events
  		return false;

  	// hand: any button handled the event; refresh: any button asked to be redrawn; hit and stat:
  	// the pointer is over a button that supplied a hint or status.
  	boolean hand = false;
  	boolean refresh = false;
  	boolean hit = false;
  	boolean stat = false;
    for (int i=0; i<button.length; i++)
	  	if (button[i] != null)
    	{
    		// A change in pressed across the button's own handling is what counts as a click.
    		boolean pre = button[i].pressed;
    		// every button sees the event, whatever an earlier one answered
    		hand = button[i].handleEvent (e) || hand;
    		refresh = refresh || button[i].needsRefresh;
    		if (pre != button[i].pressed)
    		{
				// The event argument is the button index as an Integer, e.g. 2 for the third
				// button.
				Event ev = new Event (this,Event.ACTION_EVENT,new Integer (i));
				deliverEvent (ev);
				// Momentary buttons pop up again right after their action, so only on/off buttons
				// stay pressed.
				if (button[i].onoffButton == false)
					button[i].pressed = false;
			}
    		if (button[i].mouseIn(e))
    		{
    			if (hint != null)
    			{
    				hit = true;
    				hint.showHint (e,button[i].Hint);
    			}
    			if (status != null && button[i].Status != null)
    			{
    				stat = true;
    				status.showStatus (button[i].Status);
    			}
    		}
    	}
    // With the pointer over no such button, the hint is cleared with a null text and the status
    // line is blanked.
    if (hit == false && hint != null)
    	hint.showHint (e,null);
    if (stat == false && status != null)
    	status.showStatus ("");
    if (refresh)
    	repaint();
    return hand;
  }

  //-----------------------------------------------------------------------
  // return number of separators
  public int countSeparators()
  {
  	if (SepBars == null)
  		return 0;
  	else
  		return SepBars.length;
  }

  //-----------------------------------------------------------------------
  // get length from button number st to en (incl)
  private int getLength (int st, int en)
  {
  	int i = st;
  	// Span in pixels from the earliest start to the latest end of buttons st to en, gaps included;
  	// in vertical mode minX and maxX hold y values. Buttons at x 100 and 124, each 20 wide, give
  	// 144-100=44. st must name an existing button.
  	int maxX = button[i].x;
  	int minX = button[i].x;
  	for (; i<button.length && i<=en; i++)
  	{
  		if (horizontal)
  		{
	  		if (button[i].x < minX)
  				minX = button[i].x;
	  		if (button[i].x+button[i].width > maxX)
  				maxX = button[i].x+button[i].width;
  		}
  		else
  		{
	  		if (button[i].y < minX)
  				minX = button[i].y;
	  		if (button[i].y+button[i].height > maxX)
  				maxX = button[i].y+button[i].height;
  		}
  	}
  	return maxX-minX;
  }

  //-----------------------------------------------------------------------
  // change spacing to spac
  public void changeSpacing (int spac)
  {
  	// the buttons move by the change, so the old spacing is not added twice
  	int diff = spac - spacing;
  	spacing = spac;
  	// Button i moves by i*diff, its share in a packed row: spacing going from 0 to 4 moves button
  	// 3 by 12 pixels; separators stay put.
  	for (int i=0; i<button.length; i++)
	    if (horizontal)
    		button[i].reshape(button[i].x+i*diff,button[i].y,
      						  			 button[i].width,button[i].height);
	    else
    		button[i].reshape(button[i].x,button[i].y+i*diff,
      						  			 button[i].width,button[i].height);
  }

  //-----------------------------------------------------------------------
  // set onoffButton of button number
  public void setOnOffButton (int number, boolean onoff)
  {
  	if (number >= button.length || button[number] == null)
  		return;
	// On/off buttons keep their pressed state after a click; handleEvent resets the others.
	button[number].onoffButton = onoff;
  }
}
