/*
 * Drives the course editor through its real Swing components to check that course frames can be
 * created, dragged, selected, deleted, linked and thumbnailed, and that these edits can be undone
 * and redone. The one-time setup copies the projects folder into a temporary directory and writes
 * four single-colour scenes into project p. It starts the launcher if it is not already the app
 * bus, then clicks the units-editor button unless the editor frame is already showing. Each test
 * begins by calling course, which rewrites k.cxml, closes the current course with the dirty flag
 * cleared and reopens it on the event thread. The helpers find panels and thumbnail cells by type,
 * and read their scripts, list items, rendered labels and pixel colours.
 */
package com.daldalor.dvecursos.view;

import static com.daldalor.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.daldalor.SwingTestSupport.Step;
import com.daldalor.dve2.DVE;
import com.daldalor.dvecursos.domain.DVECFrame;
import com.daldalor.dvecursos.domain.DVELink;
import com.daldalor.dvecursos.eventbus.CourseChangedMessage;
import com.daldalor.dvecursos.miniatura.DaldalorComponentProvider;
import com.daldalor.dvecursos.miniatura.MiniaturaFrameRepainter;
import com.daldalor.dvecursos.ui.jlist.JListMutable;
import com.daldalor.launcher.Launcher;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The frames of a course, their links and thumbnails, in the course editor started from the
 * launcher. A copy of the shipped projects home is made in a temporary folder, with project "p"
 * holding scenes a.xml, b.xml, c.xml and t.xml of plain colours, whose headers name the links
 * "next" and "correcto"; each test opens a course written there.
 */
class CourseFramesTest {

	/**
	 * JUnit injects a static TempDir once for the whole class, so the copied projects tree and the
	 * course file stay shared by every test until the class ends.
	 */
	@TempDir
	static Path dir;
	/**
	 * Both are set once in startEditor: project is dir/projects/p, and course is its xml/k.cxml,
	 * which every call to course overwrites.
	 */
	static File project, course;

	@BeforeAll
	static void startEditor() throws Exception {
		// The path is relative to the working directory, so the run must start from the folder
		// that holds projects.
		Path shipped = Paths.get("projects");
		// Files.walk yields each directory before its contents, and copying a directory creates an
		// empty one, so every file finds its parent already made; the root relativizes to an empty
		// path and maps to dir/projects itself.
		try (Stream<Path> files = Files.walk(shipped)) {
			for (Path p : (Iterable<Path>) files::iterator)
				Files.copy(p, dir.resolve(shipped.relativize(p).toString().isEmpty() ? "projects" : "projects/" + shipped.relativize(p)));
		}
		project = dir.resolve("projects/p").toFile();
		// mkdirs leaves an existing xml folder alone, and writeString truncates any shipped scene
		// of the same name.
		new File(project, "xml").mkdirs();
		// Each entry is a one-letter name, a space and a six-digit hex colour, split by position:
		// "a ffcc00" gives scene a with colour ffcc00.
		for (String scene : new String[] { "a ffcc00", "b 66ccff", "c 99ff99", "t 0000ff" })
			scene(scene.substring(0, 1), scene.substring(2));
		course = new File(project, "xml/k.cxml");
		// Another class in the same JVM may already have started the launcher, so it is started
		// only when the app bus is not a Launcher.
		if (!(AppBusFactory.getAppBus() instanceof Launcher))
			Launcher.main(new String[0]);
		// The editor frame may already be open from an earlier class; only when it is not is its
		// launcher button looked for and clicked.
		if (ctx().getFrame() == null || !ctx().getFrame().isVisible()) {
			String text = AppBusFactory.getStringEscenas("common.editorunidades");
			List<AbstractButton> buttons = new ArrayList<>();
			// On each poll, collects the buttons of every displayable window and keeps only those
			// whose text is the localized units-editor label.
			waitUntil(() -> {
				for (Window w : Window.getWindows())
					if (w.isDisplayable())
						buttons.addAll(all(w, AbstractButton.class));
				buttons.removeIf(b -> !text.equals(b.getText()));
				return !buttons.isEmpty();
			});
			// doClick has to run on the event thread; invokeLater does not wait for it, so this
			// thread goes straight on to wait for the frame to show.
			SwingUtilities.invokeLater(buttons.get(0)::doClick);
			waitUntil(() -> ctx().getFrame() != null && ctx().getFrame().isShowing());
		}
	}

	@AfterAll
	static void close() throws Exception {
		// The dirty flag is cleared before closeCourse, the same order course uses, so the last
		// test's edits are not treated as unsaved changes.
		edt(() -> {
			ctx().setDirty(false);
			ctx().closeCourse();
		});
	}

	/** Writes scene &lt;name&gt;.xml of that colour into project p. */
	static void scene(String name, String colour) throws Exception {
		// Overwrites any existing file of that name, so a test can write a new scene or reuse a
		// scene name.
		Files.writeString(new File(project, "xml/" + name + ".xml").toPath(), "<?xml version=\"1.0\"?>\n<DALDALOR NAME=\"" + name + "\" ID=\""
				+ name + "\" INTERACTION=\"Null\" SIZE=\"800x600\">\n<APPEARANCE BGCOLOR=\"" + colour
				+ "\" />\n<HEADER><LINK NAME=\"next\" /><LINK NAME=\"correcto\" /></HEADER>\n</DALDALOR>\n");
	}

	/**
	 * Same as the other overload, with a step that does nothing.
	 */
	static void course(String[] in, String... out) throws Exception {
		course(() -> {
		}, in, out);
	}

	/**
	 * Opens course k.cxml with these scripts in sequence and those out of it, as the open dialog
	 * does, with the out-of-sequence panel shown; then runs the step in the same event.
	 */
	static void course(Step then, String[] in, String... out) throws Exception {
		// Frames are numbered by position in one list, with the in-sequence scripts first and the
		// others after: with in = {a, b} and out = {t}, frames 0, 1 and 2 hold a, b and t.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<COURSE NAME=\"k\" TITLE=\"k.cxml\" DESCRIPTION=\"d\" STRUCTURE=\"complex\" VERSION=\"1.2\" START=\"0\">\n");
		// Every in-sequence frame except the last links next to the following number; the last
		// one, and every out-of-sequence frame, links to System. For in {a, b, c} and out {t}: 0
		// goes to 1, 1 to 2, and 2 and 3 go to System. When in is empty, every frame links to
		// System.
		for (int i = 0; i < in.length + out.length; i++)
			xml.append("<FRAME NAME=\"" + i + "\" SCRIPT=\"" + (i < in.length ? in[i] : out[i - in.length]) + "\"><LINK NAME=\"next\" DESTINATION=\""
					+ (i < in.length - 1 ? "" + (i + 1) : "System") + "\"/></FRAME>\n");
		Files.writeString(course.toPath(), xml + "</COURSE>\n");
		// Everything runs in one event-thread task, so the caller's step sees the panels right
		// after the course change message and before any later event-thread task runs; the
		// thumbnail test relies on this to catch the loading image.
		edt(() -> {
			ctx().setDirty(false);
			ctx().closeCourse();
			ctx().openCourse(course);
			// Switched on for every course so the out-of-sequence panel is in view; the view
			// check-box test turns it off and on again.
			ctx().setSeeOutOfNextSequence(true);
			EventBus.publish(new CourseChangedMessage());
			then.run();
		});
	}

	@Test
	void newFrameFromATemplateAppearsAmongTheProjectFramesAndAnExistingNameAsksFirst() throws Exception {
		course(new String[] { "a.xml" });
		act("newframe");
		JDialog d = find(JDialog.class, w -> s("dialog.newframe.title").equals(w.getTitle()));
		// The first text field takes the name without an extension; saving adds .xml, as the wait
		// for nuevo.xml shows.
		edt(() -> all(d, JTextField.class).get(0).setText("nuevo"));
		press(d, s("common.guardar"));
		waitUntil(() -> project(f -> f.getFrame().getFrameName().equals("nuevo.xml")).size() == 1);
		// The new scene must be a byte-for-byte copy of the basic template, which lives in the
		// projects folder one level above p.
		assertEquals(Files.readString(new File(project, "../templates/xml/Plantilla_Basica.template").toPath()),
				Files.readString(new File(project, "xml/nuevo.xml").toPath()));
		JMiniaturaDVEFrame cell = project(f -> f.getFrame().getFrameName().equals("nuevo.xml")).get(0);
		// This is the key under which the cache holds the large thumbnail for that path; the wait
		// checks that the cell's thumb is that very cached image, not just any image.
		Object key = new DaldalorComponentProvider(cell.getFrame().getFramePath(), dimension("thumbgrande")).getClave();
		waitUntil(() -> cell.thumb != null && cell.thumb == MiniaturaFrameRepainter.getInstance().getMiniatura(key));

		// the same name again, also with a space after it: "no" or closing the question keeps the
		// dialog open, "yes" overwrites
		Files.writeString(new File(project, "xml/nuevo.xml").toPath(), "old");
		// The file now holds the three bytes of old, so a later length above three shows it has
		// been overwritten.
		act("newframe");
		JDialog again = find(JDialog.class, w -> s("dialog.newframe.title").equals(w.getTitle()));
		// Even with the trailing space, the name still counts as existing, as the warning that
		// follows shows.
		edt(() -> all(again, JTextField.class).get(0).setText("nuevo "));
		press(again, s("common.guardar"));
		assertEquals(s("frame.warn1.desc"), answer(1));
		assertTrue(again.isShowing());
		press(again, s("common.guardar"));
		closeAnswer();
		assertTrue(again.isShowing());
		assertEquals("old", Files.readString(new File(project, "xml/nuevo.xml").toPath()));
		// The third press is answered with the first option, which overwrites; the dialog then
		// closes and the file grows past three bytes.
		press(again, s("common.guardar"));
		answer(0);
		waitUntil(() -> !again.isShowing());
		waitUntil(() -> new File(project, "xml/nuevo.xml").length() > 3);
		// Overwriting keeps a single project cell for the name instead of adding a second.
		assertEquals(1, project(f -> f.getFrame().getFrameName().equals("nuevo.xml")).size());
	}

	@Test
	void dragsInsertIntoTheSequenceAppendOutOfItAndSwapCourseFramesEachUndoable() throws Exception {
		// A project cell dropped on an in-sequence cell is inserted before it: c dropped on b in
		// [a, b] gives [a, c, b].
		course(new String[] { "a.xml", "b.xml" });
		drop(project(f -> f.getFrame().getFrameName().equals("c.xml")).get(0), cell(PanelFramesCurso.class, "b.xml"));
		assertEquals("[a.xml, c.xml, b.xml]", scripts(PanelFramesCurso.class));
		// A project cell dropped on the empty cell of the out-of-sequence panel is appended there.
		drop(project(f -> f.getFrame().getFrameName().equals("t.xml")).get(0), cell(PanelFramesCursoFueraSecuencia.class, null));
		assertEquals("[t.xml]", scripts(PanelFramesCursoFueraSecuencia.class));
		// Two in-sequence frames swap places: a dropped on b in [a, c, b] gives [b, c, a].
		drop(cell(PanelFramesCurso.class, "a.xml"), cell(PanelFramesCurso.class, "b.xml"));
		assertEquals("[b.xml, c.xml, a.xml]", scripts(PanelFramesCurso.class));
		// Each drop is one undo step, undone newest first: the swap, then the append, then the
		// insert.
		act("undo");
		waitUntil(() -> scripts(PanelFramesCurso.class).equals("[a.xml, c.xml, b.xml]"));
		act("undo");
		waitUntil(() -> scripts(PanelFramesCursoFueraSecuencia.class).equals("[]"));
		act("undo");
		waitUntil(() -> scripts(PanelFramesCurso.class).equals("[a.xml, b.xml]"));

		// the empty cell cannot be dragged; a course frame dropped on it swaps with the last one
		// even with frames out of the sequence; an out-of-sequence frame is inserted, not swapped
		course(new String[] { "a.xml", "b.xml", "c.xml" }, "t.xml");
		// getSourceActions returns NONE for the empty cell, so no drag can start from it.
		assertEquals(TransferHandler.NONE, JMiniaturaTransferHandler.getInstance().getSourceActions(cell(PanelFramesCurso.class, null)));
		// Dropped on the empty cell, a swaps with c, the last in-sequence frame, giving [c, b, a],
		// even though t comes after c in the frame numbering.
		drop(cell(PanelFramesCurso.class, "a.xml"), cell(PanelFramesCurso.class, null));
		assertEquals("[c.xml, b.xml, a.xml]", scripts(PanelFramesCurso.class));
		// t goes in before b, and the out-of-sequence panel still lists t.xml afterwards.
		drop(cell(PanelFramesCursoFueraSecuencia.class, "t.xml"), cell(PanelFramesCurso.class, "b.xml"));
		assertEquals("[c.xml, t.xml, b.xml, a.xml]", scripts(PanelFramesCurso.class));
		assertEquals("[t.xml]", scripts(PanelFramesCursoFueraSecuencia.class));
	}

	@Test
	void clickSelectsClickAgainDeselectsAndDoubleClickOpensTheFrameInTheSceneEditor() throws Exception {
		course(new String[] { "a.xml", "b.xml" });
		// Selection is reported by frame number, not script, so clicking b selects 1; it also
		// enables editframe.
		click(cell(PanelFramesCurso.class, "b.xml"), 1);
		assertEquals("1", ctx().getSelectedFrameName());
		assertTrue(ctx().getActionManager().get("editframe").isEnabled());
		// Clicking the selected cell a second time clears the selection.
		click(cell(PanelFramesCurso.class, "b.xml"), 1);
		assertNull(ctx().getSelectedFrameName());
		// A single click followed by a double click leaves a selected, and the scene editor then
		// shows a.xml as the DVE singleton's current data.
		click(cell(PanelFramesCurso.class, "a.xml"), 1);
		click(cell(PanelFramesCurso.class, "a.xml"), 2);
		assertEquals("0", ctx().getSelectedFrameName());
		try {
			waitUntil(() -> DVE.getInstance() != null && DVE.getInstance().getDaldalorData() != null
					&& "a.xml".equals(DVE.getInstance().getDaldalorData().getFrameName()));
		} finally {
			// Runs even when the wait fails, so later tests start with no scene open.
			closeScenes();
		}
	}

	@Test
	void deleteFrameByTheDeleteKeyOrTheActionClosesTheSequenceAndUndoBringsItBack() throws Exception {
		course(new String[] { "a.xml", "b.xml", "c.xml" }, "t.xml");
		// Frame 1 holds b.
		edt(() -> ctx().selectFrame("1"));
		PanelFramesCurso panel = all(ctx().getFrame(), PanelFramesCurso.class).get(0);
		// Looks up the action bound to Delete in the panel's focused-window input map; it must be
		// the same object as the manager's deleteframe action, so the key and the menu share one
		// enabled state.
		Action delete = panel.getActionMap().get(panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)));
		assertSame(ctx().getActionManager().get("deleteframe"), delete);
		edt(() -> delete.actionPerformed(new ActionEvent(panel, 0, null)));
		// Removing b leaves [a, c], clears the selection, and disables delete while nothing is
		// selected.
		assertEquals("[a.xml, c.xml]", scripts(PanelFramesCurso.class));
		assertNull(ctx().getSelectedFrameName());
		assertFalse(delete.isEnabled());
		act("undo");
		waitUntil(() -> scripts(PanelFramesCurso.class).equals("[a.xml, b.xml, c.xml]"));
		// Frame 3 is t, the only out-of-sequence frame, so deleting it through the action empties
		// that panel.
		edt(() -> ctx().selectFrame("3"));
		act("deleteframe");
		waitUntil(() -> scripts(PanelFramesCursoFueraSecuencia.class).equals("[]"));
		act("undo");
		waitUntil(() -> scripts(PanelFramesCursoFueraSecuencia.class).equals("[t.xml]"));
	}

	@Test
	void viewCheckBoxHidesAndShowsTheOutOfSequenceFrames() throws Exception {
		course(new String[] { "a.xml" }, "t.xml");
		// Keeps the last check-box item found across all the menus of the editor's menu bar, and
		// uses it as the view toggle.
		JCheckBoxMenuItem item = null;
		for (int i = 0; i < ctx().getFrame().getJMenuBar().getMenuCount(); i++)
			for (JCheckBoxMenuItem c : all(ctx().getFrame().getJMenuBar().getMenu(i).getPopupMenu(), JCheckBoxMenuItem.class))
				item = c;
		JCheckBoxMenuItem see = item;
		PanelFramesCursoFueraSecuencia out = all(ctx().getFrame(), PanelFramesCursoFueraSecuencia.class).get(0);
		// course switched the panel on, so the item starts selected and the panel shown.
		waitUntil(() -> out.isShowing() && see.isSelected());
		edt(see::doClick);
		waitUntil(() -> !out.isShowing() && !see.isSelected());
		edt(see::doClick);
		waitUntil(() -> out.isShowing() && see.isSelected());
		// Hiding and showing the panel leaves its frames unchanged.
		assertEquals("[t.xml]", scripts(PanelFramesCursoFueraSecuencia.class));
	}

	@Test
	void linksPanelListsTheSceneLinksAndEditsTheirDestinationsUndoablyAndSaved() throws Exception {
		course(new String[] { "a.xml", "b.xml", "c.xml" });
		PanelPropiedadesFrameSeleccionado panel = all(ctx().getFrame(), PanelPropiedadesFrameSeleccionado.class).get(0);
		// The links list is the first JList in the properties panel that is not a JListMutable;
		// the destinations list is the first JListMutable.
		JList links = all(panel, JList.class).stream().filter(l -> !(l instanceof JListMutable)).findFirst().get();
		JListMutable destinations = all(panel, JListMutable.class).get(0);
		edt(() -> ctx().selectFrame("0"));
		// Frame 0 lists correcto and hiddenlink; next, although it is in the scene header, is not
		// among them.
		assertEquals("[correcto, hiddenlink]", items(links));
		// The second non-empty label in a link's row gives its destination count, shown here for
		// none and, after one add, as 1 enlaces.
		assertEquals("ning\u00fan enlace", labels(links, "correcto").get(1));
		edt(() -> links.setSelectedIndex(0));
		act("adddestino");
		waitUntil(() -> destinations.getModel().getSize() == 1);
		assertEquals("1 enlaces", labels(links, "correcto").get(1));

		// in place, from "System" and the course's frames
		Rectangle r = destinations.getCellBounds(0, 0);
		// A double click inside the first row's bounds starts in-place editing with a combo box
		// holding System followed by the course's frame numbers.
		edt(() -> destinations.dispatchEvent(new MouseEvent(destinations, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 2, false)));
		JComboBox frames = all(destinations, JComboBox.class).get(0);
		assertEquals("[System, 0, 1, 2]", items(frames));
		// Index 3 is frame 2; choosing it ends editing and stores 2 as the destination.
		edt(() -> frames.setSelectedIndex(3));
		waitUntil(() -> !destinations.isEditing() && "2".equals(link(0).getDestination()));
		edt(() -> destinations.setSelectedIndex(0));
		// The panel's first combo box is the condition; greater and the value 5 in the first text
		// field are applied by the save-changes button.
		JComboBox condition = all(panel, JComboBox.class).get(0);
		edt(() -> {
			condition.setSelectedItem("greater");
			all(panel, JTextField.class).get(0).setText("5");
		});
		press(panel, s("formulariodestino.guardarcambios"));
		waitUntil(() -> "greater".equals(link(0).getCondition()) && "5".equals(link(0).getValue()));
		act("adddestino");
		waitUntil(() -> destinations.getModel().getSize() == 2 && ctx().getSelectedLink() != null);
		act("borradestino");
		waitUntil(() -> destinations.getModel().getSize() == 1);

		// Undoing newest first: the delete comes back, giving two destinations; the next two undo
		// the add and the condition edit, leaving one destination with an empty condition. Three
		// redos replay all three, leaving one destination with greater.
		act("undo");
		waitUntil(() -> destinations.getModel().getSize() == 2);
		act("undo");
		act("undo");
		waitUntil(() -> destinations.getModel().getSize() == 1 && "".equals(link(0).getCondition()));
		act("redo");
		act("redo");
		act("redo");
		waitUntil(() -> destinations.getModel().getSize() == 1 && "greater".equals(link(0).getCondition()));
		// Saving clears the dirty flag and writes the destination, condition and value into
		// k.cxml.
		act("savecourse");
		waitUntil(() -> !ctx().isDirty());
		assertTrue(Files.readString(course.toPath()).contains("<LINK NAME=\"correcto\" DESTINATION=\"2\" CONDITION=\"greater\" VALUE=\"5\" />"));
		// Reopening reads the link back from the file rather than from memory.
		edt(() -> {
			ctx().closeCourse();
			ctx().openCourse(course);
		});
		assertEquals("2", ((DVECFrame) ctx().getCourseManager().getCourse().getFrame("0")).getLinks("correcto")[0].getDestination());
	}

	@Test
	void undoAndRedoSeveralStepsThroughTheToolbarDropDowns() throws Exception {
		course(new String[] { "a.xml" });
		// Each drop on the empty cell appends one frame and is its own undo step.
		for (String script : new String[] { "b.xml", "c.xml", "t.xml" })
			drop(project(f -> f.getFrame().getFrameName().equals(script)).get(0), cell(PanelFramesCurso.class, null));
		assertEquals("[a.xml, b.xml, c.xml, t.xml]", scripts(PanelFramesCurso.class));
		// Row 1 of the undo list undoes two steps at once, the two newest appends, which matches
		// its label formatted with 2.
		pick(true, 1, "frame.toolbar.undotext");
		waitUntil(() -> scripts(PanelFramesCurso.class).equals("[a.xml, b.xml]"));
		act("undo");
		waitUntil(() -> scripts(PanelFramesCurso.class).equals("[a.xml]"));
		// After one more undo there are three steps to redo; row 2 redoes all three, so nothing is
		// left to redo.
		pick(false, 2, "frame.toolbar.redotext");
		waitUntil(() -> scripts(PanelFramesCurso.class).equals("[a.xml, b.xml, c.xml, t.xml]"));
		assertFalse(ctx().getActionManager().get("redo").isEnabled());
	}

	@Test
	void thumbnailsShowLoadingThenTheFrameAndAreRedrawnWhenTheSceneEditorSavesIt() throws Exception {
		// Scene u is written only here, so its thumbnails start from the loading image.
		scene("u", "ff0000");
		// assertSame needs this same Image object; ImageIcon loads through the Toolkit, which
		// caches images by URL.
		Image loading = new ImageIcon(JMiniatura.class.getResource("/com/daldalor/dvecursos/images/loading.gif")).getImage();
		course(() -> {
			assertSame(loading, cell(PanelFramesCurso.class, "u.xml").thumb);
			assertSame(loading, project(f -> f.getFrame().getFrameName().equals("u.xml")).get(0).thumb);
		}, new String[] { "u.xml" }, "u.xml");
		// Once loaded, the cells in all three panels show the scene's background colour.
		waitUntil(() -> rgb(cell(PanelFramesCurso.class, "u.xml").thumb) == 0xff0000 && rgb(cell(PanelFramesCursoFueraSecuencia.class, "u.xml").thumb) == 0xff0000
				&& rgb(project(f -> f.getFrame().getFrameName().equals("u.xml")).get(0).thumb) == 0xff0000);
		// a destination to it is drawn in the list with the small one
		edt(() -> ctx().addDestino("0", new DVELink("", "", "0", "correcto")));
		// This is the cache key of u.xml's small thumbnail; the destination row's icon must be
		// that cached image.
		Object small = new DaldalorComponentProvider(new File(project, "xml/u.xml").getPath(), dimension("thumbpequeno")).getClave();
		waitUntil(() -> rgb(MiniaturaFrameRepainter.getInstance().getMiniatura(small)) == 0xff0000);
		waitUntil(() -> labels(all(ctx().getFrame(), JListMutable.class).get(0), link(0)).contains("0 - u.xml")
				&& icons(all(ctx().getFrame(), JListMutable.class).get(0), link(0)) == MiniaturaFrameRepainter.getInstance().getMiniatura(small));

		// The wait confirms that the scene editor now shows u.xml as its current data.
		act("editframe");
		try {
			waitUntil(() -> DVE.getInstance() != null && DVE.getInstance().getDaldalorData() != null
					&& "u.xml".equals(DVE.getInstance().getDaldalorData().getFrameName()));
			edt(() -> {
				// Color.orange is 0xffc800, so the wait below sees the saved colour reach the two
				// course cells, the project cell and the small cached thumbnail.
				DVE.getInstance().getDaldalorData().getMDaldalorElement().setBackgroundColor(Color.orange);
				DVE.getInstance().getDaldalorData().setDirty(true);
				((Action) DVE.getInstance().getMainFrame().getActionMap().get("saveframe")).actionPerformed(new ActionEvent(DVE.getInstance().getMainFrame(), 0, "saveframe"));
			});
			waitUntil(() -> rgb(cell(PanelFramesCurso.class, "u.xml").thumb) == 0xffc800 && rgb(cell(PanelFramesCursoFueraSecuencia.class, "u.xml").thumb) == 0xffc800
					&& rgb(project(f -> f.getFrame().getFrameName().equals("u.xml")).get(0).thumb) == 0xffc800
					&& rgb(MiniaturaFrameRepainter.getInstance().getMiniatura(small)) == 0xffc800);
		} finally {
			closeScenes();
		}
	}

	/** Opens a toolbar drop-down, points at a row and presses it. */
	static void pick(boolean undo, int row, String textKey) throws Exception {
		// The drop-down is matched by its undo flag, and the button placed right after it in the
		// toolbar is the one that opens its list.
		List<Component> bar = List.of(all(ctx().getFrame(), ToolBar.class).get(0).getComponents());
		Component dropDown = bar.stream().filter(c -> c instanceof ToolBar.UndoRedoDropDown && ((ToolBar.UndoRedoDropDown) c).undo == undo).findFirst().get();
		// invokeLater lets this thread go on to find the list while the popup opens on the event
		// thread.
		SwingUtilities.invokeLater(((AbstractButton) bar.get(bar.indexOf(dropDown) + 1))::doClick);
		ToolBar.UndoRedoList list = find(ToolBar.UndoRedoList.class, l -> l.undo == undo);
		// The move and the press both land two pixels inside the origin of the row.
		Point p = list.indexToLocation(row);
		edt(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_MOVED, 0, 0, p.x + 2, p.y + 2, 0, false)));
		// The popup must show a label formatted with row + 1; for example, row 1 under the undo
		// text reads as two steps.
		assertTrue(all(SwingUtilities.getAncestorOfClass(JPopupMenu.class, list), JLabel.class).stream()
				.anyMatch(l -> MessageFormat.format(s(textKey), row + 1).equals(l.getText())));
		edt(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, p.x + 2, p.y + 2, 1, false)));
	}

	static void closeScenes() throws Exception {
		edt(() -> {
			// Keeps closing the current scene until DVE holds none, so every open scene gets
			// closed.
			while (DVE.getInstance() != null && DVE.getInstance().getDaldalorData() != null)
				DVE.getInstance().closeFrame(DVE.getInstance().getDaldalorData(), false);
		});
	}

	static DVELink link(int i) {
		// Reads the i-th destination from the first JListMutable in the editor frame.
		return (DVELink) all(ctx().getFrame(), JListMutable.class).get(0).getModel().getElementAt(i);
	}

	static void drop(JMiniatura from, JMiniatura to) throws Exception {
		JMiniaturaTransferHandler h = JMiniaturaTransferHandler.getInstance();
		// Calls the transfer handler directly instead of performing a mouse drag; importData must
		// accept the transferable built from the source cell.
		edt(() -> assertTrue(h.importData(to, h.createTransferable(from))));
	}

	static void click(JMiniatura cell, int count) throws Exception {
		// A click at (30, 30) inside the cell with the given click count, where 2 counts as a
		// double click.
		edt(() -> cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_CLICKED, 0, 0, 30, 30, count, false)));
	}

	/** The cell of that course panel showing that script, or its empty cell for null. */
	static JMiniaturaDVECFrame cell(Class<? extends Container> panel, String script) {
		return all(all(ctx().getFrame(), panel).get(0), JMiniaturaDVECFrame.class).stream()
				.filter(m -> script == null ? m.getCframe() == null : m.getCframe() != null && script.equals(m.getCframe().script)).findFirst().get();
	}

	static String scripts(Class<? extends Container> panel) {
		// The empty cell has no course frame and is skipped, so a panel holding only that cell
		// reads [].
		return all(all(ctx().getFrame(), panel).get(0), JMiniaturaDVECFrame.class).stream().filter(m -> m.getCframe() != null)
				.map(m -> m.getCframe().script).collect(Collectors.toList()).toString();
	}

	static List<JMiniaturaDVEFrame> project(Predicate<JMiniaturaDVEFrame> match) {
		List<JMiniaturaDVEFrame> cells = all(all(ctx().getFrame(), PanelFramesProyecto.class).get(0), JMiniaturaDVEFrame.class);
		// Drops every cell the predicate rejects, keeping the matches in panel order.
		cells.removeIf(match.negate());
		return cells;
	}

	static String items(Object list) {
		// Takes a JList or a JComboBox; any other object fails the cast.
		ListModel m = list instanceof JList ? ((JList) list).getModel() : ((JComboBox) list).getModel();
		List<String> items = new ArrayList<>();
		for (int i = 0; i < m.getSize(); i++)
			items.add(String.valueOf(m.getElementAt(i)));
		return items.toString();
	}

	/** Image of the first label with an image icon the list's renderer shows for that value. */
	static Image icons(JList list, Object value) {
		return rendered(list, value).stream().filter(l -> l.getIcon() instanceof ImageIcon).map(l -> ((ImageIcon) l.getIcon()).getImage())
				.findFirst().orElse(null);
	}

	/** Texts of the labels the list's renderer shows for that value. */
	static List<String> labels(JList list, Object value) {
		return rendered(list, value).stream().map(JLabel::getText).filter(t -> t != null && !t.isEmpty()).collect(Collectors.toList());
	}

	static List<JLabel> rendered(JList list, Object value) {
		List<JLabel> found = new ArrayList<>();
		try {
			// Renders the value as row 0, unselected and unfocused, on the event thread, then
			// collects every label inside the renderer's component.
			SwingUtilities.invokeAndWait(() -> found.addAll(all(list.getCellRenderer().getListCellRendererComponent(list, value, 0, false, false), JLabel.class)));
		} catch (Exception e) {
			// Rethrown unchecked so the helpers can be called inside lambdas.
			throw new RuntimeException(e);
		}
		return found;
	}

	/** Colour of the bottom-right pixel of the image, or -1. */
	static int rgb(Image image) {
		// A null image, or one whose width is not yet known, gives -1, so a waiting condition
		// keeps polling.
		if (image == null || image.getWidth(null) <= 0)
			return -1;
		// The image is drawn into an RGB buffer and the pixel one step in from the right and
		// bottom edges is read with the alpha bits masked off; a red thumbnail gives 0xff0000.
		BufferedImage b = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
		b.getGraphics().drawImage(image, 0, 0, null);
		return b.getRGB(b.getWidth() - 2, b.getHeight() - 2) & 0xffffff;
	}

	static Dimension dimension(String key) {
		// The size is read from the resources under miniatura. followed by the key.
		return AppBusFactory.getAppBus().getResources().getDimension(1, "miniatura." + key);
	}
}
