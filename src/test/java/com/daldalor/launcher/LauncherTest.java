/*
 * Starts the Launcher in a temporary working directory whose dve2.conf selects Spanish. It checks
 * that a language chosen in the menu's combo box is written back to that file and applied by a
 * fresh launcher, and that an exception left uncaught on the event thread shows the error dialog.
 * save records the program-wide state before each test, and restore puts it back and disposes the
 * frames the test opened. newRun clears Configuration's private static FILE_PATH by reflection so
 * that the file is looked up again, and find and close poll for and answer the option panes the
 * launcher shows.
 */
package com.daldalor.launcher;

import static org.junit.jupiter.api.Assertions.*;

import com.daldalor.launcher.appbus.AppBus;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.launcher.appbus.Configuration;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The launcher's start-up in a temporary working directory holding a dve2.conf; what it changes
 * for the whole program (bus, locale, exception handler) is put back afterwards.
 */
class LauncherTest {

	@TempDir
	Path dir;
	AppBus bus;
	Locale locale;
	String userDir;
	Thread.UncaughtExceptionHandler handler;
	List<Frame> frames;

	@BeforeEach
	void save() throws Exception {
		// These are everything the launcher changes for the whole JVM; the frame list lets restore
		// tell which frames a test opened.
		bus = AppBusFactory.getAppBus();
		locale = Locale.getDefault();
		userDir = System.getProperty("user.dir");
		handler = Thread.getDefaultUncaughtExceptionHandler();
		frames = Arrays.asList(Frame.getFrames());
		System.setProperty("user.dir", dir.toString());
		// This is an XMLEncoder-format document describing a Configuration whose language property
		// is es, which the first test expects to find selected in the menu.
		Files.writeString(dir.resolve("dve2.conf"), "<java><object class=\"" + Configuration.class.getName()
				+ "\"><void property=\"language\"><string>es</string></void></object></java>");
		newRun();
	}

	@AfterEach
	void restore() throws Exception {
		// It runs before the bus is put back, because if the saved bus is null, newRun would
		// return without clearing the path this test left.
		newRun();
		AppBusFactory.setAppBus(bus);
		Locale.setDefault(locale);
		System.setProperty("user.dir", userDir);
		Thread.setDefaultUncaughtExceptionHandler(handler);
		for (Frame f : Frame.getFrames())
			if (!frames.contains(f))
				SwingUtilities.invokeAndWait(f::dispose);
	}

	/**
	 * The configuration file is looked up once per run of the program; without a bus yet, the
	 * configuration has not been read in this run.
	 */
	static void newRun() throws Exception {
		if (AppBusFactory.getAppBus() == null)
			return;
		Field path = Configuration.class.getDeclaredField("FILE_PATH");
		path.setAccessible(true);
		path.set(null, null);
	}

	@Test
	void theChosenLanguageIsSavedAndSpokenAfterARestart() throws Exception {
		Launcher launcher = new Launcher();
		launcher.init();
		Frame menu = Arrays.stream(Frame.getFrames()).filter(f -> !frames.contains(f)).findFirst().get();
		JComboBox combo = (JComboBox) find(menu, JComboBox.class);
		assertEquals("es", ((KeyValue) combo.getSelectedItem()).key);
		// invokeLater is used rather than invokeAndWait because the change shows a modal option
		// pane that would block the caller; close finds that pane, answers it and returns its
		// message.
		SwingUtilities.invokeLater(() -> combo.setSelectedItem(new KeyValue("en", null)));
		assertEquals(launcher.getResources().getString(0, "configuration.cambiolengua"), close());
		File conf = dir.resolve("dve2.conf").toFile();
		// Polls up to 100 times, 50 ms apart (about 5 seconds), until the file holds the new
		// language.
		for (int i = 0; i < 100 && !Files.readString(conf.toPath()).contains("<string>en</string>"); i++)
			Thread.sleep(50);
		assertTrue(Files.readString(conf.toPath()).contains("<string>en</string>"));

		newRun();
		Launcher restarted = new Launcher();
		restarted.config();
		assertEquals(Locale.ENGLISH, Locale.getDefault());
		assertEquals("Exit", restarted.getResources().getString(0, "common.salir"));
	}

	@Test
	void anUncaughtExceptionShowsTheErrorDialog() throws Exception {
		Launcher launcher = new Launcher();
		launcher.config();
		// The exception reaches the default uncaught exception handler in place after config;
		// restore puts the earlier handler back.
		SwingUtilities.invokeLater(() -> {
			throw new IllegalStateException("uncaught");
		});
		JOptionPane pane = (JOptionPane) find(null, JOptionPane.class);
		assertEquals(launcher.getResources().getString(0, "common.err0.title"), ((JDialog) SwingUtilities.getWindowAncestor(pane)).getTitle());
		assertEquals(launcher.getResources().getString(0, "common.err0.desc"), close());
	}

	/** Closes the showing option pane and returns its message. */
	static String close() throws Exception {
		JOptionPane pane = (JOptionPane) find(null, JOptionPane.class);
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		return String.valueOf(pane.getMessage());
	}

	/** The first showing component of that type in the window, or in any window, waiting for it. */
	static Component find(Window in, Class type) throws Exception {
		// Runs up to 200 rounds 50 ms apart, about 10 seconds; the empty invokeAndWait first lets
		// pending events, such as showing a dialog, run.
		for (int i = 0; i < 200; i++) {
			SwingUtilities.invokeAndWait(() -> {
			});
			for (Window w : in == null ? Window.getWindows() : new Window[] {in}) {
				Component c = w.isShowing() ? search(w, type) : null;
				if (c != null)
					return c;
			}
			Thread.sleep(50);
		}
		return fail("timed out");
	}

	static Component search(Container in, Class type) {
		for (Component c : in.getComponents()) {
			// Searches depth first in component order, so a match is returned before its own
			// children are searched.
			Component found = type.isInstance(c) ? c : c instanceof Container ? search((Container) c, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
