/*
 * Starts one VIP applet in an AppletHost for the whole class and drives it with java.awt.Events
 * posted on the event thread. The tests run in name order and build on each other's state: test2
 * enters the L that test3 expects on screen, test4 enters it again and places the view point,
 * test5 moves a vertex, and test6 replays the result. By name, test7 runs before test8. Actions
 * that open a modal dialog run in invokeLater tasks, so the test thread can find the dialog with
 * showing and close it.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static valvadex.awt.DialogTest.find;
import static valvadex.awt.DialogTest.showing;
import static valvadex.awt.DialogTest.waitFor;

import valvadex.x.XPoint;
import valvadex.x.XPolygon;
import valvadex.x.XRectangle;

/**
 * VIP started through the applet host stand-in, driven by java.awt.Events posted to its screen
 * and symbol bar the way AWT delivers them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VIPTest {

	static VIP vip;
	static AppletHost host;

	/** the L-shape seen from (75,-75) hides its upper arm behind the corner (-50,-50) */
	static final double[] L_SHAPE = {-100, -100, 100, -100, 100, -50, -50, -50, -50, 100, -100, 100};

	@BeforeClass
	public static void startVIP() throws Exception {
		vip = new VIP();
		host = new AppletHost(vip, AppletHost.toURL("web"));
		host.begin(640, 480);
		// screenPoint needs vip.xg, so the class waits until it is set and the screen shows.
		waitFor("screen shown", () -> vip.scr.isShowing() && vip.xg != null);
	}

	static void post(Component target, int id, int x, int y, int modifiers) throws Exception {
		onEventThread(() -> target.postEvent(new Event(target, System.currentTimeMillis(), id, x, y, 0, modifiers)));
	}

	static void onEventThread(Runnable r) throws Exception {
		// invokeAndWait cannot be called on the event thread, so callers already there, such as
		// enterPolygon inside invokeLater, run directly.
		if (EventQueue.isDispatchThread()) r.run();
		else EventQueue.invokeAndWait(r);
	}

	static Point screenPoint(double x, double y) {
		return vip.xg.getPoint(new XPoint(x, y));
	}

	static void click(double x, double y, int modifiers) throws Exception {
		Point s = screenPoint(x, y);
		post(vip.scr, Event.MOUSE_MOVE, s.x, s.y, 0);
		post(vip.scr, Event.MOUSE_DOWN, s.x, s.y, modifiers);
		post(vip.scr, Event.MOUSE_UP, s.x, s.y, modifiers);
	}

	static void drag(double x1, double y1, double x2, double y2, int steps) throws Exception {
		Point a = screenPoint(x1, y1), b = screenPoint(x2, y2);
		post(vip.scr, Event.MOUSE_DOWN, a.x, a.y, 0);
		// Each step adds i/steps of the screen distance, multiplying before the integer division.
		// For a.x = 100, b.x = 200 and 4 steps, the drags go to 125, 150, 175 and 200, so the last
		// drag lands on b.
		for (int i = 1; i <= steps; i++)
			post(vip.scr, Event.MOUSE_DRAG, a.x + (b.x - a.x) * i / steps, a.y + (b.y - a.y) * i / steps, 0);
		post(vip.scr, Event.MOUSE_UP, b.x, b.y, 0);
	}

	/**
	 * what the symbol bar delivers for a click on button nr; on/off buttons change first, and the
	 * mouse left the screen for the bar
	 */
	static void button(int nr, boolean on) throws Exception {
		post(vip.scr, Event.MOUSE_EXIT, 0, 0, 0);
		onEventThread(() -> {
			vip.symbolbar.press(nr, on);
			vip.symbolbar.deliverEvent(new Event(vip.symbolbar, Event.ACTION_EVENT, new Integer(nr)));
		});
	}

	/** counts the buttons drawn with the icon strip of the enabled buttons */
	static int enabledButtons() throws Exception {
		BufferedImage img = new BufferedImage(vip.symbolbar.size().width, vip.symbolbar.size().height, BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> vip.symbolbar.paint(img.getGraphics()));
		// Pixel (0,0) of symbols.gif is taken as the enabled icons' colour. Each run of exactly
		// that colour along the bar's middle row counts as one button, so a row E E g E gives 2.
		int enabledColor = toBuffered(vip.getImage(vip.getDocumentBase(), "images/symbols.gif")).getRGB(0, 0);
		int runs = 0;
		boolean in = false;
		int y = img.getHeight() / 2;
		for (int x = 0; x < img.getWidth(); x++) {
			boolean e = img.getRGB(x, y) == enabledColor;
			if (e && !in) runs++;
			in = e;
		}
		return runs;
	}

	static BufferedImage toBuffered(Image i) throws Exception {
		// The MediaTracker waits until the image has loaded, since getWidth and getHeight return
		// -1 before that.
		java.awt.MediaTracker t = new java.awt.MediaTracker(vip);
		t.addImage(i, 0);
		t.waitForAll();
		BufferedImage b = new BufferedImage(i.getWidth(null), i.getHeight(null), BufferedImage.TYPE_INT_RGB);
		b.getGraphics().drawImage(i, 0, 0, null);
		return b;
	}

	static void enterPolygon(double... xy) throws Exception {
		// New clears any earlier polygon, and each left click must add exactly one vertex. The
		// click with META_MASK, AWT's mark of the right button, closes the polygon.
		button(VIP.NEW, false);
		for (int i = 0; i < xy.length; i += 2) {
			click(xy[i], xy[i + 1], 0);
			assertEquals(i / 2 + 1, vip.pol.p.length);
		}
		click(0, 0, Event.META_MASK);
	}

	@Test
	public void test1StartsInPolygonEntryModeWithTheReplayDisabled() throws Exception {
		assertTrue(vip.input_line.enabled);
		assertFalse(vip.input_point.enabled);
		assertFalse(vip.pol.closed);
		assertEquals(2, vip.symbolbar.countSeparators());
		// New, Open, Open from server and About; Save, Zoom, Properties and the replay are off
		assertEquals(4, enabledButtons());
	}

	@Test
	public void test2ClicksAndARightClickBuildAndCloseAPolygon() throws Exception {
		enterPolygon(L_SHAPE);
		assertTrue(vip.pol.closed);
		assertTrue(vip.pol.p[3].equals(new XPoint(-50, -50)));
		assertTrue(vip.input_point.enabled);
		assertFalse(vip.input_line.enabled);
	}

	@Test
	public void test3APolygonWhoseEdgesCrossIsRefused() throws Exception {
		// New clears the polygon drawn in point mode from the screen
		Robot robot = new Robot();
		Point s = screenPoint(-75, 0), o = vip.scr.getLocationOnScreen();
		// 0x00a6a6 is the colour the test expects at (-75,0), inside the L left by test2.
		assertEquals(0x00a6a6, robot.getPixelColor(o.x + s.x, o.y + s.y).getRGB() & 0xffffff);
		button(VIP.NEW, false);
		waitFor("old polygon gone", () -> (robot.getPixelColor(o.x + s.x, o.y + s.y).getRGB() & 0xffffff) != 0x00a6a6);
		// The crossing edges make VIP show a modal "Fehler" box, which would block this thread, so
		// the entry runs later on the event thread. Checked exceptions are wrapped because a
		// Runnable cannot throw them.
		EventQueue.invokeLater(() -> {
			try {
				enterPolygon(-100, -100, 100, 100, 100, -100, -100, 100);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Dialog box = showing("Fehler");
		Button ok = find(box, Button.class, "Ok");
		EventQueue.invokeAndWait(() -> ok.postEvent(new Event(ok, Event.ACTION_EVENT, "Ok")));
		waitFor("entry starts again", () -> !box.isShowing() && vip.pol.p.length == 0 && vip.input_line.enabled);
		assertFalse(vip.input_point.enabled);
	}

	@Test
	public void test4DraggingTheViewPointIntoThePolygonShowsItsVisibility() throws Exception {
		enterPolygon(L_SHAPE);
		assertEquals(XPolygon.POINT_OUTSIDE, vip.pol.locate(vip.p));
		drag(vip.p.x, vip.p.y, 75, -75, 5);
		// Screen points are whole pixels, so the dragged point may end up to 2 units from the
		// target.
		assertTrue(vip.p.equals(new XPoint(75, -75)) || vip.p.distance(new XPoint(75, -75)) < 2);
		waitFor("visibility polygon", () -> vip.vis.p.length >= 5);
		// (0,-75) lies in the lower arm in plain sight of (75,-75). The sight line to (-75,50)
		// meets the edge x = -50 at y = -75 + 125 * 150/150... about 29, which lies between -50
		// and 100, so that point in the upper arm is hidden.
		assertEquals(XPolygon.POINT_INSIDE, vip.vis.locate(new XPoint(0, -75)));
		assertEquals(XPolygon.POINT_OUTSIDE, vip.vis.locate(new XPoint(-75, 50)));
		assertEquals(vip.layout_p.get("xpoint_incolor"), vip.layout_p.get("xpoint_color"));
		// Play, Step forward, End and Stop join Save, Save to server and Zoom
		assertEquals(11, enabledButtons());
	}

	@Test
	public void test5AVertexDragThatWouldCrossAnEdgeIsRefused() throws Exception {
		// Moving the inner corner to (-150,0) in one step would make its edge from (100,-50) cross
		// x = -100 at y = -10. That move is refused, so the vertex stays and the polygon stays
		// simple.
		drag(-50, -50, -150, 0, 1);
		assertTrue(vip.pol.p[3].equals(new XPoint(-50, -50)));
		assertTrue(vip.pol.simple());
		drag(-50, -50, -40, -40, 3);
		assertTrue(vip.pol.p[3].distance(new XPoint(-40, -40)) < 2);
		// Any answer but POINT_OUTSIDE passes, since (-45,-45) now lies close to the moved corner.
		waitFor("visibility follows", () -> vip.vis.locate(new XPoint(-45, -45)) != XPolygon.POINT_OUTSIDE);
	}

	@Test
	public void test6ReplayWalksTheProtocol() throws Exception {
		button(VIP.START, false);
		waitFor("first step", () -> host.status.getText().startsWith("Step: Initialization"));
		assertNotNull(vip.protocol);
		// Play shows every step, the last one too, and then rewinds
		vip.protocol.pause_time = 300;
		button(VIP.PLAY, true);
		waitFor("last step shown", () -> vip.protocol.protocol.isLastStep() && host.status.getText().startsWith("Step: "));
		waitFor("rewound", () -> vip.protocol.protocol.isFirstStep() && host.status.getText().trim().isEmpty());
		button(VIP.START, false);
		button(VIP.NEXT, false);
		waitFor("next step", () -> host.status.getText().startsWith("Step: ") && !host.status.getText().contains("Initialization"));
		button(VIP.END, false);
		assertTrue(vip.protocol.protocol.isLastStep());
		button(VIP.BACK, false);
		assertFalse(vip.protocol.protocol.isLastStep());
		button(VIP.STOP, false);
		waitFor("stopped", () -> host.status.getText().trim().isEmpty());
	}

	@Test
	public void test8AboutShowsTheInfoDialogUntilOk() throws Exception {
		EventQueue.invokeLater(() -> {
			try {
				button(VIP.HELP, false);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Dialog info = showing("Info");
		Button ok = find(info, Button.class, "Ok");
		EventQueue.invokeAndWait(() -> ok.postEvent(new Event(ok, Event.ACTION_EVENT, "Ok")));
		waitFor("closed", () -> !info.isShowing());
	}

	@Test
	public void test7AZoomDragChangesTheVisibleWorld() throws Exception {
		button(VIP.ZOOM, true);
		assertTrue(vip.zoom_rect.enabled);
		assertFalse(vip.input_point.enabled);
		drag(-100, -100, 0, 0, 4);
		XRectangle w = vip.xg.getXRect();
		assertTrue(w.inside(new XPoint(-50, -50)));
		assertFalse(w.inside(new XPoint(100, 100)));
		// The screen is not square, so only the shorter side of the visible world must match the
		// 100 by 100 drag, within 3 units. A left click then halves it to about 50, and a right
		// click brings it back to about 100.
		assertEquals(100, Math.min(w.width, w.height), 3);
		click(-50, -50, 0);
		assertEquals(50, Math.min(vip.xg.getXRect().width, vip.xg.getXRect().height), 2);
		click(-50, -50, Event.META_MASK);
		assertEquals(100, Math.min(vip.xg.getXRect().width, vip.xg.getXRect().height), 3);
		button(VIP.ZOOM, false);
		assertTrue(vip.input_point.enabled);
	}

	/** presses button nr and chooses file in the local file dialog, titled title, that it shows */
	static void chooseFile(int nr, String title, File file) throws Exception {
		// The file dialog is modal, so the button is pressed in an invokeLater task while this
		// thread waits for the dialog.
		EventQueue.invokeLater(() -> {
			try {
				button(nr, false);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		FileDialog fd = (FileDialog) showing(title);
		// the mouse leaves the screen for the dialog
		post(vip.scr, Event.MOUSE_EXIT, 0, 0, 0);
		EventQueue.invokeAndWait(() -> {
			fd.setDirectory(file.getParent() + File.separator);
			fd.setFile(file.getName());
		});
		// hide ends the modal show, so the button's action goes on with the directory and file set
		// above.
		fd.hide();
		// the action has ended when the event thread takes the next task
		onEventThread(() -> {});
	}

	static File sceneFile() throws Exception {
		File f = File.createTempFile("vip", ".scene");
		f.deleteOnExit();
		return f;
	}

	@Test
	public void test9AnOpenedSceneSetsTheReplayAndThePointsColour() throws Exception {
		enterPolygon(L_SHAPE);
		File outside = sceneFile(), inside = sceneFile();
		// (75,75) lies outside the L and (75,-75) inside its lower arm, so the two files hold the
		// same polygon with the view point on either side.
		drag(vip.p.x, vip.p.y, 75, 75, 5);
		chooseFile(VIP.SAVE, "Save scene", outside);
		drag(75, 75, 75, -75, 5);
		chooseFile(VIP.SAVE, "Save scene", inside);
		// the opened point is painted while VIP reads its state, so a few rounds
		for (int i = 0; i < 5; i++) {
			button(VIP.NEW, false);
			// After New, the four starting buttons are enabled. The inside scene enables 11, as in
			// test4; the outside scene enables 7 and gives the point xpoint_outcolor.
			assertEquals(4, enabledButtons());
			chooseFile(VIP.OPEN, "Open scene", inside);
			assertEquals(11, enabledButtons());
			chooseFile(VIP.OPEN, "Open scene", outside);
			assertEquals(7, enabledButtons());
			assertEquals(vip.layout_p.get("xpoint_outcolor"), vip.layout_p.get("xpoint_color"));
		}
		button(VIP.NEW, false);
		chooseFile(VIP.OPEN, "Open scene", inside);
		button(VIP.PLAY, true);
		waitFor("replay", () -> host.status.getText().startsWith("Step: "));
		button(VIP.STOP, false);
	}
}
