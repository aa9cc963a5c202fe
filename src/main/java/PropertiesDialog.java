/*
 * Builds a modal form of empty Choice boxes for polygon and visibility-polygon colours and for
 * point size and shape. They are laid out as label and control pairs in a two-column grid. The
 * boxes are public fields, and this class neither fills nor reads them. Ok and Cancel both just
 * hide the dialog.
 */
import valvadex.awt.ModalDialog;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;

// --------------------------------------------------
//	PropertiesDialog
// --------------------------------------------------
class PropertiesDialog extends ModalDialog {

	// ok/cancel buttons
	public Button ok;
	public Button cancel;

	// select boxes

        public Choice pol_fcol;
        public Choice pol_bcol;
        public Choice pol_pcol;
        public Choice pol_pbcol;
        public Choice vis_fcol;
        public Choice vis_bcol;
        public Choice vis_pcol;
        public Choice vis_pbcol;

	public Choice point_size;
	public Choice point_shape;

// --------------------------------------------------
//	Constructor
// --------------------------------------------------

	public PropertiesDialog()	
	{
		super("Properties");
		// Fourteen rows: three section headers, four colour rows for each polygon, two point rows
		// and the button row. Cells fill left to right, so the order of the add calls sets the
		// layout.
		this.setLayout(new GridLayout(14,2));
	
		ok = new Button("Ok");
		cancel = new Button("Cancel");
								
		// Polygon
		this.add(new Label("Polygon"));
		// The empty Canvas fills the right cell of a header row so the next label starts a new
		// row. Without it, every later pair would shift by one cell.
		this.add(new Canvas());         
    	pol_fcol = new Choice();
        this.add(new Label("Fillcolor:"));
    	this.add(pol_fcol);

        pol_bcol = new Choice();
        this.add(new Label("Bordercolor:"));
        this.add(pol_bcol);
        
        pol_pcol = new Choice();
        this.add(new Label("Pointcolor:"));
   		this.add(pol_pcol);
        
        pol_pbcol = new Choice();
        this.add(new Label("Pointbordercolor:"));
 	    this.add(pol_pbcol);       
        
    	// Visibility polygon    
	 	this.add(new Label("Visibility-Polygon"));
		this.add(new Canvas());                 
		    			  
    	vis_fcol = new Choice();
        this.add(new Label("Fillcolor:"));
    	this.add(vis_fcol);

        vis_bcol = new Choice();
        this.add(new Label("Bordercolor:"));
        this.add(vis_bcol);
        
        vis_pcol = new Choice();
        this.add(new Label("Pointcolor:"));
   		this.add(vis_pcol);
        
        vis_pbcol = new Choice();
        this.add(new Label("Pointbordercolor:"));
 	    this.add(vis_pbcol);       

	    // Points
	    this.add(new Label("Points"));
	    this.add(new Canvas());                 

		point_size = new Choice();
		this.add(new Label("Size:"));
		this.add(point_size);
		point_shape = new Choice();
		this.add(new Label("Shape:"));
		this.add(point_shape);
		
    	// Ok and Cancel share the last row.
    	this.add(ok);
		this.add(cancel);    	
    	   	        																						
		pack();
	}

	/**
	 * Both buttons do the same thing here, so a caller can't tell Ok from Cancel through this
	 * method. Other events return false and are not consumed.
	 */
	public boolean action(Event e, Object arg)	
	{
		if (e.target == ok) {
			hide();
			return true;
		}
		if (e.target == cancel) {
			hide();
			return true;
		}
		return false;
	}		
}

// eof
