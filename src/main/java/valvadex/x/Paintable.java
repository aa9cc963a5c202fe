package valvadex.x;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/**
 * 'Paintable' defines an Object being capable to
 * draw itself in some specific way on the Screen.<p>
 * Paintable is for example used by Painter.
 * It defines the paint operation which is used to draw
 * the Object to the Screen.
 */
public interface Paintable {
    
    /**
     * the Paint() method, to draw the Object to the Screen
     * using the Java-2D-Graphics (AWT) functions.
     */
    public void paint(Graphics g, ImageObserver observ);

    /**
     * returns information over updates
     * @returns true if the object information is 'dirty', that means the Object
     * shall be repainted during screen updates
     */
    public boolean dirty();
    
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
    public Rectangle getRect(Rectangle maxRect);
}
