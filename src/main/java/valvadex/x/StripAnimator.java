package valvadex.x;

import valvadex.lang.OList;
import valvadex.lang.OListItem;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.util.StringTokenizer;

/**
 * Animates a picture strip: the strip holds the frames side by side, each
 * frame_width wide, and a list of frames says which frame is shown, for how
 * long and where. A thread of its own steps through the list and makes the
 * animator dirty at each change, so that the Screen's refresh draws it.
 */
public class StripAnimator extends Thread implements Paintable {

    /**
     * when set, the frame list starts again after its last frame
     */
    public boolean playloop = false;

    private Image strip;
    private Rectangle stripsize;
    private int frame_width;
    private Rectangle dest;
    /**
     * the frames, each an int[] of time in ms, frame number, x and y offset
     */
    private OList frames = new OList();
    private int[] current = null;
    private boolean dirty = true;
    private Screen scr = null;

    /**
     * @param img the picture strip
     * @param size its size
     * @param fwidth the width of one frame
     */
    public StripAnimator(Image img, Rectangle size, int fwidth) {
        super("StripAnimator");
        strip = img;
        stripsize = new Rectangle(size.x, size.y, size.width, size.height);
        frame_width = fwidth;
        dest = new Rectangle(0, 0, fwidth, size.height);
        // A daemon thread does not keep the JVM running.
        setDaemon(true);
    }

    /**
     * sets the rectangle the frames are drawn in
     */
    public void setDest(Rectangle r) {
        dest = new Rectangle(r.x, r.y, r.width, r.height);
        dirty = true;
    }

    public void addFrame(int time, int frame) {
        addFrame(time, frame, 0, 0);
    }

    /**
     * adds a frame, shown time ms, moved by dx, dy inside the destination
     */
    public void addFrame(int time, int frame, int dx, int dy) {
        int[] f = {time, frame, dx, dy};
        frames.push(f);
        // The first frame added is shown until run moves on.
        if (current == null) current = f;
    }

    /**
     * adds the frames of a string "time,frame|frame|...", e.g. "200,3| 0 | 1",
     * each shown for that time
     */
    public void parseFrameString(String s) {
        StringTokenizer t = new StringTokenizer(s, ",|");
        // The first token is the time and every later one a frame: "200,3| 0 | 1" gives frames 3,
        // 0 and 1 at 200 ms each. An empty string throws NoSuchElementException, and a non-number
        // throws NumberFormatException.
        int time = Integer.parseInt(t.nextToken().trim());
        while (t.hasMoreTokens()) addFrame(time, Integer.parseInt(t.nextToken().trim()));
    }

    /**
     * starts the animation on the given screen
     */
    public void start(Screen s) {
        scr = s;
        // This is Thread.start, so a second start(Screen) throws IllegalThreadStateException.
        start();
    }

    public void run() {
        try {
            do {
                for (OListItem i = frames.getFirstItem(); i != null; i = i.getNext()) {
                    int[] f = (int[]) i.getObject();
                    // Compared by reference. The first frame is already current, so the first pass
                    // refreshes only from the second frame on.
                    if (f != current) {
                        current = f;
                        dirty = true;
                        if (scr != null) scr.refresh();
                    }
                    // Thread.sleep rejects a negative time with IllegalArgumentException, which
                    // ends the thread.
                    sleep(f[0]);
                }
            } while (playloop);
        } catch (InterruptedException e) {/* finish */}
    }

    /**
     * draws the current frame of the strip at the destination
     */
    public void paint(Graphics g, ImageObserver observ) {
        // Cleared before drawing, so a change that run makes during paint stays marked.
        dirty = false;
        if (current == null) return;
        int x = dest.x + current[2];
        int y = dest.y + current[3];
        // A copy, so the clip does not stay on the caller's g.
        Graphics gf = g.create();
        gf.clipRect(x, y, frame_width, stripsize.height);
        // The strip moves left by frame * frame_width: frame 3 of 20 pixel frames draws the strip
        // from x - 60.
        gf.drawImage(strip, x - current[1] * frame_width, y, observ);
        gf.dispose();
    }

    public boolean dirty() {
        return dirty;
    }

    public Rectangle getRect(Rectangle maxRect) {
        return new Rectangle(dest.x, dest.y, dest.width, dest.height);
    }
}
