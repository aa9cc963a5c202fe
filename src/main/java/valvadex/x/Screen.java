package valvadex.x;

import valvadex.lang.OList;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/**
 * Screen provides a concept of writing / updating a
 * complete screen (the visible part of a component/canvas)
 * at once for graphical updates.<p>
 * The data members contain information about the layers to be drawn to the screen.
 * This methods are used to hide, show, delete, and create screen layers.<p>
 * Additionally, the screen object itself may be frozen, turned to another, new color 
 * (bgcolor), and a background image can be given.<p> 
 * To enable updating, it offers 3 off-screen images, one for work, 
 * one for drawing the new screen image, one to the
 * screen.<p> 
 * Basic functions: paint, update, freeze and unfreeze. These function are used in conjunction with layers 
 *
 */
public class Screen extends Canvas implements Runnable {
    
    
    /**
     * Replaced by the Screen itself at the end of the constructor; it is the observer and image
     * factory from then on.
     */
    private Component parent=null; // reference to the screens parent object
    private Graphics scr_gr; // saved screen graphics
    private Image off=null; // this image will be painted as the last action
    private Image offwork=null; // this image is used to compile the screen
    private Image backgrd=null; // this is the background image
    private Image frozen=null; // this avoids multiple paintings of the layers from fflayer on
    /**
     * Index of the first frozen layer; only layers below it are repainted over the frozen image.
     */
    private int fflayer=0;
    /**
     * This is the default background color of the screen object
     */
    public Color bgColor = Color.gray;
    /**
     * this, if set false, causes the screen to fill the background with bgColor
     */
    public boolean usebackgroundimage = true;
    private Rectangle size;
    private boolean threadRepaint = true;
    private boolean sync=false;  
    private boolean fullRepaint = true;
    private boolean enableRefresh = true;
    private boolean dirty = true;
    /**
     * Minimum milliseconds between paint cycles, used by run only when sync is set.
     */
    private long refresh = 50; // refresh interval in milliseconds used in synchronous mode
    private long minpainttime=0;
    private long maxpainttime=0;
    private boolean painting=false;
    private volatile Thread paintThread=null;
    private ScreenLock lock=null;    
    /**
     * the layers are numbered from 0 = foreground to maxlayers-1 = background
     */
    public Layer[] Layers;
    /**
     * the registered input handlers
     */
    private InputHandler[] input;
    /**
     * when set, if one of the input handlers has caught the event
     * the event will not be passed to the parent object
     */
    public boolean killHandledEvents=false;
    /**
     * true whenever handleEvent has handled an event
     */
    public boolean handledEvent=false;
    /**
     * stores every user-created event (mouse etc.).
     * this Olist can be modified directly
     */
    public OList Events;
		
		
    protected ImageObserver getObserver() {return parent;}

	/**
	 * Stops painting the screen
	 */
public void stop() {
    // The paint thread is not killed: it ends when it next wakes, after a whole frame, once it is
    // no longer the screen's paint thread.
    if (paintThread != null) {paintThread = null; lock.dontSleep();}
}

	/**
	 * Unfreezes the screen
	 */
public void unfreeze() {
    frozen = null;
}

public synchronized void synchronousRepaint(long millis) {
    refresh = millis;
    this.maxpainttime = 0;
    this.sync = true;
    // The paint thread waits on the ScreenLock, so it is woken there to begin the periodic refresh.
    lock.wakeUp();
}

/** Suspends the screen painting
 */
public void suspend() {
    if (paintThread != null) paintThread.suspend();
}

public Rectangle getScreenDim() {return new Rectangle(0,0, this.size.width, this.size.height);}

/**
 * Returns the shortest paint time measured so far, 0 before the first.
 */
public long getMinPainttime() {return minpainttime;}

public void addLayer(Layer l) {
    int i;
    // Uses the first empty slot; when all are taken the layer is silently not added.
    for (i=0; (i < Layers.length) && Layers[i] != null; i++);
    if (i <Layers.length) this.setLayer(i, l);
}

	/**
	 * returns the pointer to the Screen's parent object ("container")
	 */
protected Component getComponent() {return parent;} 

/**
 * copies the work image into the displayed offscreen image
 * (swaps both images when r is null)
 */
private void updateOffscreen(Rectangle r) {
    Image img;
    // Full update: swapping the two images avoids copying; the previous displayed image becomes
    // the next work image.
    if (r == null) { // full-screen update
        img = this.off; this.off = this.offwork; this.offwork = img;
    } else {
        Graphics g = this.off.getGraphics();
        // Partial update: only the clipped region is copied, leaving the rest of the displayed
        // image unchanged.
        g.clipRect(r.x, r.y, r.width, r.height);            
        g.drawImage(this.offwork, 0, 0, this.parent);
        g.dispose();
    }
}

/**
 * Is called from AWT to repaint parents 
 */    
public void update(Graphics g) {
    // In threaded mode AWT updates only copy the finished image; compiling the screen is the paint
    // thread's job.
    if (threadRepaint) {
        updateScreen(null);
    } else
        if (dirty) {
            if (fullRepaint) screen_paint(); 
            else screen_repaint();
        } else updateScreen(null);   
}

public synchronized void setThreadRepaint(boolean sw) {
    // No change means no new thread, so repeated calls never start a second paint thread.
    if (sw == this.threadRepaint) return;
    this.threadRepaint = sw;
    if (sw) this.start(); else stop();
}

/**
 * stops the screens. They don't refresh simply get dirty.
 */
public void collectRefreshs() {this.enableRefresh = false;}

/**
 * The lock is created once and reused across restarts. While a paint thread runs, no second one
 * is started.
 */
public void start() {
    this.threadRepaint = true;
    if (this.paintThread != null) return;
    this.paintThread = new Thread(this, "Painting Screen");
    this.paintThread.setDaemon(true);
    if (this.lock == null) {this.lock = new ScreenLock();}
    // A daemon thread, so it does not keep the JVM alive.
    this.paintThread.start();
}

/**
 * restarts the screens updating.
 */
public void doRefreshs() {this.enableRefresh = true; if (this.dirty) this.lock.dontSleep();}

/**
 * sets a new layer to a specific position
 * valid area is from 0 .. maxlayers-1
 */
public void setLayer(int i, Layer l) {
    if ((i >= Layers.length) || (i<0)) return;
    Layers[i] = l;
}

private void paintInputHandlers(Rectangle r) {
    Graphics scr = getScreenGraphics();
    Rectangle ri = null;
    if (scr == null) return;
    if (r != null) {
        // Clips a fresh copy of the screen Graphics; each handler then gets its own further
        // clipped copy.
        scr.clipRect(r.x, r.y, r.width, r.height);
    } else r = getScreenDim();
    // Handlers are drawn directly on the screen, above the finished offscreen image.
    for (int i=0; i < input.length && input[i] != null; i++) {
        ri = input[i].getRestoreRect();
        if ((input[i].enabled) && (ri != null) && (r.intersects(ri))) {
            Graphics g = scr.create();
            g.clipRect(ri.x, ri.y, ri.width, ri.height);
            input[i].paint(g);
            g.dispose();
        }
    }
    scr.dispose();
}


/**
 * removes the layer from a specific position
 * valid area is from 0 .. maxlayers-1
 */
public void removeLayer(int i) {
    if ((i >= Layers.length) || (i<0)) return;
    Layers[i] = null;
}

/**
 * Creates a new, empty background image of the screen's size.
 */
public synchronized void copyBackground() {
    // Fully replaces the background image with a new blank one; any drawn or tiled content is
    // lost.
    this.backgrd = parent.createImage(size.width, size.height);    
}

/**
 * Use this function to draw an image as background<p>
 * @param bg The image (as Image object) to use as background.
 * @param dest The destination rectangle to draw the background to.<p>
 * If the rectangle does not have the size of the image, it will be scaled.
 */
public void drawBackground(Image bg, Rectangle dest) {
    Graphics g = backgrd.getGraphics();
    g.drawImage(bg, dest.x, dest.y, dest.width, dest.height, this.parent);
}

/**
 * Use this function to tile an image as background<p>
 * If the rectangle have not the same size of the image, the image will be tiled in the rectangle given.
 * @param bg The image (as Image object) to use as background.
 * @param siz The size of the tiles.
 */
public void tileBackground(Image bg, Rectangle siz) {
    Graphics g = backgrd.getGraphics();
    // Tiles step by siz width and height from siz's corner; with a zero width or height the loop
    // never ends.
    for (int y = siz.y; y <= this.size.height; y+=siz.height) {
        for (int x = siz.x; x <= this.size.width; x+=siz.width) {
            g.drawImage(bg, x, y, this.parent);
        }
    }
}


/**
 * constructor
 */
public Screen(Component comp, int maxlayers) {
    super();
    this.parent = comp;
    Layers = new Layer[maxlayers];
    // Array elements already start null; the loop only restates it.
    for (int i=0; i < Layers.length;i++) Layers[i]=null;
    clearInputHandlers(10);
    this.Events = new OList();
    Dimension d = this.parent.size();
    size = new Rectangle(0, 0, d.width, d.height);
    // From here on images are created by this Canvas and it observes them.
    this.parent = this;// cos Screen inherits Canvas !!!
    // The paint thread starts here, but nothing is drawn until scr_gr is captured and init has
    // created the images.
    start();    
}

protected Image getNewOffscreen() {return parent.createImage(size.width, size.height);}

private void updateScreen(Rectangle r) {
    Graphics scr = this.getScreenGraphics();
    if (scr == null) return;
    // The clip limits the copy to the changed region.
    if (r != null) scr.clipRect(r.x, r.y, r.width, r.height);
    if (scr != null) scr.drawImage(off, 0, 0, parent);
    scr.dispose();
    paintInputHandlers(r);
}

private void paint(Rectangle r) {
    // Nothing is painted until init has created all three images.
    if ((backgrd == null || offwork == null) || (off == null)) return;
    Graphics oscr = offwork.getGraphics();
    if (frozen == null) { // if no 'freeze' was called : PAINT ALL
        // paint the background image:
        if (usebackgroundimage) oscr.drawImage(backgrd, 0, 0, parent);
        else {
            oscr.setColor(bgColor);
            // With the background image, the whole image is drawn; the colour fill covers only r.
            oscr.fillRect(r.x, r.y, r.width, r.height);
        }
        // Layers are painted from the last index down to 0, so index 0 ends up on top.
        for (int i=Layers.length-1; i>=0; i--) {
            if (Layers[i] != null) Layers[i].paint(offwork, r);
        }  
    } else {
        // The frozen image already holds the background and layers fflayer and above; only the
        // layers in front are repainted.
        oscr.drawImage(frozen, 0, 0, parent);
        for (int i=fflayer-1; i>=0; i--) {
            if (Layers[i] != null) Layers[i].paint(offwork, r);
        }  // for     
    }
    oscr.dispose();
    // Compile into offwork first, then copy to off and the screen, so no half-drawn frame is
    // shown.
    updateOffscreen(r);
    updateScreen(r);    
}

private Graphics getScreenGraphics() {
    // Each caller gets its own copy, so its clipping does not affect the saved Graphics.
    if (scr_gr != null) return scr_gr.create();
    return null;
}

public void paint() {
    this.dirty = true;
    this.fullRepaint = true;
    if (this.enableRefresh) {
        // In threaded mode the paint thread does the work; otherwise AWT is asked to call update.
        if (this.threadRepaint) this.lock.dontSleep();
        else this.repaint();
    }
}

/** 
 * Resumes the screen painting.
 */
public void resume() {
    if (paintThread != null) paintThread.resume();
}

public void paint(Graphics g) {
    // The first AWT Graphics is saved and used for all later direct screen drawing.
    if (scr_gr == null) this.scr_gr = g.create();
    if (this.threadRepaint) {
        updateScreen(null);
    } else
        if (this.dirty) {
            this.screen_paint();
        } else updateScreen(null);
}

/**
 * Sets a new InputHandler
 */
public void addInputHandler(InputHandler ip) {    
    int i;
    for (i=0; (i<this.input.length) && (input[i] != null); i++) {};
    if (i < this.input.length && ip != null) {
        this.input[i] = ip;
        ip.connect(this.Events);
    }
}

/**
 * Called to resize the canvas and corresponding screen<p>
 *
 */
public void resize(int w, int h) {
    super.resize(w, h);
    // Recreates the images at the new size; their old contents, including the background, are
    // lost.
    init();
}

public void resize(Dimension d) {resize(d.width, d.height);}

public long getMaxPainttime() {return maxpainttime;}


/**
 * Freezes the screen from Layer fl ... maxlayers-1
 * functions therefore removeLayer & freeze(layerpos) do _not_ work together
 */
public void freeze(int fl) {
    // The new image is compiled aside and set only when complete, so the paint thread never shows
    // it half drawn.
    Image img = getNewOffscreen(); // and dont use the 'offwork' image.
    // Negative indices are clamped to 0 and ones past the end to the layer count.
    if (fl >= 0) fflayer = fl; else fflayer = 0;
    if (fl > this.Layers.length) fflayer = this.Layers.length;
    Rectangle r = this.getScreenDim();
    Graphics oscr = img.getGraphics();
    // paint the background image:
    if (usebackgroundimage)  oscr.drawImage(backgrd, 0, 0, parent);
    else {
        oscr.setColor(bgColor);
        oscr.fillRect(0, 0, r.width, r.height);
    } // if
    // Layers fflayer and above are painted once into the frozen image; later changes to them are
    // not shown.
    for (int i=Layers.length-1; i >= fflayer; i--) {
        if (Layers[i] != null) Layers[i].paint(img, r);
    }
    frozen = img;
}
/**
 * paints the frozen layers again, e.g. after their XGraphics zoomed
 */
void refreeze() {
    if (frozen != null) freeze(fflayer);
}

/**
 * freezes the screen from the position of the given layer on
 */
public void freeze(Layer l) {
    int i=0;
    for (i=0; (i < Layers.length) && (Layers[i] != l); i++);
    if (i<Layers.length) freeze(i);
}

/**
 * creates a new set of input handlers.
 */
public void clearInputHandlers(int maxinp) {
    this.input = new InputHandler[maxinp];
    for (int i=0; i<maxinp; i++) this.input[i] = null;
}

/**
 * returns the screen dimension rectangle
 * @return screen dimension
 */
public Rectangle getScreenRect() {
    return new Rectangle(size.x, size.y, size.width, size.height);
}

/**
 * Causes the screen to refresh / recompile itself<p>
 * The function is a replacement for the native 'repaint'/'paint'/'update' set of methods.
 * Handles multithreading for the user and improves performance by re-painting only the necessary 
 * parts of the parent area.<p>
 * The update and repaint methods are called back by AWT itself. No override
 * of that methods is necessessary. In general, it is also not recommened to override
 * the update or paint method in any other way than calling the screen.update or screen.paint methods, getting
 * the parent's graphics, ... Otherwise, synchronisation between AWT and the screen update thread will be lost.
 *
 */
public void refresh() {
    this.dirty = true;
    if (this.enableRefresh) {
        if (this.threadRepaint) this.lock.dontSleep();
        else this.repaint();
    }
}


public void modalRefresh() {
    // A pending wake-up request is cleared first so the thread really reaches its sleep before
    // changes are published.
    this.lock.clearDontSleep();
    // dont interrupt  somebody who waiting in wait_for_finish_refresh
    if (!this.lock.sleeps()) this.lock.waitForSleeping();
    // ok ... broadcast changes by setting dirty flag
    this.dirty = true;
    // let refresh_thread do it
    // the screen might already be updated ...multithreading !!!
    this.lock.wakeUp();
    // and wait until the refresh is finished
    if (!this.lock.sleeps()) this.lock.waitForSleeping();    
}

public void run() {
    long painttime=0;
    long starttime=0;
    long i;
    Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
    while(true) {
        // Sleep only the remainder of the refresh interval after the last paint, and 1 ms when the
        // paint took the whole interval, since 0 waits until woken, as asynchronous mode does.
        i = refresh - painttime;
        if ( i > 0) {
            if (!this.sync) i=0;
        } else if (this.sync) i=1; else i=0;        
        this.lock.sleep(i);        
        // stop() has ended this thread's turn
        if (paintThread != Thread.currentThread()) return;
        starttime = System.currentTimeMillis();
        // A full repaint is done once after paint(); later cycles repaint only dirty areas.
        if (fullRepaint) screen_paint(); else screen_repaint();
        painttime = System.currentTimeMillis() - starttime;
        if (maxpainttime < painttime)  maxpainttime = painttime;
        // minpainttime starts at 0, which the first measured time replaces.
        if ((painttime>0) && ((minpainttime == 0) || (minpainttime > painttime))) minpainttime = painttime;
    }
}  

/**
 * screen init function
 * called at start & resize of the screen or component.<p>
 * If you use this package inside an applet, always include
 * a resize function and call this function.
 */
public void init() {
    Dimension d = parent.size();
    size = new Rectangle(0, 0, d.width, d.height);
    off = parent.createImage(size.width, size.height);
    offwork = parent.createImage(size.width, size.height);
    backgrd = parent.createImage(size.width, size.height);
}

/**
 * called when the screen must be completely transmitted
 * (normally, at paint)
 */
private void screen_paint() {
    Rectangle r;
    this.dirty = false;
    if (this.offwork == null) return;
    this.fullRepaint = false;
    r = this.getScreenDim();
    this.paint(r);
}

private void screen_repaint() {
    this.dirty = false;
    if (this.offwork == null) return;
    Rectangle r = this.getRect();
    if (r == null) return;
    this.paint(r);
}

/**
 * sets the repainting to asynchronous mode.
 */
public synchronized void asynchronousRepaint() {this.sync = false;}

/**
 * waits until a repaint was performed
 * called by the thread calling the refresh-function.
 */
public void waitForFinishRefresh() {
    this.lock.clearDontSleep();
    // if it's not sleeping, refresh has priority => wait.
    if (!this.lock.sleeps()) this.lock.waitForSleeping();
}

public void clearBackground(Color c) {
    Graphics g = this.backgrd.getGraphics();
    g.setColor(c);
    g.fillRect(0, 0, this.size.width, this.size.height);
}

	/**
	 * handles user input<p>
	 * the restore & paint functions of the input handler which handled the event are called
	 */
public boolean handleEvent(Event event) {
    Graphics g;    
    boolean success=false;
    Rectangle r;
    int i;
    // Enabled handlers are tried in order; the first one that handles the event stops the search.
    for (i=0; (i < input.length) && (input[i] != null) && (!success); i++) {
        if (input[i].enabled) { 
            input[i].setEvent(event);
            success = input[i].handleEvent(event);
        }
    }
    if (success) {
        // The loop advanced i past the handler that succeeded.
        i--;
        if (input[i].dirty()) { // repaint
            Graphics scr = this.getScreenGraphics();
            if (scr == null) return success;
             /* First restore the old background image */
            g = scr.create();            
            r = input[i].getRestoreRect();
            if (r != null) {
                g.clipRect(r.x, r.y, r.width, r.height);
                // Either the old area is restored from the displayed offscreen image, or the
                // handler restores it itself.
                if (input[i].needs_screenrefresh) g.drawImage(off, 0, 0, parent);
                else input[i].restore(g);
            }
            /* Second paint the new image */
            r = input[i].getPaintRect();
            if (r!= null) {
                scr.clipRect(r.x, r.y, r.width, r.height);
                input[i].paint(scr);
            } // if (r)
        } // if (dirty)
    }
    this.handledEvent = success;
    // The event is reported handled, so the parent does not see it, only when killHandledEvents is
    // set.
    return killHandledEvents && success;
}

public Graphics getOffGraphics() {
    if (off ==null) return null;
    return off.getGraphics();
}

private Rectangle getRect() {
    Rectangle r=null;
    Rectangle rl;
    int llayer = Layers.length;
    // While frozen, layers fflayer and beyond are in the frozen image and are not checked.
    if (frozen != null) llayer = fflayer;
    // check all layers - for repaint-area...
    // combine layer-rects to one rect
    for (int i=0; i < llayer; i++) {
        if (Layers[i] != null) {
            rl = Layers[i].getRect();
            if (rl != null)
                if (r == null) r = rl;
                else r = r.union(rl);
        }
    }
    
    // Rectangles shall not stick over the end of the screen
    if (r!= null) r = r.intersection(this.getScreenDim()); 
    return r;
}

}
