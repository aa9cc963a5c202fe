/*
 * Checks that what save writes, load reads back under each name it was added with, including a
 * mark set on a list item. It also checks that a cut-off file or a failed write is reported on
 * standard output rather than thrown, and that saving to an http URL sends a non-empty request
 * body. Every test writes into the folder the TemporaryFolder rule makes for it, so the same file
 * name can be reused.
 */
package valvadex.io;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URL;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valvadex.lang.OList;
import valvadex.x.XPoint;
import valvadex.x.XPolygon;

public class ObjectContainerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aPolygonAndAPointComeBackFromAFile() throws Exception {
		XPolygon pol = new XPolygon();
		pol.add(0, 0);
		pol.add(4, 0);
		pol.add(2, 3);
		pol.closed = true;
		ObjectContainer OC = new ObjectContainer();
		OC.add("Polygon", pol);
		OC.add("Sichtpunkt", new XPoint(1.5, -2.25));
		String dir = tmp.getRoot().getPath();
		OC.save(dir, "t.scene");
		// Only a non-empty file is required; its format is not checked here.
		assertTrue(new File(dir, "t.scene").length() > 0);

		ObjectContainer in = new ObjectContainer();
		in.load(dir, "t.scene");
		XPolygon p = (XPolygon) in.get("Polygon");
		assertEquals(3, p.p.length);
		// Vertices are compared with XPoint.equals, which the geometry tests show allows tiny
		// rounding differences.
		assertTrue(p.p[2].equals(new XPoint(2, 3)));
		assertTrue(p.closed);
		assertTrue(((XPoint) in.get("Sichtpunkt")).equals(new XPoint(1.5, -2.25)));
		// a name the container does not hold, as after a cancelled open
		assertNull(in.get("nothing"));
		// A container that has never loaded anything also answers null rather than throwing.
		assertNull(new ObjectContainer().get("Polygon"));
	}

	@Test
	public void stringsAndNumbersComeBackAsDataAndMarks() throws Exception {
		ObjectContainer OC = new ObjectContainer();
		OC.add("Titel", "Haus am See");
		OC.add("Ecken", Integer.valueOf(6));
		// getLastItem is the item just added for "Ecken", so the mark belongs to that entry and is
		// looked up by that name after the load.
		OC.L.getLastItem().setMark(Double.valueOf(2.5));
		OC.add("Polygon", new XPolygon());
		String dir = tmp.getRoot().getPath();
		OC.save(dir, "t.scene");
		ObjectContainer in = new ObjectContainer();
		in.load(dir, "t.scene");
		assertEquals("Haus am See", in.get("Titel"));
		assertEquals(Integer.valueOf(6), in.get("Ecken"));
		assertEquals(Double.valueOf(2.5), in.L.find("Ecken", OList.FIND_NAMES).getMark());
		// A polygon with no vertices must also survive the round trip.
		assertNotNull(in.get("Polygon"));
	}

	/**
	 * Swaps System.out for an in-memory stream while r runs, restores it in finally even if r
	 * throws, and returns what was printed. The tests need this because load and save are expected
	 * to print their exceptions, not throw them.
	 */
	static String printed(Runnable r) {
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		try {
			r.run();
		} finally {
			System.setOut(out);
		}
		return b.toString();
	}

	@Test
	public void aContainerThatCantBeReadOrWrittenWhollySaysSo() throws Exception {
		ObjectContainer OC = new ObjectContainer();
		OC.add("Polygon", new XPolygon());
		OC.add("Sichtpunkt", new XPoint(1, 2));
		String dir = tmp.getRoot().getPath();
		OC.save(dir, "t.scene");
		// a file cut off in its last object
		try (RandomAccessFile f = new RandomAccessFile(new File(dir, "t.scene"), "rw")) {
			// Dropping the last four bytes ends the file inside the second object, so reading it
			// runs into end of file.
			f.setLength(f.length() - 4);
		}
		ObjectContainer in = new ObjectContainer();
		assertTrue(printed(() -> in.load(dir, "t.scene")).contains("EOFException"));
		// The first object is whole in the file, yet after the failed load the container gives
		// null for it too.
		assertNull(in.get("Polygon"));
		// a full disk
		assertTrue(printed(() -> OC.save("/dev", "full")).contains("IOException"));
	}

	@Test
	public void aContainerSavedToAWebAddressReachesTheServer() throws Exception {
		// Port 0 has the system pick a free port, read back through getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// The handler records how many body bytes arrived; the reply is 204 with length -1, so no
		// response body is sent.
		int[] received = new int[1];
		server.createContext("/", x -> {
			received[0] = x.getRequestBody().readAllBytes().length;
			x.sendResponseHeaders(204, -1);
			x.close();
		});
		server.start();
		try {
			ObjectContainer OC = new ObjectContainer();
			OC.add("Sichtpunkt", new XPoint(1, 2));
			OC.save(new URL("http", "localhost", server.getAddress().getPort(), "/scenes/t.scene"));
			assertTrue(received[0] > 0);
		} finally {
			// Stops with no delay, even when the assertion has failed.
			server.stop(0);
		}
	}
}
