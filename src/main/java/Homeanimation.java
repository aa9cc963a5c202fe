import valvadex.x.Layer;
import valvadex.x.Screen;
import valvadex.x.StripAnimator;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.util.Random;

/**
 *	Show home as animated gif!
 *
 */

public class Homeanimation extends Applet {

	public Screen scr;
	public Layer l;

	// Animators	
	public StripAnimator Sonne;	
	public StripAnimator Lupinho;
	public StripAnimator Haus;
	public StripAnimator Home;
	
	// Images	
	public Image img_Sonne;
	public Image img_Lupinho;
	public Image img_Haus;
	public Image img_Home;
	public Image Background;
	
	
// --------------------------------------------------
//	stop
// --------------------------------------------------

/**
 *	This method stops the applet (nothing to do)
 *	@hidden 
 */
	 	
	public void stop() {}


// --------------------------------------------------
//	paint
// --------------------------------------------------

/**
 *	This method paints the applet
 *	@hidden
 *	@param	g The graphics context to use
 */
	 	
	public void paint(Graphics g)
	{    
		scr.paint();			 
	}
  		

// --------------------------------------------------
//	destroy
// --------------------------------------------------

/**
 *	This method frees all allocated resources
 *	!! Never call this method by yourself !!
 *	@hidden
 */

	public void destroy()
	{
	
	}
  

// --------------------------------------------------
//	start
// --------------------------------------------------

/**
 *	This method starts the applet!
 *	It draws the background of the screen
 *	@hidden
 */

	public void start()
	{		
		// draw
		scr.init();
		scr.clearBackground(new Color(0,0,128));
		// The background image is tiled in 100 by 100 cells over the dark blue fill.
		scr.tileBackground(Background,new Rectangle(0,0,100,100)); 
		scr.paint();
	}


// --------------------------------------------------
// init
// --------------------------------------------------

/**
 *	This method initialize data needed
 *	!! Never call this method by yourself !!
 *	@hidden
 */

	public void init()
	{		
		// setup layout lmanager
		setLayout(new BorderLayout());		
		Rectangle size;
						
  		// create the screen
  		scr = new Screen(this,4);
		// add canvas to window
		add("Center",scr);
   		// form the layer
   		l = new Layer(scr,10);
   		scr.addLayer(l); 

		// Get all Images and wait till completion
		// Transparent only use on top								
		img_Sonne = getImage(getDocumentBase(),"images/Sonnen.gif");
       	img_Haus = getImage(getDocumentBase(),"images/Haus.gif");        
		img_Lupinho = getImage(getDocumentBase(),"images/Lupinho.gif");
		img_Home = getImage(getDocumentBase(),"images/Home.gif");
		Background = getImage(getDocumentBase(),"images/Background.jpg");
				
        MediaTracker tracker = new MediaTracker(this);  
  		tracker.addImage(img_Sonne,0);
		tracker.addImage(img_Haus,1);
        tracker.addImage(img_Lupinho,2);
        tracker.addImage(img_Home,3);
		// Background shares tracker ID 3 with the Home image; waitForAll waits for every ID
		// anyway.
		tracker.addImage(Background,3);
		try { tracker.waitForAll(); } catch(InterruptedException e) {};		

		// Sonne

		size = new Rectangle(img_Sonne.getWidth(this),img_Sonne.getHeight(this));
		Sonne = new StripAnimator(img_Sonne,size,71);
		Sonne.playloop = true;		
		// Anfangsposition
		Sonne.setDest(new Rectangle(500,20,100,100));
		// put in a lot of randomized sun entries
		Random r = new Random();
		for (int i=0;i<20;i++) {
			// Each round adds frames 0 to 4, each shown for 800 ms with an offset of 0 to 29
			// pixels in both directions, so the sun jitters.
			Sonne.addFrame(800,0,(int)(30.0F*r.nextFloat()),(int)(30.0F*r.nextFloat()));
			Sonne.addFrame(800,1,(int)(30.0F*r.nextFloat()),(int)(30.0F*r.nextFloat()));
			Sonne.addFrame(800,2,(int)(30.0F*r.nextFloat()),(int)(30.0F*r.nextFloat()));
			Sonne.addFrame(800,3,(int)(30.0F*r.nextFloat()),(int)(30.0F*r.nextFloat()));
			Sonne.addFrame(800,4,(int)(30.0F*r.nextFloat()),(int)(30.0F*r.nextFloat()));						
		}

		// Haus
		
		size.resize(img_Haus.getWidth(this),img_Haus.getHeight(this));
		// stripanimator
		Haus = new StripAnimator(img_Haus,size,190);
		Haus.playloop = true;
		
		// Anfangsposition
		Haus.setDest(new Rectangle(200,50,190,200));

		// The string holds the frame time first and then the frame order, separated by bars.
		Haus.parseFrameString("200,3| 0 | 1 | 2 | 1 | 0 | 3 | 4 | 5 | 4");

		// Lupinho 

		size.resize(img_Lupinho.getWidth(this),img_Lupinho.getHeight(this));		
		// stripanimator		
		Lupinho = new StripAnimator(img_Lupinho,size,240);
		Lupinho.playloop = true;				
		// Anfangsposition
		Lupinho.setDest(new Rectangle(0,0,240,100));
		// put in a lot of randomized frames!
		int lastframe = -1;
		int lf = -1;
		for (int i=0;i<20;i++) {
			while (lf == lastframe) lf = (int)(12.0F*r.nextFloat());
			lastframe = lf;
			Lupinho.addFrame(900,lf);											
		}
		
		// Home 

		size.resize(img_Home.getWidth(this),img_Home.getHeight(this));		
		// stripanimator
		Home = new StripAnimator(img_Home,size,187);
		Home.playloop = true;
		
		// Anfangsposition
		Home.setDest(new Rectangle(410,180,187,70));

		Home.parseFrameString("50,0|1|2|3|4|5|3|5|1|2|0|4|1|5|3|2|0|1|4|0|2|3|2|3|1|5|0");
		
		// add animators
		l.add(Sonne);
		l.add(Haus);
		l.add(Lupinho);
		l.add(Home);
												
		// start refreshing
		scr.synchronousRepaint(50);
		// paint the animation
		scr.paint();

		// ok Start animation (if possible...)		
        try {
       	 	Sonne.start(scr);        	     	 	
        	Haus.start(scr);        
        	Lupinho.start(scr);               
        	Home.start(scr);
		} catch (IllegalThreadStateException e) {}		
	}
}

// eof
