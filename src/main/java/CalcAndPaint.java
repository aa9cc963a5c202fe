import valvadex.x.Screen;
import valvadex.x.XPoint;
import valvadex.x.XPolygon;

/**
 * Background thread that recomputes the visibility polygon on request; all four public fields must
 * be set before start, or run() ends at once.
 */
class CalcAndPaint extends Thread {

	private boolean calcing = false;
	private boolean contcalc = false;

	public XPolygon vis_polygon;
	public XPolygon org_polygon;
	public XPoint vis_point;
	public Screen scr;
	
	public CalcAndPaint()
	{
		super();
		setDaemon(true);
	}
	
	public CalcAndPaint(String nam)
	{
		super(nam);
		setDaemon(true);
	}
	
	public void docalc()
	{
		// A request that comes during a calculation sets contcalc, so the loop runs once more
		// instead of waiting.
		if (calcing) contcalc=true; else synchronized (this) { notify(); }
	}
	
	public void run()
	{
		if ((org_polygon != null) &&
			(vis_polygon != null) &&
			(vis_point != null) &&
			(scr != null)) {
			// The loop runs until the thread is interrupted.
			setPriority(Thread.NORM_PRIORITY);
			try {
				// we loop
				while (true) {
					// wait for calc
					calcing = false;
					if (!contcalc) {
						// If notify comes before this wait, a request can be lost.
						synchronized (this) { wait(); }
					}
					// calc vis-polygon
					contcalc = false;
					calcing = true;
					// only calc if the dirty-flag is set
					if (vis_point.dirty)
						vis_polygon.vis(org_polygon,vis_point);
					// refresh
					scr.refresh();
				}
			}
			catch (InterruptedException e) {/* finish */}
		}
	}	
}
