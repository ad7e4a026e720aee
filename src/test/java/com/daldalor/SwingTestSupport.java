package com.daldalor;

import static org.junit.jupiter.api.Assertions.fail;

import com.daldalor.dve2.DVE;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Helpers shared by the UI tests: driving Swing windows and modal dialogs from the test thread. */
public final class SwingTestSupport {

	private SwingTestSupport() {
	}

	public interface Step {
		void run() throws Exception;
	}

	/** Runs the step on the event thread and waits for it, rethrowing what it threw. */
	public static void edt(Step step) throws Exception {
		Exception[] failure = new Exception[1];
		Error[] error = new Error[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				failure[0] = e;
			} catch (Error e) {
				error[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		if (error[0] != null)
			throw error[0];
	}

	public static void waitUntil(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			SwingUtilities.invokeAndWait(() -> {
			});
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** The first showing component of that type which matches, waiting for it to appear. */
	public static <T extends Component> T find(Class<T> type, Predicate<T> match) throws Exception {
		List<T> found = new ArrayList<>();
		waitUntil(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing())
					found.addAll(all(w, type));
			found.removeIf(match.negate());
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/** The component and those inside it of that type. */
	public static <T extends Component> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(all(child, type));
		return found;
	}

	/** Clicks the button without waiting, as it may open a modal dialog. */
	public static void press(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Clicks the button in there with that text or tool tip without waiting. */
	public static void press(Container in, String text) {
		press(all(in, AbstractButton.class).stream()
				.filter(b -> text.equals(b.getText()) || text.equals(b.getToolTipText())).findFirst().get());
	}

	/** Answers the showing option dialog with one of its options and returns its message. */
	public static String answer(int option) throws Exception {
		JOptionPane pane = find(JOptionPane.class, p -> true);
		Object message = pane.getMessage();
		edt(() -> pane.setValue(pane.getOptions() == null ? Integer.valueOf(option) : pane.getOptions()[option]));
		waitUntil(() -> !pane.isShowing());
		return String.valueOf(message);
	}

	/** Closes the showing option dialog by its window, as its title-bar button does. */
	public static void closeAnswer() throws Exception {
		JOptionPane pane = find(JOptionPane.class, p -> true);
		Window window = SwingUtilities.getWindowAncestor(pane);
		SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		waitUntil(() -> !pane.isShowing());
	}

	/** Presses the launcher's scene editor button and waits for the editor's window. */
	public static void clickLauncher() throws Exception {
		String text = AppBusFactory.getAppBus().getResources().getString(0, "common.editorescenas");
		press(find(JButton.class, b -> text.equals(b.getText())));
		waitUntil(() -> DVE.getInstance() != null && DVE.getInstance().getMainFrame().isShowing());
	}

	/** The course editor. */
	public static AppContext ctx() {
		return AppContext.getInstance();
	}

	/** The course editor's text of that key. */
	public static String s(String key) {
		return AppBusFactory.getStringCursos(key);
	}

	/** Runs an action of the course editor on the event thread without waiting for it. */
	public static void act(String id) {
		Action action = ctx().getActionManager().get(id);
		SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(ctx().getFrame(), ActionEvent.ACTION_PERFORMED, id)));
	}

	public static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Copies the folder tree, if there is one, keeping files already there. */
	public static void copy(Path from, Path to) throws IOException {
		if (!Files.exists(from))
			return;
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(target);
				else if (!Files.exists(target))
					Files.copy(p, target);
			}
		}
	}
}
