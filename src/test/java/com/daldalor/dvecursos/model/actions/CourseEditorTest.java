/*
 * Runs the course editor once for the whole class and drives it through its actions the way its
 * menus would. All tests share one editor window and one temporary projects home. The course file
 * is rewritten and the editor left with no course before each test. Actions and modal dialogs are
 * started on the event thread. They are then answered or inspected from the test thread through
 * the support helpers, and long-running effects are awaited with waitUntil. Course state is read
 * back through the shared AppContext and from files on disk.
 */
package com.daldalor.dvecursos.model.actions;

import static com.daldalor.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.daldalor.dve2.DVE;
import com.daldalor.dvecursos.domain.CourseManager;
import com.daldalor.dvecursos.domain.DVEHeader;
import com.daldalor.dvecursos.domain.ProjectData;
import com.daldalor.dvecursos.eventbus.CourseChangedMessage;
import com.daldalor.dvecursos.miniatura.DaldalorComponentProvider;
import com.daldalor.dvecursos.miniatura.MiniaturaChangeListener;
import com.daldalor.dvecursos.miniatura.MiniaturaFrameRepainter;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.model.commands.SetConfigurationsCommand;
import com.daldalor.dvecursos.propertypanel.PropertySheetPanel;
import com.daldalor.dvecursos.view.AboutDialog;
import com.daldalor.dvecursos.view.JMiniaturaDVECFrame;
import com.daldalor.dvecursos.view.PanelFramesCurso;
import com.daldalor.dvecursos.view.PanelFramesProyecto;
import com.daldalor.launcher.Launcher;
import com.daldalor.launcher.appbus.AppBus;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.swing.JDirectoryChooser;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Courses on disk, running a course and the settings, through the course editor's actions as its
 * menus call them. The editor is started from the launcher's button in a temporary working
 * directory holding a copy of the shipped projects home as "./projects", with project "p" (scenes
 * a.xml and b.xml, b.xml using the templates' media) and its course c.cxml; the modal dialogs are
 * answered from the test thread.
 */
class CourseEditorTest {

	/**
	 * Static so that one temporary directory serves every test; the startup copy into it happens
	 * once, in startEditor.
	 */
	@TempDir
	static Path dir;
	static File home, project, course;
	static String userDir;
	/**
	 * Frame 0 links to 1, and 1 links to System; frame 2 also links to System but nothing links to
	 * it, so it lies outside the sequence that starts at 0.
	 */
	static final String COURSE = xml(frame("0", "a.xml", "1") + frame("1", "b.xml", "System") + frame("2", "a.xml", "System"));

	static String frame(String name, String script, String next) {
		return "<FRAME NAME=\"" + name + "\" SCRIPT=\"" + script + "\"><LINK NAME=\"next\" DESTINATION=\"" + next + "\"/></FRAME>\n";
	}

	/**
	 * Builds a whole course document whose START is the first frame's name. The name is cut from
	 * index 13, the length of the `<FRAME NAME="` prefix, up to the next quote, so COURSE gets
	 * START="0". With no frames, START is empty.
	 */
	static String xml(String frames) {
		return "<?xml version=\"1.0\"?>\n<COURSE NAME=\"c\" TITLE=\"c.cxml\" DESCRIPTION=\"d\" STRUCTURE=\"complex\" VERSION=\"1.2\" START=\""
				+ (frames.isEmpty() ? "" : frames.substring(13, frames.indexOf('"', 13))) + "\">\n" + frames + "</COURSE>\n";
	}

	@BeforeAll
	static void startEditor() throws Exception {
		// Kept so restore can put user.dir back after the editor has run against the temporary
		// directory.
		userDir = System.getProperty("user.dir");
		home = dir.resolve("projects").toFile();
		copy(Paths.get(userDir, "projects"), home.toPath());
		project = new File(home, "p");
		// b.xml is copied from a template that uses the templates' images and audio, so the
		// project needs its own copies of those folders.
		copy(new File(home, "templates/image").toPath(), new File(project, "image").toPath());
		copy(new File(home, "templates/audio").toPath(), new File(project, "audio").toPath());
		// Project q gets an xml folder but no course, so the open dialog must leave it out of its
		// list.
		new File(home, "q/xml").mkdirs();
		new File(project, "xml").mkdirs();
		String[] from = {"xml/Plantilla_Basica.template", "xml/GapFilling_arrastrar1.template", "project.cfg"};
		String[] to = {"xml/a.xml", "xml/b.xml", "project.cfg"};
		// Copies each from[i] to to[i], giving p its two scenes and a project.cfg.
		for (int i = 0; i < 3; i++)
			Files.copy(new File(home, "templates/" + from[i]).toPath(), new File(project, to[i]).toPath());
		course = new File(project, "xml/c.cxml");
		// Pointing user.dir at the temporary directory makes the editor find "./projects" there
		// rather than in the build's working directory.
		System.setProperty("user.dir", dir.toString());
	}

	@AfterAll
	static void restore() throws Exception {
		// Dirty is cleared first so the close runs without asking about unsaved edits a test may
		// have left.
		edt(() -> {
			ctx().setDirty(false);
			ctx().closeCourse();
		});
		System.setProperty("user.dir", userDir);
	}

	/** The editor showing with no course; c.cxml as made above, and the dialogs start at this home. */
	@BeforeEach
	void fresh() throws Exception {
		// The editor is started only when its frame is missing or hidden, so it is reused across
		// tests; the exit test is one way for it to end up hidden.
		if (ctx().getFrame() == null || !ctx().getFrame().isVisible()) {
			// Launcher.main runs only when no launcher is installed as the app bus yet, so the
			// launcher window is created once.
			if (!(AppBusFactory.getAppBus() instanceof Launcher))
				Launcher.main(new String[0]);
			String text = AppBusFactory.getStringEscenas("common.editorunidades");
			Window[] menu = new Window[1];
			// A one-element array carries the found window out of the lambda. The wait ends once a
			// displayable window shows a button labelled with the editor's localized name.
			waitUntil(() -> (menu[0] = Arrays.stream(Window.getWindows()).filter(w -> w.isDisplayable()
					&& all(w, AbstractButton.class).stream().anyMatch(b -> text.equals(b.getText()))).findFirst().orElse(null)) != null);
			press(menu[0], text);
			waitUntil(() -> ctx().getFrame() != null && ctx().getFrame().isShowing());
		}
		// Restores c.cxml, since earlier tests save into it.
		Files.writeString(course.toPath(), COURSE);
		// The course is opened and closed once with dirty cleared, so no course stays loaded. The
		// published message then lets the panels refresh to the empty state.
		edt(() -> {
			ctx().setDirty(false);
			ctx().closeCourse();
			ctx().openCourse(course);
			ctx().closeCourse();
			EventBus.publish(new CourseChangedMessage());
		});
	}

	@Test
	void newCourseOpensEmptyWithItsHeaderAndRefusesAnExistingName() throws Exception {
		act(NewCourse.id);
		JDialog d = dialog("frame.tit1");
		type(d, 1, "c");
		type(d, 2, "p");
		press(d, s("common.aceptar"));
		// Project p already holds c.cxml, so the name is refused and no course is created.
		assertEquals("El curso no puede existir previamente", answer(0));
		assertNull(ctx().getCourseManager());

		act(NewCourse.id);
		d = dialog("frame.tit1");
		type(d, 1, "n");
		type(d, 2, "p");
		press(d, s("common.aceptar"));
		waitUntil(() -> ctx().getCourseManager() != null);
		assertEquals(new File(project, "xml/n.cxml"), ctx().getCourseManager().getCourseFile());
		DVEHeader header = (DVEHeader) ctx().getCourseManager().getCourse().Header;
		assertEquals(0, ctx().getCourseManager().getCourse().frame.size());
		assertEquals("Curso de Daldalor", header.description);
		assertEquals("n.cxml", header.title);
		// No count or claim is made here about what 2 stands for; it is just the header value a
		// new course gets.
		assertEquals(2, header.structure);
		// unsaved: the title says so, and nothing is on disk yet
		assertEquals("n.cxml *", ctx().getFrame().getTitle());
		assertFalse(new File(project, "xml/n.cxml").exists());
	}

	@Test
	void openCourseListsTheProjectsCoursesAndLoadsItsFramesInAndOutOfSequence() throws Exception {
		act(OpenCourse.id);
		JDialog d = dialog("frame.tit0");
		JTree tree = all(d, JTree.class).get(0);
		List<String> projects = new ArrayList<>();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot(), leaf = null;
		for (int i = 0; i < root.getChildCount(); i++) {
			projects.add(root.getChildAt(i).toString());
			if (root.getChildAt(i).toString().equals("p"))
				leaf = (DefaultMutableTreeNode) root.getChildAt(i).getChildAt(0);
		}
		// neither templates nor q, which has no course
		assertFalse(projects.contains("templates") || projects.contains("q"));
		assertEquals("c", leaf.toString());
		TreePath path = new TreePath(leaf.getPath());
		edt(() -> tree.setSelectionPath(path));
		// a ctrl-click on the chosen course unselects it, and OK with it
		AbstractButton ok = all(d, AbstractButton.class).stream().filter(b -> s("common.aceptar").equals(b.getText())).findFirst().get();
		assertTrue(ok.isEnabled());
		Rectangle r = tree.getPathBounds(path);
		// A press with the control and first buttons held, two pixels inside the row's bounds,
		// toggles the selected row off, which must also disable OK.
		edt(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1)));
		assertNull(tree.getSelectionPath());
		assertFalse(ok.isEnabled());
		edt(() -> tree.setSelectionPath(path));
		press(d, s("common.aceptar"));
		waitUntil(() -> ctx().getCourseManager() != null);
		assertEquals(course, ctx().getCourseManager().getCourseFile());
		// Of COURSE's three frames, only frame 2 is outside the chain 0 → 1 → System. The panel
		// then shows the two frames in sequence.
		assertEquals(1, ctx().getCourseManager().getCourse().getFrameListOutOfNextSequence().length);
		waitUntil(() -> shownInSequence() == 2);
	}

	@Test
	void saveCourseWritesTheCourseProjectCfgAndTheHtmlPageOnce() throws Exception {
		File html = new File(project, "c.html"), cfg = new File(project, "project.cfg");
		open(course);
		Action save = ctx().getActionManager().get(SaveCourse.id);
		// A freshly opened course has nothing to save; adding a frame makes it dirty and enables
		// the action.
		assertFalse(save.isEnabled());
		edt(() -> ctx().addFrameOutOfNextSequence("b.xml"));
		assertTrue(save.isEnabled());
		assertEquals("c.cxml *", ctx().getFrame().getTitle());
		// Deleting project.cfg first means its presence after the save proves the save wrote it.
		cfg.delete();
		act(SaveCourse.id);
		waitUntil(() -> !ctx().isDirty());
		assertEquals("c.cxml", ctx().getFrame().getTitle());
		assertTrue(read(cfg).contains("\nnext="));
		assertTrue(html.exists());
		// Overwriting the page and saving again checks that an existing HTML page is left
		// untouched.
		Files.writeString(html.toPath(), "kept");
		edt(() -> ctx().addFrameOutOfNextSequence("a.xml"));
		act(SaveCourse.id);
		waitUntil(() -> !ctx().isDirty());
		assertEquals("kept", read(html));
		edt(() -> ctx().closeCourse());
		open(course);
		// Three original frames plus the two added make five. Frames added out of sequence do not
		// lengthen the next chain, which stays at 0 and 1.
		assertEquals(5, ctx().getCourseManager().getCourse().frame.size());
		assertEquals(2, ctx().getCourseManager().getCourse().getNumberOfNextFrames());
	}

	@Test
	void saveCourseAsWritesIntoTheSameProjectAndCarriesFramesMediaAndSettingsIntoAnother() throws Exception {
		open(course);
		act(SaveCourseAs.id);
		JDialog d = dialog("frame.tit2");
		// The dialog proposes the current project, so typing only a name saves into p.
		assertEquals("p", all(d, JTextField.class).get(2).getText());
		type(d, 1, "c2");
		press(d, s("common.aceptar"));
		File c2 = new File(project, "xml/c2.cxml");
		waitUntil(() -> c2.equals(ctx().getCourseManager().getCourseFile()));
		assertTrue(read(c2).contains("SCRIPT=\"b.xml\""));

		// a setting changed and not saved yet goes into the other project's project.cfg
		CourseManager cm = ctx().getCourseManager();
		// The settings change is applied directly as a command on a copy with help flipped. The
		// same header is passed as old and new, so only the project data changes and nothing is
		// written yet.
		ProjectData changed = new ProjectData(cm.getProjectData());
		boolean help = !(Boolean) changed.get("help");
		changed.set("help", help);
		DVEHeader header = (DVEHeader) cm.getCourse().Header;
		edt(() -> new SetConfigurationsCommand(cm.getProjectData(), changed, header, header).execute());
		act(SaveCourseAs.id);
		d = dialog("frame.tit2");
		type(d, 1, "c3");
		type(d, 2, "r");
		press(d, s("common.aceptar"));
		File other = new File(home, "r");
		waitUntil(() -> new File(other, "xml/c3.cxml").equals(ctx().getCourseManager().getCourseFile()) && !ctx().isDirty());
		for (String f : new String[] {"xml/a.xml", "xml/b.xml", "image/fondo.png", "audio/correct.wav", "audio/wrong.wav", "c3.html"})
			assertTrue(new File(other, f).exists(), f);
		assertTrue(read(new File(other, "project.cfg")).contains("\nhelp=" + help));
		// The flipped value reaches only the new project's project.cfg; p's file keeps the old
		// value.
		assertFalse(read(new File(project, "project.cfg")).contains("\nhelp=" + help));
	}

	@Test
	void aCourseThatCannotBeWrittenKeepsItsFileAndStaysUnsavedWithAnError() throws Exception {
		// the last frame has no "next" link: removing it leaves the one before linking nowhere
		String saved = xml(frame("0", "a.xml", "1") + "<FRAME NAME=\"1\" SCRIPT=\"b.xml\"></FRAME>\n");
		// Saving fails on this course, so the file must still hold exactly this text afterwards.
		Files.writeString(course.toPath(), saved);
		open(course);
		edt(() -> ctx().selectFrame("1"));
		act(DeleteFrame.id);
		waitUntil(() -> ctx().isDirty());
		act(SaveCourse.id);
		assertEquals(s("frame.err3.desc"), answer(0));
		assertEquals(saved, read(course));
		assertTrue(ctx().isDirty());
		// nor is it run from a copy that could not be written
		File jar = new File(dir.toFile(), "classes/daldalor.jar");
		jar.getParentFile().mkdirs();
		jar.createNewFile();
		act(RunCourse.id);
		assertEquals(s("frame.err3.desc"), answer(0));
		jar.delete();
		// "save and close" that fails keeps the course open
		act(CloseCourse.id);
		// The first answer picks the save option of the unsaved-changes prompt, which then fails
		// with the write error.
		answer(0);
		assertEquals(s("frame.err3.desc"), answer(0));
		assertNotNull(ctx().getCourseManager());

		// saved as a name taken by a folder
		edt(() -> {
			ctx().setDirty(false);
			ctx().closeCourse();
		});
		open(course);
		edt(() -> ctx().addFrameOutOfNextSequence("b.xml"));
		// A folder occupying d.cxml makes writing under that name fail, so the course must keep
		// its old file and stay dirty.
		new File(project, "xml/d.cxml").mkdir();
		act(SaveCourseAs.id);
		JDialog d = dialog("frame.tit2");
		type(d, 1, "d");
		press(d, s("common.aceptar"));
		assertEquals(s("frame.err3.desc"), answer(0));
		assertEquals(course, ctx().getCourseManager().getCourseFile());
		assertTrue(ctx().isDirty());
		new File(project, "xml/d.cxml").delete();
	}

	@Test
	void closeCourseWithUnsavedChangesAsksToSaveDiscardOrCancel() throws Exception {
		String saved = read(course);
		open(course);
		edt(() -> ctx().addFrameOutOfNextSequence("b.xml"));
		act(CloseCourse.id);
		// Option 2 cancels: the prompt's text is checked and the changes stay.
		assertEquals(s("frame.warn0.desc"), answer(2));
		assertTrue(ctx().isDirty());
		// the prompt closed by its window's close button cancels too
		act(CloseCourse.id);
		closeAnswer();
		assertTrue(ctx().isDirty());
		act(CloseCourse.id);
		// Option 1 discards: the course closes and the file keeps its saved text.
		answer(1);
		waitUntil(() -> ctx().getCourseManager() == null);
		assertEquals(saved, read(course));

		open(course);
		edt(() -> ctx().addFrameOutOfNextSequence("b.xml"));
		act(CloseCourse.id);
		// Option 0 saves before closing: three frames plus the added one give four FRAME elements.
		answer(0);
		waitUntil(() -> ctx().getCourseManager() == null);
		assertEquals(4, read(course).split("<FRAME ").length - 1);
	}

	@Test
	void runCourseWarnsWithoutThePlayerAndStartsItOnATemporaryCopy() throws Exception {
		open(course);
		act(RunCourse.id);
		assertEquals(s("frame.warn1"), answer(0));
		File jar = new File(dir.toFile(), "classes/daldalor.jar");
		jar.getParentFile().mkdirs();
		jar.createNewFile();
		act(RunCourse.id);
		ProcessHandle[] player = new ProcessHandle[1];
		// The player is spotted as a child process whose arguments include its main class. Its
		// last argument is the course copy it was started on.
		waitUntil(() -> (player[0] = ProcessHandle.current().children()
				.filter(p -> Arrays.asList(p.info().arguments().orElse(new String[0])).contains("com.daldalor.rts.RTS"))
				.findFirst().orElse(null)) != null);
		try {
			String[] args = player[0].info().arguments().get();
			File copy = new File(args[args.length - 1]);
			assertEquals(course.getParentFile(), copy.getParentFile());
			assertTrue(copy.getName().startsWith("tmprunfile") && read(copy).contains("SCRIPT=\"b.xml\""));
			// Running writes no HTML page for the temporary copy.
			assertFalse(new File(project, copy.getName().replace(".cxml", ".html")).exists());
		} finally {
			player[0].destroy();
			jar.delete();
		}
	}

	@Test
	void coursePropertiesShowTheirValuesAndAChangeIsUndoableAndSavedIntoProjectCfg() throws Exception {
		// as the editor starts: no course opened or closed yet (the menus keep their actions)
		Field undo = AppContext.class.getDeclaredField("undoManager"), actions = AppContext.class.getDeclaredField("actionManager");
		undo.setAccessible(true);
		actions.setAccessible(true);
		Object menus = actions.get(ctx());
		edt(() -> {
			undo.set(ctx(), null);
			ctx().init();
			actions.set(ctx(), menus);
		});
		act(OpenConfiguracionDialog.id);
		JDialog none = dialog("configuration.properties");
		// With no course, the dialog shows the errors-in-frame label twice.
		assertEquals(2, all(none, JLabel.class).stream().filter(l -> s("configuration.errorsinframe").equals(l.getText())).count());
		press(none, s("common.guardar"));
		waitUntil(() -> !none.isDisplayable());

		open(course);
		// Opening a course must leave nothing to undo, so the one undo below reverts exactly the
		// dialog's change.
		assertFalse(ctx().getUndoManager().canUndo());
		act(OpenConfiguracionDialog.id);
		JDialog d = dialog("configuration.properties");
		JTextField description = all(d, JTextField.class).get(0);
		assertEquals("d", description.getText());
		Property help = Arrays.stream(all(d, PropertySheetPanel.class).get(0).getProperties())
				.filter(p -> p.getName().equals("help")).findFirst().get();
		Boolean before = (Boolean) ctx().getCourseManager().getProjectData().get("help");
		assertEquals(before, help.getValue());
		edt(() -> {
			description.setText("nueva");
			help.setValue(!before);
		});
		press(d, s("common.guardar"));
		waitUntil(() -> ctx().isDirty());
		assertEquals("nueva", ctx().getCourseManager().getCourse().Header.description);
		// One undo reverts both the description and the help setting, so the dialog's save acts as
		// a single undoable step.
		act(Undo.id);
		waitUntil(() -> "d".equals(ctx().getCourseManager().getCourse().Header.description));
		assertEquals(before, ctx().getCourseManager().getProjectData().get("help"));
		act(Redo.id);
		waitUntil(() -> "nueva".equals(ctx().getCourseManager().getCourse().Header.description));
		act(SaveCourse.id);
		waitUntil(() -> !ctx().isDirty());
		assertTrue(read(new File(project, "project.cfg")).contains("\nhelp=" + !before));
		assertTrue(read(course).contains("DESCRIPTION=\"nueva\""));
	}

	@Test
	void editCourseXmlSavingReloadsTheCourseAndThePanelsShowIt() throws Exception {
		open(course);
		edt(() -> ctx().selectFrame("2"));
		act(EditCourseXML.id);
		// The notepad is found by its text area holding the course XML, and its window by that
		// area's ancestor.
		JTextArea text = find(JTextArea.class, t -> t.getText().contains("<COURSE"));
		Window notepad = SwingUtilities.getWindowAncestor(text);
		edt(() -> text.setText(xml(frame("5", "b.xml", "System"))));
		// the question closed by its window's close button neither saves nor reloads
		press(notepad, s("notepad.save.text"));
		closeAnswer();
		// After the cancelled question, neither the file nor the loaded three-frame course has
		// changed.
		assertEquals(COURSE, read(course));
		assertEquals(3, ctx().getCourseManager().getCourse().frame.size());
		press(notepad, s("notepad.save.text"));
		answer(0);
		// Answering 0 saves the text and reloads it as a course with the single frame 5.
		waitUntil(() -> ctx().getCourseManager().getCourse().getFrame("5") != null);
		assertEquals(1, ctx().getCourseManager().getCourse().frame.size());
		// The selected frame "2" no longer exists after the reload, so the selection is cleared.
		assertNull(ctx().getSelectedFrameName());
		waitUntil(() -> shownInSequence() == 1);
		press(notepad, s("notepad.exit.text"));
		waitUntil(() -> !notepad.isDisplayable());
	}

	@Test
	void helpWithoutDesktopAboutWithTwoPagesAndExitOrWindowCloseThatAsk() throws Exception {
		// help on a runtime without java.awt.Desktop: the action's class loaded where that class is missing
		ClassLoader noDesktop = new ClassLoader(getClass().getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (name.equals("java.awt.Desktop"))
					throw new ClassNotFoundException(name);
				if (!name.equals(ShowHelp.class.getName()))
					return super.loadClass(name, resolve);
				try {
					byte[] b = getResourceAsStream(name.replace('.', '/') + ".class").readAllBytes();
					return defineClass(name, b, 0, b.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		};
		Action help = (Action) noDesktop.loadClass(ShowHelp.class.getName()).getDeclaredConstructor().newInstance();
		// invokeLater rather than edt, since the action opens a modal error dialog that only the
		// test thread can answer.
		SwingUtilities.invokeLater(() -> help.actionPerformed(null));
		assertEquals(s("frame.err2.desc"), answer(0));

		act(ShowAboutDialog.id);
		AboutDialog about = find(AboutDialog.class, a -> true);
		for (String page : new String[] {"about.text1", "about.text2"}) {
			assertTrue(all(about, JLabel.class).stream().anyMatch(l -> l.getText().contains(s(page))), page);
			// Each click on the dialog moves to the next page; the click on the second page closes
			// it.
			edt(() -> about.dispatchEvent(new MouseEvent(about, MouseEvent.MOUSE_CLICKED, 0, 0, 20, 20, 1, false)));
		}
		waitUntil(() -> !about.isDisplayable());

		open(course);
		edt(() -> ctx().addFrameOutOfNextSequence("b.xml"));
		act(Exit.id);
		// Option 2 cancels the exit, leaving the frame visible and the course dirty.
		answer(2);
		assertTrue(ctx().getFrame().isVisible() && ctx().isDirty());
		// The window's close button asks the same question; option 1 discards, hides the frame and
		// closes the course.
		SwingUtilities.invokeLater(() -> ctx().getFrame().dispatchEvent(new WindowEvent(ctx().getFrame(), WindowEvent.WINDOW_CLOSING)));
		answer(1);
		waitUntil(() -> !ctx().getFrame().isVisible());
		assertNull(ctx().getCourseManager());
	}

	@Test
	void anotherProjectsHomeMustHoldTemplatesAndProjectsCfg() throws Exception {
		// "bad" holds templates but no projects.cfg, and is refused. "other" holds both and a
		// project z whose course has no frames.
		File bad = new File(dir.toFile(), "bad"), other = new File(dir.toFile(), "other");
		new File(bad, "templates").mkdirs();
		new File(other, "templates").mkdirs();
		new File(other, "z/xml").mkdirs();
		Files.writeString(new File(other, "projects.cfg").toPath(), "");
		Files.writeString(new File(other, "z/xml/z.cxml").toPath(), xml(""));
		act(OpenCourse.id);
		JDialog d = dialog("frame.tit0");
		choose(d, bad);
		assertEquals(s("frame.err0.desc"), answer(0));
		// After the refusal the dialog keeps the home it had.
		assertEquals(home.getPath(), all(d, JTextField.class).get(0).getText());
		choose(d, other);
		waitUntil(() -> other.getPath().equals(all(d, JTextField.class).get(0).getText()));
		assertEquals("z", ((DefaultMutableTreeNode) all(d, JTree.class).get(0).getModel().getRoot()).getChildAt(0).toString());
		press(d, s("common.cancelar"));
	}

	@Test
	void launcherRegeneratesThumbnailsReloadsThePanelsAndOpensFramesInTheSceneEditor() throws Exception {
		AppBus bus = AppBusFactory.getAppBus();
		String xmlDir = new File(project, "xml").getPath();
		File b = new File(project, "xml/b.xml"), added = new File(project, "xml/z.xml");
		// no course open: nothing to reload, and no failure
		edt(() -> bus.notifyModifyProyect(xmlDir));
		open(course);
		Files.copy(b.toPath(), added.toPath());
		try {
			edt(() -> bus.notifyModifyProyect(xmlDir));
			// Copying b.xml as z.xml gives the project panel a third scene beside a.xml and b.xml
			// once the panels reload.
			waitUntil(() -> all(ctx().getFrame(), PanelFramesProyecto.class).get(0).getComponentCount() == 3);
		} finally {
			added.delete();
		}

		boolean[] regenerated = new boolean[1];
		MiniaturaChangeListener listener = key -> regenerated[0] = true;
		// The key is built from b.xml's path and the large thumbnail size, matching the thumbnail
		// that notifyModifyFrame regenerates; the listener only sets a flag.
		Object key = new DaldalorComponentProvider(b.getPath(), bus.getResources().getDimension(1, "miniatura.thumbgrande")).getClave();
		MiniaturaFrameRepainter.getInstance().addMiniaturaChangeListener(key, listener);
		edt(() -> bus.notifyModifyFrame(b.getPath()));
		waitUntil(() -> regenerated[0]);

		// Frame 1 runs b.xml, so the scene editor must come up with b.xml loaded; it is closed
		// again with false.
		edt(() -> ctx().selectFrame("1"));
		act(EditFrame.id);
		waitUntil(() -> DVE.getInstance() != null && DVE.getInstance().getDaldalorData() != null
				&& "b.xml".equals(DVE.getInstance().getDaldalorData().getFrameName()));
		edt(() -> DVE.getInstance().closeFrame(DVE.getInstance().getDaldalorData(), false));
	}

	/**
	 * Opens the folder chooser from the dialog's change-directory button and approves the given
	 * folder on the event thread.
	 */
	static void choose(JDialog d, File folder) throws Exception {
		press(d, s("frame.cambiardirectorio"));
		JDirectoryChooser chooser = find(JDirectoryChooser.class, c -> true);
		edt(() -> {
			chooser.setSelectedFile(folder);
			chooser.approveSelection();
		});
	}

	/**
	 * Opens without any dialog and publishes the change message so the panels show the course.
	 */
	static void open(File file) throws Exception {
		edt(() -> {
			ctx().openCourse(file);
			EventBus.publish(new CourseChangedMessage());
		});
	}

	/**
	 * Counts thumbnails sitting in the course panel that carry a course frame, which is the number
	 * of frames shown in sequence.
	 */
	static int shownInSequence() {
		return (int) all(ctx().getFrame(), JMiniaturaDVECFrame.class).stream()
				.filter(m -> m.getParent() instanceof PanelFramesCurso && m.getCframe() != null).count();
	}

	/**
	 * Matches a dialog by its localized title, looked up from the given key.
	 */
	static JDialog dialog(String titleKey) throws Exception {
		return find(JDialog.class, d -> s(titleKey).equals(d.getTitle()));
	}

	/**
	 * The field index counts text fields in component order within the container, so 1 and 2 refer
	 * to the dialogs' name and project fields.
	 */
	static void type(Container in, int field, String text) throws Exception {
		edt(() -> all(in, JTextField.class).get(field).setText(text));
	}
}
