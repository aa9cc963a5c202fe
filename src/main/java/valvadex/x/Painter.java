package valvadex.x;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * a Painter represents a painter, painting a Paintable object
 * onto a Layer.
 */
public class Painter {
    
    /**
     * if value == true, the painter is painting, else ignored
     */
    public boolean visible = true;
    /**
     * the Paintable to be painted
     */
    public Paintable target;

    /**
     * the layer the item is painted on
     */
    protected Layer layer;
    /**
     * Area covered by the last paint; unioned into later repaint rectangles so the old image is
     * erased when the target moves.
     */
    protected Rectangle position = null;    
    protected boolean dirty; 


    /**
     * returns the area to repaint: the current target area joined with
     * the last painted position while visible, else the last painted position
     */
    protected Rectangle getRect() {
        // A painter whose target was removed still reports its last area so that area can be
        // cleared.
        if (target == null) {
            if (position != null) 
                return new Rectangle(position.x, position.y, position.width, position.height);
            return null;
        }
        // Before the first paint there is no last position, so the current area is used for both.
        if (position == null)
            position = target.getRect(layer.getMaxRect());

        Rectangle r;
        // Visible: old and new areas together; e.g. (0,0,10,10) moved to (5,0,10,10) gives
        // (0,0,15,10).
        if (visible) {
            r = target.getRect(layer.getMaxRect());
            if ((position != null) && (r != null)) r = r.union(position);
        } else {
            // Hidden: only the old area needs redrawing, none if the target reported no area.
            r = (position == null) ? null : new Rectangle(position.x, position.y, position.width, position.height);
        }
        return r;
    }


    /**
     *Painter, constructor<p>
     *Creates a Painter without a Paintable object
     *and does not connect to a specific layer object.
     */
    protected Painter() {
        layer = null;
        target = null;
    }

    /**
     *Painter, constructor<p>
     *Creates a Painter for a specific Paintable object
     *but does not connect to a specific layer object.
     */
    public Painter(Paintable obj) {
        layer = null;
        target = obj;
    }

    /**
     * Paints the object.
     * @param g The Graphics to draw to.
     */
    protected void paint(Graphics g) {
        // Cleared first, so a hidden or target-less painter also stops reporting dirty.
        dirty = false;
        if (!visible) return;
        if (target == null)  return;
        // Records where the target was drawn, for erasing on the next update.
        position = target.getRect(layer.getMaxRect());
        target.paint(g, layer.getObserver());
    }

    /**
     * Hides the object.<p>
     * @returns true if it was visible, else false.
     */
    public boolean hide(){
        boolean v;
        v = visible;
        if (visible) {
            visible = false;
            dirty = true;
        }
        return v;
    }

    public void makeDirty() {
        dirty = true;
    }
    
    /**
     * Shows the object.<p>
     * @returns true if it was visible before, else false.
     */
    public boolean show(){
        boolean v;
        v = visible;
        if (!visible) {
            visible = true;
            dirty = true;
        }
        return v;
    }

	protected void setLayer(Layer l) {layer = l;}
    /**
     * The latch keeps the painter dirty until its next paint, even if the target's flag is reset
     * meanwhile.
     */
    protected boolean dirty() {
        if (target == null)return false;
        if (visible)
            return dirty = dirty || target.dirty();
        return dirty;
    }    
    
    /**
     * sets a new object (very helpful to replace a bad undo object by a new one, under use of all the linking done before)<p>
     * Both the new and old object should be the same but can differ in the order of items.<p><b>
     * This method should be very carefully used, since it leaves the position variable untouched
     * without checking against the new object!!! </b>
     * @returns The Paintable previously referenced.
     */
    public synchronized Paintable setObject(Paintable ob) {
        // Swaps only the target; position and dirty are left as they were.
        Paintable t;
        t = target;
        target = ob;
        return t;
    }
}
