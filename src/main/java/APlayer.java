import valvadex.lang.OProtocol;
import valvadex.x.Layer;
import valvadex.x.Screen;
import valvadex.x.XPainter;
import valvadex.x.XPoint;
import valvadex.x.XPolygon;
import valvadex.x.XProperties;

import java.awt.Color;

/**
 * Animation thread that steps through the protocol filled by vis() and draws each step with four
 * painters; it waits between plays, and the calling thread controls it through the stop and close
 * flags.
 */
class APlayer extends Thread {   

//
// object definitions 
// 

	// Screen, layer, protocol
 	public Screen scr;	// needed to refresh the screen 
 	public Layer layer;	// the layer to use
 	public OProtocol protocol;  

	// the polygon, point and visibility-polygon (needed l.e. for changing)   	
	public XPolygon pol; 
	public XPolygon vis;
	public XPoint p; 
	
	// pause-time for automatic mode	
	public long pause_time = 1000; 

	// private flags	
	private boolean close; 	// ends the thread loop
	private boolean stop; 	// stops the animation (only thread)
	private boolean playing; // is thread playing
	private volatile boolean thread_started;	// thread has started (open() spins on it)

  	// XPainters and the properties to use   	 	 	
	private XPainter todo;
	private XPainter done;
	private XPainter akt;
	private XPainter ray;
	private XProperties layout_todo;
	private XProperties layout_done;
	private XProperties layout_akt;	
	private XProperties layout_ray;		

	// applet
	public VIP applet;
	
	// LookSwitch
	private boolean replayLook=false;

// --------------------------------------------------
//	close
// --------------------------------------------------

/**
 *	Ends the animator-object
 */ 
 
	public void close()
	{
		// Both flags must be set before waking the thread, so the play loop ends and the outer
		// loop exits instead of waiting again.
		close = true;
		stop = true;
		// An idle thread is blocked in wait() and would never see the close flag without this
		// notify.
		if (!playing) startPlay();
		waitToStop();
		layer.delete(ray);
		layer.delete(todo);
		layer.delete(done);
		layer.delete(akt);		
		clear();		
	}  	
	
  	
// --------------------------------------------------
//	Wakes up the waiting thread
// --------------------------------------------------

	private synchronized void startPlay() 
	{		
		// The caller must hold the monitor to call notify, so this is synchronized; only a thread
		// waiting in run() is woken.
		notify();
	}

// --------------------------------------------------
//	changeLook
// --------------------------------------------------

/** 
 * 	change the look of the applet
 *	paramater false/true switches back/forth
 */
	 	
	private void changeLook(boolean repl)
	{
		// The replayLook flag makes each switch happen only once, so repeated display() calls
		// don't redraw the applet look each time.
		if (repl) {
			if ((applet!=null) && (!replayLook)) {
				applet.replayLook();
				replayLook=true;
			}
		}
		else {
			if ((applet!=null) && (replayLook)) {
				applet.normalLook();
				replayLook=false;
			}
		}
		// check protocol
		if (protocol.isFirstStep()) applet.ButtonState(VIP.REC_START);
		else {
			// open() also uses REC_OFF when there is at most one step.
			if (protocol.isLastStep()) applet.ButtonState(VIP.REC_END);	
			else applet.ButtonState(VIP.REC_PLAY);
		}
	}

// --------------------------------------------------
//	Starts the animator-object	
// --------------------------------------------------

	public void open()
	{
   		// Fills the protocol with the steps of the visibility computation; this must come before
   		// firstStep() and the length check.
   		vis.vis(pol,p,protocol);	 		
		protocol.firstStep();
		if (protocol.length()<=1) applet.ButtonState(VIP.REC_OFF);
		else applet.ButtonState(VIP.REC_START);	 				
		stop = false;
		close = false;
		// Start is called only once per object; a second open() would throw
		// IllegalThreadStateException from Thread.start.
		super.start();
		while (!thread_started) Thread.yield();
	}

// --------------------------------------------------
//	Constructor
// --------------------------------------------------
	
/**
 *	Constructs the animator-object
 *	@param s	The screen to use for refreshing
 *	@param l	The layer to use
 *	@param pol	The polygon to show
 *	@param p	The point to test the visibility from
 *	@param vis	The visibility-polygon (sideeffect: the points of it are changed!)
 */

	public APlayer(Screen s, Layer l, XPolygon pol, XPoint p, XPolygon vis)
	{
		// setup all							
		this.scr=s;
		this.layer = l; 
		this.pol=pol;
		this.p=p;
		this.vis=vis;
		
		// create protocol
		protocol = new OProtocol();
		
		// create all XPainter
		layout_todo = new XProperties(); 
		layout_todo.put("xsegment_color",Color.black);	
		layout_todo.put("xpoint_color",Color.darkGray);	
		layout_todo.put("xpoint_size",new Integer(9));		
		layout_todo.put("xpoint_shape",new Integer(1));
		layout_done = new XProperties(); 
		layout_done.put("xsegment_color",Color.green);	
		layout_done.put("xpoint_color",Color.green);
		layout_done.put("xpoint_size",new Integer(9));		
		layout_done.put("xpoint_shape",new Integer(1));			
		layout_akt = new XProperties(); 
		layout_akt.put("xsegment_color",Color.red);		
		layout_akt.put("xpoint_color",Color.red);		
		layout_akt.put("xpoint_size",new Integer(9));	
		layout_akt.put("xpoint_shape",new Integer(1));
		layout_ray = new XProperties(); 
		layout_ray.put("xray_color",Color.yellow);		
		layout_ray.put("xpoint_color",Color.yellow);		
		layout_ray.put("xpoint_size",new Integer(9));	
		layout_ray.put("xpoint_shape",new Integer(0));
		todo = new XPainter(null,layout_todo);
		done = new XPainter(null,layout_done);
		akt = new XPainter(null,layout_akt);
		ray = new XPainter(null,layout_ray);
		
		l.add(ray);
		l.add(todo);
		l.add(done);
		l.add(akt);

		// flags
		close = false;
		stop = false;
		playing = false;
		thread_started=false;
		
		// Thread daemon status
		try { setDaemon(true); } catch (SecurityException e) {} 		
   	}

// --------------------------------------------------
//	first
// --------------------------------------------------

/** 
 *	Moves to the first Step in the protocol and draws it!
 *	A running animation continues from there
 */
	
	public void first()
	{
		// Pausing first keeps the thread from stepping the protocol while it is reset; play() then
		// resumes from the first step.
		if (playing) {
			pause(); protocol.firstStep(); play(); 
		}
		else {
			protocol.firstStep();		
			display();
		}
	}

// --------------------------------------------------
//	play
// --------------------------------------------------

/** 
 * 	Plays the animation beginning at actual step
 */
 			
	public void play()
	{		
		if (!playing) {
			// Resets the stop flag through the monitor before waking the thread, so a pause that
			// is still set doesn't end the new play at once.
			waitToStop();
			startPlay();
		} 
	}

// --------------------------------------------------
//	last
// --------------------------------------------------

/**
 * 	Moves to the last step in the protocol and shows it
 *	A running animation is paused!
 */

	public void last()
	{
		if (playing) {
			pause(); 
			protocol.lastStep();
		} 
		else protocol.lastStep();		
		display();
	}

// --------------------------------------------------
//	next
// --------------------------------------------------

/**
 * 	Runs one step forward in thr protocol and shows it
 *	A running animation is paused!
 */
		
	public void next()
	{
		if (playing) pause();
		if (!protocol.isLastStep()) {
			protocol.nextStep();	
			display();
		}
	}

// --------------------------------------------------
//	waitToStop
// --------------------------------------------------

/**
 * 	Just waits that the thread is stopped
  */
  
	private synchronized void waitToStop()	
	{
		// Taking the monitor blocks until run() is in wait() or sleep(), because run holds the
		// lock for the whole play loop; the flag is cleared after that.
		stop = false;	
	}

// --------------------------------------------------
//	pause
// --------------------------------------------------

/**
 * 	Pauses the animation
  */
  
	public void pause()
	{
		// The play loop checks stop only after its sleep, so the animation can run one more step
		// before it halts.
		stop = true;
		waitToStop();	
	}

// --------------------------------------------------
//	clear
// --------------------------------------------------

/**
 *	Clears the polygon
 */

	public void clear()
	{
		// Painters are changed only after a pending refresh has finished, so a frame is never
		// drawn from half-changed objects.
		scr.waitForFinishRefresh();
		todo.setObject(null);
		done.setObject(null);
		akt.setObject(null);
		ray.setObject(null);	
		if (applet!=null) applet.setPlayButton(false);	
		changeLook(false);
		scr.paint();
		applet.showStatus("");
	}

// --------------------------------------------------
//	run
// --------------------------------------------------

	public synchronized void run()
	{  		
		thread_started = true;
		// Start-up handshake: open() spins until this flag is set; notifyAll here wakes no one and
		// only prepares the loop.
		setPriority(Thread.MIN_PRIORITY);
		try {
			notifyAll();
			while (!close) {				
				playing = false; 
				wait();

				// A stop set while the thread was idle is dropped here, so each play starts fresh.
				stop = false;				
				playing = true;
								
				if (!close) {
					// The loop ends after the last step has been shown, not as soon as it is reached.
					boolean shown_last;
					do {
						display();

						// sleep
						Thread.sleep(pause_time);
						
						shown_last = protocol.isLastStep();
						if (!stop && !shown_last) 
							protocol.nextStep();

					} while (!stop && !shown_last);
					// Only a play that runs to the end rewinds and clears; a paused play stays on
					// its current step.
					if (!stop) {
						protocol.firstStep();
						clear();
					}
				}
			}
		} catch (InterruptedException e) {/* finish */}		
   	}

// --------------------------------------------------
//	display
// --------------------------------------------------

	public void display()
	{
		String s=protocol.getName();

		changeLook(true);			
		scr.waitForFinishRefresh();
		// Bugbuster:
		// get entries from protocol in bugbuster 
		// order.
		// order: vis/cur/new/done/ray		
		boolean visible = ((Boolean)protocol.getObject(0)).booleanValue();
		todo.setObject(protocol.getObject(1));
		done.setObject(protocol.getObject(3));
		akt.setObject(protocol.getObject(2));
		ray.setObject(protocol.getObject(4));
		// The colors are put into the shared property objects, so the refresh below draws with
		// them.
		if (visible) {		// segment visible
			layout_akt.put("xpoint_color",Color.yellow);
			layout_akt.put("xsegment_color",Color.yellow);
 		}
		else {
			layout_akt.put("xpoint_color",Color.blue);
			layout_akt.put("xsegment_color",Color.blue);
		}
		// set ray color for the specials
		if (s.equals("Right Turn Outside") || 
			s.equals("Left Turn Outside")) {
			layout_ray.put("xray_color",Color.yellow);
			layout_ray.put("xpoint_color",Color.yellow);
		}
		if (s.equals("Segment unvisible")) {
			layout_ray.put("xray_color",Color.blue);
			layout_ray.put("xpoint_color",Color.blue);
		}
		if (s.equals("Enter Shadow")) {
			layout_ray.put("xray_color",Color.black);
			layout_ray.put("xpoint_color",Color.black);
		}
		scr.refresh();
		applet.showStatus("Step: "+s);
	}

// --------------------------------------------------
//	prev
// --------------------------------------------------

/** 
 * 	Runs one step back in the protocol and shows it
 *	A running animation is paused!
 */
 
	public void prev()
	{
		if (playing) pause();
		if (!protocol.isFirstStep()) {
			protocol.prevStep();	
			display();
		}
	}

}

// eof
