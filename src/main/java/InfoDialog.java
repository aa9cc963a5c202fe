/*
 * Shows a modal "Info" dialog with an image on the left, a fixed multi-line text on the right and
 * a centred Ok button below. The image and its size come from the caller, and pressing Ok only
 * hides the dialog.
 */
import valvadex.awt.ImageBox;
import valvadex.awt.ModalDialog;
import valvadex.awt.MultiLineLabel;

import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Panel;

// --------------------------------------------------
//	infodialog
// --------------------------------------------------

class InfoDialog extends ModalDialog {

	// ok button
	public Button ok;
	// and label
	public MultiLineLabel label;
	// image
	public ImageBox img;

// --------------------------------------------------
//	Constructor
// --------------------------------------------------

	public InfoDialog(Image img,int w, int h)	
	{
		super("Info");

		this.img = new ImageBox(img,w,h);		
		// The box is made 10 pixels wider and taller than the image, so a 100x80 image gets a
		// 110x90 box with a margin around it.
		this.img.resize(w+10,h+10);
		
		ok = new Button("Ok");

		String Msg = "VIP - Version 3.0, January 1997\n" +
              "=======================================\n" +
              " \n" +
              "Written in Java for\n" + 
              " \n" +
              "Sample College, Department of Computing\n" + 
              " \n" +			  
			  "by\n" + 
		      " \n" + 
			  "Jane Doe\n" + 
			  "[jane.doe@mail.example]";
	
		label = new MultiLineLabel(Msg,20,30);						

		Panel p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.CENTER,15,15));
		p.add(ok);

		add("West",this.img);
		add("East",label);
		add("South",p);
	
		resize(420,270);		
	}

	/**
	 * Returns true only for the Ok button, which marks the event as handled. Any other event
	 * returns false, so it is passed on.
	 */
	public boolean action(Event e, Object arg)	
	{
		if (e.target == ok) {
			hide();
			return true;
		}
		return false;
	}		
}
