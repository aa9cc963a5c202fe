/*
 * Reads pixels back at the screen points XGraphics maps world coordinates to, to check colours,
 * zooming and freezing. One test paints a polygon while another thread keeps rebuilding it, and
 * two test the Screen's paint thread. The first three tests share one frame and screen, set up
 * once before all tests. The two thread tests build their own through screenWith and stop and
 * dispose them in finally.
 */
package valvadex.x;

import static org.junit.Assert.*;
import static valvadex.awt.DialogTest.waitFor;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * X objects drawn through a Layer of a shown Screen into an image.
 */
public class DrawTest {

	static Frame frame;
	static Screen scr;

	@BeforeClass
	public static void showScreen() {
		frame = new Frame("DrawTest");
		frame.resize(300, 300);
		scr = new Screen(frame, 4);
		frame.add("Center", scr);
		frame.show();
		frame.validate();
		scr.init();
	}

	@AfterClass
	public static void close() {
		frame.dispose();
	}

	/**
	 * A canvas of the screen's size filled with bg, so any pixel that no object covers reads back
	 * as bg.
	 */
	static BufferedImage image(Color bg) {
		Rectangle d = scr.getScreenDim();
		BufferedImage img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(bg);
		g.fillRect(0, 0, d.width, d.height);
		return img;
	}

	/**
	 * Maps the world point through xg to a pixel and masks off the alpha byte, so the result
	 * compares directly with plain 0xRRGGBB values.
	 */
	static int at(BufferedImage img, XGraphics xg, double x, double y) {
		Point p = xg.getPoint(new XPoint(x, y));
		return img.getRGB(p.x, p.y) & 0xffffff;
	}

	/**
	 * A closed 80 by 80 square centred on the world origin.
	 */
	static XPolygon square() {
		XPolygon pol = new XPolygon();
		pol.add(-40, -40);
		pol.add(40, -40);
		pol.add(40, 40);
		pol.add(-40, 40);
		pol.closed = true;
		return pol;
	}

	@Test
	public void polygonPointAndRayLandWhereTheMappingPutsThem() {
		Layer l = new Layer(scr, 4);
		XProperties layout = new XProperties();
		layout.put("xpolygon_fillcolor", Color.green);
		layout.put("xpoint_color", Color.red);
		layout.put("xray_color", Color.blue);
		// With vertex points off, the samples hit only fill, point and ray colours.
		layout.put("xpolygon_drawpoints", false);
		l.add(square(), layout);
		l.add(new XPoint(60, 0), layout);
		l.add(new XRay(new XPoint(0, 80), 0, XRay.RIGHT), layout);
		XGraphics xg = l.getXGraphics();
		// by default the world's origin is in the middle, at scale 1
		assertEquals(new Point(scr.getScreenDim().width / 2, scr.getScreenDim().height / 2), xg.getPoint(new XPoint(0, 0)));

		BufferedImage img = image(Color.white);
		l.paint(img, scr.getScreenDim());
		assertEquals(0x00ff00, at(img, xg, 0, 0));
		assertEquals(0xff0000, at(img, xg, 60, 0));
		// The ray runs right from (0, 80) along y = 80, so (120, 80) lies on it.
		assertEquals(0x0000ff, at(img, xg, 120, 80));
		// (0, 60) lies between the square's edge at y = 40 and the ray at y = 80, so it keeps the
		// background.
		assertEquals(0xffffff, at(img, xg, 0, 60));

		// zoomed onto the square's corner, twice as large
		xg.zoomSym(new XRectangle(-60, -60, 75, 75));
		// Only coverage is checked: the visible world rectangle must contain both requested
		// corners, not equal them.
		XRectangle w = xg.getXRect();
		assertTrue(w.inside(new XPoint(-60, -60)) && w.inside(new XPoint(15, 15)));
		img = image(Color.white);
		l.paint(img, scr.getScreenDim());
		assertEquals(0x00ff00, at(img, xg, -30, -30));
		assertEquals(0xffffff, at(img, xg, -50, -50));
		Point corner = xg.getPoint(new XPoint(-40, -40));
		Point centre = xg.getPoint(new XPoint(0, 0));
		// The half-width of 40 world units must now span at least 72 pixels: twice 40, less ten
		// percent for rounding.
		assertTrue(centre.x - corner.x >= 2 * 40 * 0.9);
		// getRect uses the same mapping as getPoint, so the rectangle's left edge lands on the
		// corner's x.
		assertEquals(xg.getRect(new XRectangle(-40, -40, 80, 80)).x, corner.x);
	}

	@Test
	public void freezeKeepsThePaintersPixelsAndShowsWhatLiesBelow() {
		Layer l = new Layer(scr, 4);
		XProperties layout = new XProperties();
		layout.put("xpolygon_fillcolor", Color.green);
		XPolygon pol = square();
		l.add(pol, layout);
		XGraphics xg = l.getXGraphics();
		l.freeze();
		// changes after the freeze are not drawn
		pol.clear();
		BufferedImage img = image(Color.blue);
		l.paint(img, scr.getScreenDim());
		assertEquals(0x00ff00, at(img, xg, 0, 0));
		// Outside the square the frozen pixels let the blue background through.
		assertEquals(0x0000ff, at(img, xg, 100, 100));
		l.unfreeze();
		img = image(Color.blue);
		l.paint(img, scr.getScreenDim());
		// Once unfrozen, paint draws the cleared polygon, which covers nothing, so the centre
		// shows blue.
		assertEquals(0x0000ff, at(img, xg, 0, 0));
	}

	@Test
	public void aPolygonThatAnotherThreadReplacesIsPaintedWhole() throws Exception {
		// as CalcAndPaint computes the visibility polygon and Open copies a scene while the screen paints
		XPolygon room = square(), vis = new XPolygon();
		BufferedImage img = image(Color.white);
		XGraphics xg = new XGraphics(img.getGraphics(), scr.getScreenDim());
		XProperties layout = new XProperties();
		// Anything the painter throws is kept here, since an exception on another thread would not
		// fail the test; it is checked once the painter has ended.
		Throwable[] failed = new Throwable[1];
		Thread painter = new Thread(() -> {
			try {
				// The painter runs for about one second, and the main loop below ends when it
				// does.
				for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end;) {
					vis.getRect(null);
					vis.paint(xg, layout);
				}
			} catch (Throwable e) {
				failed[0] = e;
			}
		});
		painter.start();
		while (painter.isAlive()) {
			// vis, clear and copy keep rewriting the vertices that getRect and paint read on the
			// other thread.
			vis.vis(room, new XPoint(10, 10));
			vis.clear();
			vis.copy(room);
		}
		assertNull(failed[0]);
	}

	/** always dirty; counts its paints, each taking ms */
	static class Slow implements Paintable {
		/**
		 * volatile lets waitFor on the test thread see counts written by the paint thread; started
		 * rises before the sleep and paints after it, so started ahead of paints means a paint is
		 * in progress.
		 */
		volatile int started, paints;
		final long ms;
		Slow(long ms) { this.ms = ms; }
		public void paint(Graphics g, ImageObserver o) {
			started++;
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {}
			paints++;
		}
		/**
		 * Being always dirty, it is painted again on every cycle.
		 */
		public boolean dirty() { return true; }
		public Rectangle getRect(Rectangle max) { return new Rectangle(0, 0, 10, 10); }
	}

	/** a shown screen of its own, with a layer holding target */
	static Screen screenWith(Frame f, Paintable target) {
		// The screen is shown, validated and initialised as in showScreen before the layer holding
		// target is added to it.
		f.resize(100, 100);
		Screen s = new Screen(f, 1);
		f.add("Center", s);
		f.show();
		f.validate();
		s.init();
		Layer l = new Layer(s, 1);
		l.add(target);
		s.addLayer(l);
		return s;
	}

	/**
	 * Counts live threads named "Painting Screen"; Thread.getAllStackTraces lists only live
	 * threads.
	 */
	static int paintThreads() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("Painting Screen")) n++;
		return n;
	}

	@Test
	public void aSynchronousScreenRepaintsOnWhenAPaintTakesTheWholeInterval() throws Exception {
		Frame f = new Frame();
		Slow slow = new Slow(60);
		Screen s = screenWith(f, slow);
		try {
			// Each 60 ms paint overruns the 50 ms interval; six paints show the repaints keep
			// coming rather than stopping after the first.
			s.synchronousRepaint(50);
			s.paint();
			waitFor("periodic repaints", () -> slow.paints >= 6);
		} finally {
			s.stop();
			f.dispose();
		}
	}

	@Test
	public void stopLetsTheFrameFinishAndStartRunsOnePaintThread() throws Exception {
		Frame f = new Frame();
		Slow slow = new Slow(300);
		Screen s = screenWith(f, slow);
		try {
			// The shared screen and other screens may own paint threads too, so counts are
			// compared with this baseline.
			int threads = paintThreads();
			// the constructor has started the paint thread
			s.start();
			assertEquals(threads, paintThreads());
			s.paint();
			waitFor("painting", () -> slow.started == 1);
			// Switching thread repaint off during the 300 ms paint lets that paint finish; after
			// it, the count drops one below the baseline.
			s.setThreadRepaint(false);
			waitFor("frame finished", () -> slow.paints == 1);
			waitFor("thread ended", () -> paintThreads() == threads - 1);
			// Switching it back on and painting brings the count back to the baseline and yields a
			// second complete paint.
			s.setThreadRepaint(true);
			s.paint();
			waitFor("painting again", () -> slow.paints == 2);
			assertEquals(threads, paintThreads());
		} finally {
			s.stop();
			f.dispose();
		}
	}
}
