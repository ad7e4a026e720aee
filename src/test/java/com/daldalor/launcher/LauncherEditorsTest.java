/*
 * Starts the launcher if it is not already the app bus, then presses the scene-editor and
 * units-editor buttons by their localized labels. For each editor it checks that the frame shows
 * and has at least four menus, and that no menu or menu button text contains <<<.
 */
package com.daldalor.launcher;

import static org.junit.jupiter.api.Assertions.*;

import com.daldalor.dve2.DVE;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The launcher started as its main does: each editor button opens its editor's window, built
 * with its menus.
 */
class LauncherEditorsTest {

	@Test
	void eachEditorButtonOpensItsEditorWithItsMenus() throws Exception {
		// Another class in the same JVM may already have started the launcher, so it is started
		// only when the app bus is not a Launcher.
		if (!(AppBusFactory.getAppBus() instanceof Launcher))
			Launcher.main(new String[0]);
		press("common.editorescenas");
		assertBuilt(DVE.getInstance().getMainFrame());
		press("common.editorunidades");
		assertBuilt(AppContext.getInstance().getFrame());
	}

	/** Presses the launcher's button with that label, once the launcher window shows it. */
	static void press(String key) throws Exception {
		String text = AppBusFactory.getStringEscenas(key);
		// Polls up to 100 times, 100 ms apart, so about ten seconds in all, searching every
		// displayable window on the event thread; if several buttons match, the last one found is
		// clicked.
		for (int i = 0; i < 100; i++) {
			AbstractButton[] found = new AbstractButton[1];
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w.isDisplayable())
						for (AbstractButton b : buttons(w))
							if (text.equals(b.getText()))
								found[0] = b;
			});
			if (found[0] != null) {
				SwingUtilities.invokeAndWait(found[0]::doClick);
				return;
			}
			Thread.sleep(100);
		}
		fail("no launcher button " + text);
	}

	static List<AbstractButton> buttons(Container c) {
		List<AbstractButton> list = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton)
				list.add((AbstractButton) child);
			// Buttons are containers too, so their children are searched as well.
			if (child instanceof Container)
				list.addAll(buttons((Container) child));
		}
		return list;
	}

	static void assertBuilt(JFrame frame) throws Exception {
		// Waits up to about ten seconds for the frame to show.
		for (int i = 0; i < 100 && !frame.isShowing(); i++)
			Thread.sleep(100);
		assertTrue(frame.isShowing());
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(frame.getJMenuBar().getMenuCount() >= 4);
			for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
				JMenu menu = frame.getJMenuBar().getMenu(i);
				// A menu text containing <<< fails, and the text itself becomes the failure
				// message.
				assertFalse(menu.getText().contains("<<<"), menu.getText());
				Arrays.stream(menu.getMenuComponents()).filter(c -> c instanceof AbstractButton)
						.forEach(c -> assertFalse(((AbstractButton) c).getText().contains("<<<")));
			}
		});
	}
}
