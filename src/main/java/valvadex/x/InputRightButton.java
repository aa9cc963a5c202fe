package valvadex.x;

import java.awt.Event;
import java.awt.Graphics;

/**
 * Yields an XEvent for each right click (a mouse press with Event.META_MASK).
 */
public class InputRightButton extends InputHandler {

    public InputRightButton() {
    }

    public boolean handleEvent(Event e) {
        if ((e.id != Event.MOUSE_DOWN) || ((e.modifiers & Event.META_MASK) == 0)) return false;
        // The XEvent's result is the AWT Event itself, with its screen coordinates.
        produce(e);
        return true;
    }

    /**
     * A right click draws nothing.
     */
    public void paint(Graphics g) {}
}
