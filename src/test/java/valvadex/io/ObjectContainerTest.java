package valvadex.io;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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
		assertTrue(new File(dir, "t.scene").length() > 0);

		ObjectContainer in = new ObjectContainer();
		in.load(dir, "t.scene");
		XPolygon p = (XPolygon) in.get("Polygon");
		assertEquals(3, p.p.length);
		assertTrue(p.p[2].equals(new XPoint(2, 3)));
		assertTrue(p.closed);
		assertTrue(((XPoint) in.get("Sichtpunkt")).equals(new XPoint(1.5, -2.25)));
		// a name the container does not hold, as after a cancelled open
		assertNull(in.get("nothing"));
		assertNull(new ObjectContainer().get("Polygon"));
	}
}
