package valvadex.x;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/**
 * A Layer represents a 'Container' of Paintable items. 
 * This container can be frozen, which creates a background image for the Screen
 * this layer is added to. If the Layer is frozen, no painter items are updated, but
 * only a new background image is created capturing the items before.<p>
 * 
 * It contains a list of Painter objects (these objects connect screen information
 * to a specific Paintable Object).<p>
 */
public class Layer {
    
    /**
     * Fixed-capacity slot array, kept compact: live painters occupy indices 0..n-1 and the first
     * null ends the list, so every loop stops there.
     */
    private Painter[] painter;	
    /**
     * the screen object
     */
    protected Screen scr;  	
    /**
     * Shared by all XPainters of this layer; paint re-targets it to a fresh clipped Graphics
     * before each XPainter draws.
     */
    protected XGraphics xg = null;
    /**
     * when true, the layer will be drawn to the screen
     */
    protected boolean visible = true;
    /**
     * when set false, freeze is deactivated<p>
     * when set true, freeze is allowed
     */
    public boolean allowFreeze = true;
    /**
     * after Freeze, painting paints the background image & ignores the painter list
     */
    protected boolean frozen = false;    
    /**
     * Non-null only while frozen; unfreeze stops it before dropping it.
     */
    private Freezer freezer = null;
    /**
     * this is the transparent color used to create a mask freezing the layer
     */
    private Color Transparent_Color = Color.magenta;
    /**
     * background image used during frozen state
     */
    protected Image frozen_img;
    /**
     * set when the whole layer area needs repainting (hide, show, delete); cleared by paint
     */
    private boolean dirty = false;    


    /**
     * Both accessors dereference scr, so a layer built with a null screen fails here.
     */
    protected ImageObserver getObserver() {return scr.getObserver();}
    protected Rectangle getMaxRect() {return scr.getScreenDim();} 
    
    /**
     * Unfreeze will release the frozen resources & let the Layer paint its painter list again.
     */
    public void unfreeze() {
    	// Stop the filter before the image it works on is released.
    	if(freezer != null) {freezer.stop();}
    	frozen = false; 
    	freezer = null;
    	frozen_img = null;
    }

    /**
     * constructor<p>
     * @param sc the screen object
     * @param maxObjects the maximum nb of painter elets contained in a layer
     */
    public Layer(Screen sc, int maxObjects) {
        scr = sc;
        xg = null;
        painter = new Painter[maxObjects];
    }

    /**
     * Paints itself if r intersects its contents.<p>
     * This function is called by the Screen object
     * during a paint_all
     * @param img the offscreen image
     * @param r The region of interest; 
     */
    protected void paint(Image img, Rectangle r) {
        // Cleared even when the call returns early for a null rectangle or a hidden layer, so a
        // hide() still produces exactly one full-area repaint request.
        this.dirty = false;
        Rectangle ro;
        if (r == null) return; // empty rectangle
        if (!visible) return;
        // If allowFreeze is turned off after freezing, the painter list is painted again although
        // frozen_img is still held.
        if ((frozen) && (allowFreeze)) {
            Graphics g = img.getGraphics();
            g.clipRect(r.x, r.y, r.width, r.height);
            g.drawImage(frozen_img, 0, 0, scr.getObserver());
            g.dispose();
        } else {
            // Paint in slot order, so later slots draw over earlier ones within the layer.
            for (int i = 0; (i < painter.length) && (painter[i] != null); i++) {
                if (painter[i].visible) {
                    ro = painter[i].getRect();                
                    // A painter with no target and no recorded position has no area and is
                    // skipped.
                    if (ro == null) continue;
                    if (r.intersects(ro)) {
                        ro = r.intersection(ro);
                        // A new Graphics per painter, so one painter's clip cannot narrow the next
                        // one's.
                        Graphics g = img.getGraphics();
                        g.clipRect(ro.x, ro.y, ro.width, ro.height);
                        // XPainters draw through xg, so it must point at this clipped Graphics
                        // before each call.
                        if (xg != null) xg.setGraphics(g);
                        if (painter[i] instanceof XPainter) {
                            ((XPainter)painter[i]).paint(xg);			
                        } else
                            painter[i].paint(g);
                        g.dispose();
                    }
                }
            }	
        }
    }
		
    /**
     * adds a new item to the list
     * @param obj the item to be added (either Painter, XPaintable or Paintable)
     * @return the new Painter
     */
    public Painter add(Object obj) {
        int i;
        // Find the first free slot; compactness means it is also the end of the list.
        for (i = 0; (i < painter.length) && (painter[i] != null); i++);
        // Full layer: the object is not added and null is returned.
        if (i >= painter.length) return null;
        if (obj instanceof Painter)  {
            painter[i] = (Painter) obj;
            painter[i].setLayer(this);
            painter[i].makeDirty();
            return painter[i];
        }
        // XPaintable is tested before Paintable; an object implementing both gets an XPainter.
        if (obj instanceof XPaintable)  {
            // XPainters need a shared XGraphics, created lazily on the first XPaintable added.
            if (xg == null) newXGraphics();
            painter[i] = new XPainter((XPaintable)obj);
            painter[i].setLayer(this);
            painter[i].makeDirty();
            return painter[i];
        }
        if (obj instanceof Paintable) {
            painter[i] = new Painter((Paintable)obj);
            painter[i].setLayer(this);
            painter[i].makeDirty();
            return painter[i];
        }
        // An object of none of the three kinds is ignored and null is returned.
        return null;
    }
	
    public XPainter add(XPaintable obj, XProperties prop) {
        // The cast fails with ClassCastException if obj also matches Painter, since add then
        // returns it unchanged.
        XPainter p = (XPainter) add(obj);
        if (p != null) p.layout = prop;
        return p; 
    }

    /**
     * hides an object<p>
     * returns true if the object was visible
     * else returns false
     */
    public boolean hide(Object obj) {
        Painter p = find(obj);
        if (p != null) return p.hide();
        return false;
    }	

    /**
     * hides itself<p>
     * returns true if the layer was visible
     * else returns false
     */
    public boolean hide() {
        // Only the flag changes; dirty makes getRect report the whole screen so the vacated area
        // is redrawn.
        boolean v = visible;
        visible = false;
        this.dirty = true;
        return v;
    }	

    /**
     * sets the mask color for freeze
     */
    public void setTransparentColor(Color col) {
        this.Transparent_Color = col;
    }

    /**
     * determines if a layer contains a specific object<p>
     */
    public boolean contains(Object obj) {
        // Matches a painter itself or its target, by reference identity as find does.
        if (find(obj) == null) return false;
        return true;
    }

    /**
     * If freeze is allowed (allowFreeze = true), it copies the contents of the layer 
     * to the backgrounds image (frozen=true).<p> 
     * While freezed, painting this layer does not consider the painter list & instead is painting
     * the background image.
     * Repainting, etc. has no influence on the background image, even not when objects of the layer
     * have been modified.
     */
    public void freeze() {
        Rectangle r;
        // Drop any previous frozen image before capturing a new one.
        if (frozen) unfreeze();
        if (!allowFreeze) return;
        r = scr.getScreenDim();
        frozen_img = scr.getNewOffscreen();
        Graphics g = frozen_img.getGraphics();
        // Fill with the mask colour first, so pixels no painter touches stay that colour and can
        // be made transparent.
        g.setColor(Transparent_Color);
        g.fillRect(0, 0, r.width, r.height);
        // frozen is still false here, so paint draws the live painter list into the image instead
        // of the old frozen image.
        paint(frozen_img, r);
        // Frozen is not set to true here; the layer only paints frozen_img once something sets
        // frozen.
        freezer = new Freezer(0);
        freezer.startFilter(this, Transparent_Color);
    }

    protected Component getComponent() {return scr.getComponent();}
    public void setXGraphics(XGraphics xgg) {xg = xgg;}
    public XGraphics getXGraphics() {return xg;}

    /**
     * shows an object<p>
     * returns true if the object was visible before
     * else returns false
     */
    public boolean show(Object obj) {
        Painter p = find(obj);
        if (p != null) return p.show();
        return false;
    }

    /**
     * shows itself<p>
     * returns true if the layer was visible before
     * else returns false
     */
    public boolean show() {
        boolean v = visible;
        visible = true;
        this.dirty = true;
        return v;
    }

    /**
     * deletes an item from the list
     * @returns the deleted object
     */
    public Painter delete(Object obj) {
        int i = 0;
        Painter pnt = null;
        // Same matching rules as find; the loop stops at the first match, leaving i one past it.
        while ((i < painter.length) && (painter[i] != null) && (pnt == null)) {
            if (painter[i] == obj) pnt = painter[i];
            if (painter[i].target == obj) pnt = painter[i];
            if ((painter[i] instanceof XPainter) && (((XPainter)painter[i]).xtarget == obj)) pnt = painter[i];
            i++;
        }
        if (pnt == null) return null;
        // Re-checks that the match sits at i-1, the slot the loop just advanced past.
        if (painter[i - 1] != pnt) return null;
        painter[i-1] = null;
        // Shift the following painters down one slot to keep the array compact.
        while ((i < painter.length) && (painter[i] != null)) {
            painter[i-1] = painter[i];
            painter[i] = null;
            i++;
        } // while
        // The removed painter's old area must be cleared, so the whole layer is marked for
        // repaint.
        this.dirty = true;
        return pnt;
    }
    
    /**
     * Returns the item by painter-item or paintable item.
     * @returns the found item
     */
    public Painter find(Object obj) {
        Painter found = null;
        int i = 0;
        // A painter matches if it is obj itself, its Paintable target is obj, or, for an XPainter,
        // its xtarget is obj.
        while ((i < painter.length) && (painter[i] != null) && (found == null)) {
            if (painter[i] == obj) found = painter[i];
            if (painter[i].target == obj) found = painter[i];
            if ((painter[i] instanceof XPainter) && (((XPainter)painter[i]).xtarget == obj)) found = painter[i];
            if (found != null) break;
            i++;
        } // while
        return found;
    }
    
    /**
     * creates an new xGraphics corresponding to the clipping rectangle
     * @param r the new clipping rectangle
     * @return the created xGraphics object
     */
    public XGraphics newXGraphics(XRectangle r) {
        // Without a screen no XGraphics is made, and the previous xg is kept.
        if (scr == null) return null;
        // Both variants draw into the screen's displayed offscreen image at full screen size; r
        // only sets the clipping area.
        if (r != null) this.xg = new XGraphics(scr.getOffGraphics(), scr.getScreenDim(), r);
        else this.xg = new XGraphics(scr.getOffGraphics(), scr.getScreenDim());
        return xg;
    }

    /**
     * creates an new xGraphics
     * @return the created xGraphics object
     */
    public XGraphics newXGraphics() {return newXGraphics(null);}

    /**
     * returns the update area of this layer
     * @return the layer update area as object Rectangle
     */
    protected Rectangle getRect() {
        // After hide, show or delete the whole screen is reported, whatever the painters say.
        if (dirty) return scr.getScreenDim();
        if (!visible) return null;
        Rectangle r = null;
        Rectangle ro;
        int i = 0;
        while ((i < painter.length) && (painter[i] != null)) {
            // Calling dirty() on a visible painter also latches the target's dirty state into the
            // painter.
            if ((painter[i].visible) && (painter[i].dirty())) {
                ro = painter[i].getRect();
                // A first null rectangle is replaced by the next non-null one; the result is null
                // only when no dirty painter has an area.
                if (r == null) r = ro; // first rectangle becomes the joined rectangle
                else if (ro != null) 
                    r = r.union(ro); 			
            }
            i++;
        }		
        return r;
    }
	
}
