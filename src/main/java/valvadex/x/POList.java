package valvadex.x;

import valvadex.lang.Clone;
import valvadex.lang.OList;
import valvadex.lang.OListItem;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/**
 * POList = A List of Paintable objects.<p>
 * This class is very useful for players like
 * games, where a character is composed of several 'sprite'
 * objects, whereas this objects should be handled like a
 * single Paintable object.
 */
public class POList extends OList implements Paintable {
    
    /**
     * cleared by paint, set by dirty() when one of the contained objects is dirty
     */
    public boolean dirty = true;
    
    /**
     * POList, constructor<p>
     * creates an empty Paintable List.
     */
    public POList() {
        super();
    }

    /**
     * paints itself by executing the paint method of all
     * paintable objects in this list
     */
    public void paint(Graphics g, ImageObserver observ) {
        // Cleared before painting, so a change made by a child during its paint is still reported
        // afterwards.
        dirty = false;
        for (OListItem i = this.getFirstItem(); i != null; i = i.getNext()) {
            if (i.getObject() instanceof Paintable) ((Paintable) i.getObject()).paint(g, observ);
        }
    }

    /**
     * returns information, if this object needs repainting or not
     */
    public boolean dirty() {
        // Stops at the first dirty child; the flag stays true until the next paint, so later calls
        // return at once.
        for (OListItem i = this.getFirstItem(); (i != null) && (!dirty); i = i.getNext()) {
            if (i.getObject() instanceof Paintable) {
                // Not Paintable items are skipped, as in paint and getRect.
                dirty = dirty || ((Paintable) i.getObject()).dirty();
            }
        }
        return dirty;
    }

    /**
     * Clones itself (copy constructor)<p>
     * If the object contains
     * Clone items, these will be cloned, too. 
     */
    public Object clone() {
        
        POList L = new POList();
        Object obj;
        OListItem i;
        OListItem j;
        // Items implementing Clone are deep-copied; others are shared by reference with the copy.
        for (i = this.getFirstItem(); i != null; i = i.getNext()) {
            obj = i.getObject();
            // The null check is redundant with instanceof but keeps nulls going to the plain push
            // branch.
            if ((obj != null) && (obj instanceof Clone))
                j = L.push(((Clone) obj).clone());
            else
                j = L.push(obj);
            // Item names and marks are carried over, so the copy keeps the same labels and marks
            // as the original.
            if (i.getName() != null) j.setName(i.getName());
            j.setMark(i.getMark());
        }    	
        return L;	  
    }
    
/**
 * returns the size of the object based on its start position<p>
 * This, in conjunction with the paint-method defines completely 
 * the the look and size of the object.
 * @param maxRect The rectangle, of the size of the clipping rectangle.
 * In most cases, the paintable object inter-depends with the x/y arguments 
 * of the position[] property.
 * In this cases, the max Rect of the clipping rectangle is important
 * to 'resolve' these inter-dependencies (e.g. a layout depending on window size).
 */
    public Rectangle getRect(Rectangle maxRect) {
        OListItem i = this.getFirstItem();
        Rectangle r = null;
        Rectangle ro;
        // The union covers only Paintable items; e.g. (0,0,10,10) and (20,5,5,5) give (0,0,25,15).
        while ((i != null)) {
            if (i.getObject() instanceof Paintable) {
                ro = ((Paintable) i.getObject()).getRect(maxRect);
                if (r == null)
                    r = ro; // first rectangle becomes the joined rectangle
                else 
                    if (ro != null) r = r.union(ro); 				
            }
            i = i.getNext();
        }	
        return r;		
    }
		
}
