import valvadex.x.Screen;
import valvadex.x.XPoint;
import valvadex.x.XPolygon;

/**
 * Background thread that recomputes the visibility polygon on request; all four public fields must
 * be set before start, or run() ends at once.
 */
class CalcAndPaint extends Thread {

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
		// A request sets contcalc under the lock that run() tests it under, so the loop runs once
		// more instead of waiting, and no request is lost.
		synchronized (this) { contcalc=true; notify(); }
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
					synchronized (this) {
						if (!contcalc) wait();
						contcalc = false;
					}
					// calc vis-polygon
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
