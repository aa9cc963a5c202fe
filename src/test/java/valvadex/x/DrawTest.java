package valvadex.x;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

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

	static BufferedImage image(Color bg) {
		Rectangle d = scr.getScreenDim();
		BufferedImage img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(bg);
		g.fillRect(0, 0, d.width, d.height);
		return img;
	}

	static int at(BufferedImage img, XGraphics xg, double x, double y) {
		Point p = xg.getPoint(new XPoint(x, y));
		return img.getRGB(p.x, p.y) & 0xffffff;
	}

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
		assertEquals(0x0000ff, at(img, xg, 120, 80));
		assertEquals(0xffffff, at(img, xg, 0, 60));

		// zoomed onto the square's corner, twice as large
		xg.zoomSym(new XRectangle(-60, -60, 75, 75));
		XRectangle w = xg.getXRect();
		assertTrue(w.inside(new XPoint(-60, -60)) && w.inside(new XPoint(15, 15)));
		img = image(Color.white);
		l.paint(img, scr.getScreenDim());
		assertEquals(0x00ff00, at(img, xg, -30, -30));
		assertEquals(0xffffff, at(img, xg, -50, -50));
		Point corner = xg.getPoint(new XPoint(-40, -40));
		Point centre = xg.getPoint(new XPoint(0, 0));
		assertTrue(centre.x - corner.x >= 2 * 40 * 0.9);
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
		assertEquals(0x0000ff, at(img, xg, 100, 100));
		l.unfreeze();
		img = image(Color.blue);
		l.paint(img, scr.getScreenDim());
		assertEquals(0x0000ff, at(img, xg, 0, 0));
	}
}
