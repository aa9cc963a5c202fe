/*
 * Runs a SceneServer on two free ports over a temporary folder that holds a scenes directory. A
 * scene is saved there over FTP, listed in a network FileDlg and read back over HTTP, so each step
 * uses the server's data from the one before.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valvadex.awt.FileDlg;
import valvadex.io.ObjectContainer;
import valvadex.x.XPoint;
import valvadex.x.XPolygon;

/**
 * Scenes saved to and opened from the server, the scene server stand-in on free ports here.
 */
public class ServerSceneTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	SceneServer server;
	int http, ftp;

	static int freePort() throws Exception {
		// Port 0 lets the system pick a free port; the socket closes on leaving the try, so the
		// server can then bind that number.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Before
	public void startServer() throws Exception {
		File base = tmp.getRoot();
		new File(base, "scenes").mkdir();
		http = freePort();
		ftp = freePort();
		// Each test starts with fresh ports and a fresh folder, and the server is stopped after
		// it.
		server = SceneServer.start(base, http, ftp);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aSceneSavedOverFtpIsListedAndReadBackOverHttp() throws Exception {
		XPolygon pol = new XPolygon();
		pol.add(0, 0);
		pol.add(10, 0);
		pol.add(5, 8);
		pol.closed = true;
		ObjectContainer OC = new ObjectContainer();
		OC.add("Polygon", pol);
		OC.add("Sichtpunkt", new XPoint(5, 2));
		OC.save(new URL("ftp", "localhost", ftp, "/scenes/house.scene"));
		// A text file and a directory beside the scene must stay out of the dialog's list, which
		// must show only house.scene.
		new File(tmp.getRoot(), "scenes/notes.txt").createNewFile();
		new File(tmp.getRoot(), "scenes/old").mkdir();

		FileDlg fo = new FileDlg("Open scene", FileDlg.NETLOAD, new URL("http", "localhost", http, "/scenes/"), null);
		fo.addFileType("VIP Scene-Files", ".scene");
		fo.addFileType("All files", "");
		fo.setExtension();
		java.awt.List files = DialogListFinder.files(fo);
		assertEquals(1, files.countItems());
		assertEquals("house.scene", files.getItem(0));
		fo.dispose();

		ObjectContainer in = new ObjectContainer();
		in.load(new URL("http", "localhost", http, "/scenes/" + files.getItem(0)));
		XPolygon p = (XPolygon) in.get("Polygon");
		assertNotNull(p);
		assertEquals(3, p.p.length);
		// equals compares within XPoint.EPSILON, so the vertex read back must match (5,8) after
		// the round trip.
		assertTrue(p.p[2].equals(new XPoint(5, 8)));
		assertTrue(((XPoint) in.get("Sichtpunkt")).equals(new XPoint(5, 2)));
	}

	/** the file list is the List in the dialog's centre */
	static class DialogListFinder {
		static java.awt.List files(FileDlg d) {
			// Only the dialog's direct components are searched; the List laid out at
			// BorderLayout.CENTER is returned, or null when there is none.
			for (java.awt.Component c : d.getComponents())
				if (c instanceof java.awt.List && d.getLayout() instanceof java.awt.BorderLayout
					&& java.awt.BorderLayout.CENTER.equals(((java.awt.BorderLayout) d.getLayout()).getConstraints(c)))
					return (java.awt.List) c;
			return null;
		}
	}
}
