/*
 * Runs two window programs and watches them from outside. Homeanimation runs inside an AppletHost
 * and is sampled by screen capture. Form1 runs through Application.run on its own thread, is found
 * among the open frames, and is closed by a posted WINDOW_DESTROY event.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.ms.wfc.app.Application;

/**
 * Homeanimation through the applet host stand-in, and Form1 through the WFC stand-in.
 */
public class ProgramsTest {

	/** where the sun strip's colour shows inside the sun's destination, as x,y,w,h of its bounds */
	static String sunBounds(Robot robot, Rectangle dest) {
		BufferedImage img = robot.createScreenCapture(dest);
		// Returns the corners x1,y1,x2,y2, relative to dest, of the pixels whose red exceeds blue
		// by more than 80. Yellow 0xffff00 gives 255 - 0 = 255 and counts; grey and white give 0
		// and do not. If no pixel counts, the start values stay, giving "100,100,-1,-1" for a 100
		// by 100 dest.
		int x1 = dest.width, y1 = dest.height, x2 = -1, y2 = -1;
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++) {
				int c = img.getRGB(x, y);
				// the placeholder sun is yellow: much more red than blue
				if (((c >> 16) & 0xff) - (c & 0xff) > 80) {
					x1 = Math.min(x1, x); y1 = Math.min(y1, y);
					x2 = Math.max(x2, x); y2 = Math.max(y2, y);
				}
			}
		return x1 + "," + y1 + "," + x2 + "," + y2;
	}

	@Test
	public void homeanimationsStripsMoveOnAsTimePasses() throws Exception {
		Homeanimation h = new Homeanimation();
		AppletHost host = new AppletHost(h, AppletHost.toURL("web"));
		host.begin(640, 300);
		try {
			Robot robot = new Robot();
			Thread.sleep(1000);
			Point o = h.scr.getLocationOnScreen();
			// the sun jitters inside (500,20,100,100), each frame 800 ms
			Rectangle dest = new Rectangle(o.x + 500, o.y + 20, 100, 100);
			Set<String> seen = new HashSet<>();
			for (int i = 0; i < 8; i++) {
				seen.add(sunBounds(robot, dest));
				Thread.sleep(450);
			}
			// The sun must show in every sample, and at least two different bounds among eight
			// samples 450 ms apart mean it moved.
			assertFalse(seen.contains(dest.width + "," + dest.height + ",-1,-1"));
			assertTrue(seen.toString(), seen.size() >= 2);
			assertTrue(h.Haus.isAlive() && h.Lupinho.isAlive() && h.Home.isAlive() && h.Sonne.isAlive());
		} finally {
			host.dispose();
		}
	}

	@Test
	public void form1OpensItsWindowAndClosesAgain() throws Exception {
		// Application.run blocks until the form is closed, so it gets its own thread, which join
		// waits for below.
		Thread run = new Thread(() -> Application.run(new Form1()));
		run.start();
		Frame[] form = new Frame[1];
		// Polls up to 100 times, 50 ms apart, so about 5 s, for a showing frame titled Form1.
		for (int i = 0; i < 100 && form[0] == null; i++) {
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && "Form1".equals(f.getTitle())) form[0] = f;
			Thread.sleep(50);
		}
		assertNotNull(form[0]);
		assertEquals(300, form[0].getWidth());
		assertEquals(300, form[0].getHeight());
		EventQueue.invokeAndWait(() -> form[0].postEvent(new Event(form[0], Event.WINDOW_DESTROY, null)));
		run.join(5000);
		assertFalse(run.isAlive());
		assertFalse(form[0].isDisplayable());
	}
}
