/*
 * Drives SymbolBar, MessageBox, FileDlg and GrayFilter with java.awt.Events; VIPTest also uses the
 * helpers waitFor, find and showing. Modal dialogs are answered from a second thread while the
 * test thread blocks in getAnswer or execute. On failure that thread hides the dialog, so the
 * blocked call returns and the error is rethrown.
 */
package valvadex.awt;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The symbol bar's buttons and the modal dialogs, driven with java.awt.Events.
 */
public class DialogTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public interface Condition { boolean holds(); }

	public static void waitFor(String what, Condition c) throws Exception {
		// Polls up to 100 times, 50 ms apart, so about 5 s. It then asserts the condition once
		// more, so a failure is named by what.
		for (int i = 0; i < 100 && !c.holds(); i++) Thread.sleep(50);
		assertTrue(what, c.holds());
	}

	static void post(Component target, Event e) throws Exception {
		// Uses invokeAndWait, so callers must not be on the event thread.
		EventQueue.invokeAndWait(() -> target.postEvent(e));
	}

	public static <T extends Component> T find(Container c, Class<T> type, String label) {
		for (Component o : c.getComponents()) {
			// Searches depth first in component order, checking a component before its children. A
			// non-null label matches only a Button with exactly that label.
			if (type.isInstance(o) && (label == null || (o instanceof Button && label.equals(((Button) o).getLabel()))))
				return type.cast(o);
			if (o instanceof Container) {
				T t = find((Container) o, type, label);
				if (t != null) return t;
			}
		}
		return null;
	}

	public static Dialog showing(String title) throws Exception {
		Dialog[] d = new Dialog[1];
		waitFor(title, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) d[0] = (Dialog) w;
			return d[0] != null;
		});
		// a modal show() that is still setting up would miss a hide() now
		Thread.sleep(300);
		return d[0];
	}

	/** a symbol bar of three buttons 20 wide, button i at x = 8 + 24 i, y = 6; the last is on/off */
	@Test
	public void aClickOnAnEnabledButtonDeliversItsNumber() throws Exception {
		Image icons = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
		Integer[] action = new Integer[1];
		Frame f = new Frame() {
			public boolean action(Event e, Object arg) {
				action[0] = (Integer) arg;
				return true;
			}
		};
		SymbolBar bar = new SymbolBar(icons, icons, 0, 0, 20, 20, 20, 3);
		bar.setOnOffButton(2, true);
		f.add("North", bar);
		f.pack();
		f.show();
		try {
			// By the layout above, x = 20 falls in button 0 (8 to 27), 44 in button 1 (32 to 51)
			// and 68 in button 2 (56 to 75). x = 150 is beyond all three, and y = 16 lies within 6
			// to 25.
			post(bar, new Event(bar, 0, Event.MOUSE_DOWN, 20, 16, 0, 0));
			post(bar, new Event(bar, 0, Event.MOUSE_UP, 20, 16, 0, 0));
			assertEquals(Integer.valueOf(0), action[0]);
			// A plain button springs back after the click, while on/off button 2 stays pressed
			// until it is clicked again.
			assertFalse(bar.pressed(0));

			action[0] = null;
			bar.disable(1);
			post(bar, new Event(bar, 0, Event.MOUSE_DOWN, 44, 16, 0, 0));
			post(bar, new Event(bar, 0, Event.MOUSE_UP, 44, 16, 0, 0));
			assertNull(action[0]);

			// a release off the button is no click
			post(bar, new Event(bar, 0, Event.MOUSE_DOWN, 68, 16, 0, 0));
			post(bar, new Event(bar, 0, Event.MOUSE_UP, 150, 16, 0, 0));
			assertNull(action[0]);

			post(bar, new Event(bar, 0, Event.MOUSE_DOWN, 68, 16, 0, 0));
			post(bar, new Event(bar, 0, Event.MOUSE_UP, 68, 16, 0, 0));
			assertEquals(Integer.valueOf(2), action[0]);
			assertTrue(bar.pressed(2));
			post(bar, new Event(bar, 0, Event.MOUSE_DOWN, 68, 16, 0, 0));
			post(bar, new Event(bar, 0, Event.MOUSE_UP, 68, 16, 0, 0));
			assertFalse(bar.pressed(2));
		} finally {
			f.dispose();
		}
	}

	@Test
	public void messageBoxAnswersWithThePressedButton() throws Exception {
		MessageBox M = new MessageBox("Frage");
		M.start("Speichern?\nDie Szene ist neu.", MessageBox.mtConfirmation, MessageBox.mbYesNoCancel);
		Exception[] failed = new Exception[1];
		new Thread(() -> {
			try {
				Button no = find(showing("Frage"), Button.class, "Nein");
				post(no, new Event(no, Event.ACTION_EVENT, "Nein"));
			} catch (Throwable e) {
				failed[0] = new Exception(e);
				// Hiding the box lets getAnswer return, so the failure is rethrown instead of
				// hanging.
				M.hide();
			}
		}).start();
		short answer = M.getAnswer();
		if (failed[0] != null) throw failed[0];
		assertEquals(MessageBox.mrNo, answer);
		assertFalse(M.isShowing());

		// every flag gets its button
		MessageBox R = new MessageBox("Fehler");
		// Each flag set must yield its own button, five in all. action is then called directly on
		// this thread and sets Answer.
		R.start("Lesefehler", MessageBox.mtError, (short) (MessageBox.mbAbortRetryIgnore | MessageBox.mbHelp | MessageBox.mbAll));
		assertEquals(5, R.buttons.length);
		Button retry = find(R, Button.class, "Wiederholen");
		R.action(new Event(retry, Event.ACTION_EVENT, "Wiederholen"), "Wiederholen");
		assertEquals(MessageBox.mrRetry, R.Answer);
		R.dispose();
	}

	@Test
	public void grayedSymbolsGoHalfWayToWhite() {
		GrayFilter f = new GrayFilter();
		// Each colour channel moves half the way to 255 and alpha stays. 0x00 becomes 0 + 255/2 =
		// 0x7f, 0xff stays 0xff, and 0x80 becomes 128 + 127/2 = 191 = 0xbf.
		assertEquals(0xff7f7f7f, f.filterRGB(0, 0, 0xff000000));
		assertEquals(0x80ff7fbf, f.filterRGB(0, 0, 0x80ff0080));
	}

	@Test
	public void localFileDialogNamesTheChosenFile() throws Exception {
		File dir = tmp.newFolder("scenes");
		new File(dir, "a.scene").createNewFile();
		new File(dir, "b.txt").createNewFile();
		tmp.newFolder("scenes", "old");
		FileDlg fd = new FileDlg("Open scene", FileDlg.LOAD);
		fd.addFileType("VIP Scene-Files", ".scene");
		fd.setExtension();
		Exception[] failed = new Exception[1];
		new Thread(() -> {
			try {
				showing("Open scene");
				TextField dirField = find(fd, TextField.class, null);
				// The first TextField found is the directory field, and Enter lists that
				// directory.
				EventQueue.invokeAndWait(() -> dirField.setText(dir.getPath()));
				post(dirField, new Event(dirField, 0, Event.KEY_PRESS, 0, 0, Event.ENTER, 0));
				List files = find(fd, List.class, null);
				// Only a.scene matches the .scene type; b.txt and the folder old stay out.
				waitFor("listing", () -> files.countItems() == 1);
				EventQueue.invokeAndWait(() -> files.select(0));
				post(files, new Event(files, Event.LIST_SELECT, Integer.valueOf(0)));
				// The label "Open  " must match exactly, with its two trailing spaces.
				Button ok = find(fd, Button.class, "Open  ");
				post(ok, new Event(ok, Event.ACTION_EVENT, null));
			} catch (Throwable e) {
				failed[0] = new Exception(e);
				fd.hide();
			}
		}).start();
		// execute blocks until the dialog closes and returns the chosen name; the directory plus
		// the name then give the file's path.
		String chosen = fd.execute();
		if (failed[0] != null) throw failed[0];
		assertEquals("a.scene", chosen);
		assertTrue(fd.ok());
		assertEquals(new File(dir, "a.scene"), new File(fd.getDirectory() + fd.getFile()));
		fd.dispose();
	}

	@Test
	public void directoryUpBeforeAnyListingDoesNothing() {
		FileDlg fd = new FileDlg("Open scene", FileDlg.LOAD);
		fd.addFileType("VIP Scene-Files", ".scene");
		Button up = find(fd, Button.class, "Directory up");
		// With nothing listed yet, the up button is still handled and the directory stays empty.
		assertTrue(fd.handleEvent(new Event(up, Event.ACTION_EVENT, null)));
		assertEquals("", fd.getDirectory());
		fd.dispose();
	}
}
