package com.daldalor.dve2;

import static org.junit.jupiter.api.Assertions.fail;

import com.daldalor.dve2.data.DaldalorData;
import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.launcher.Launcher;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the scene editor from the launcher's button, with a copy of the shipped projects home as
 * "./projects" (the editor looks for it under user.dir), and drives its modal dialogs from the test
 * thread.
 */
abstract class SceneEditorTestBase {

    @TempDir
    static Path dir;
    static File home;
    private static String userDir;

    interface Step {
        void run() throws Exception;
    }

    @BeforeAll
    static void startEditor() throws Exception {
        home = dir.resolve("projects").toFile();
        copy(Paths.get("projects"), home.toPath());
        if (DVE.getInstance() == null || !(AppBusFactory.getAppBus() instanceof Launcher)) {
            Launcher.main(new String[0]);
            clickLauncher();
        }
        userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", dir.toString());
    }

    @AfterAll
    static void restoreUserDir() {
        System.setProperty("user.dir", userDir);
    }

    /** No frame open, the editor window showing. */
    @BeforeEach
    void closeAll() throws Exception {
        edt(() -> {
            while (DVE.getInstance().getDaldalorData() != null)
                DVE.getInstance().closeFrame(DVE.getInstance().getDaldalorData(), false);
        });
        if (!frame().isVisible())
            clickLauncher();
    }

    static void clickLauncher() throws Exception {
        String text = AppBusFactory.getAppBus().getResources().getString(0, "common.editorescenas");
        press(find(JButton.class, b -> text.equals(b.getText())));
        waitUntil(() -> DVE.getInstance() != null && frame().isShowing());
    }

    static MainFrame frame() {
        return DVE.getInstance().getMainFrame();
    }

    static DaldalorData current() {
        return DVE.getInstance().getDaldalorData();
    }

    /** Runs a menu or toolbar action of the editor on the event thread without waiting for it. */
    static void act(String id) {
        SwingUtilities.invokeLater(() -> ((Action) frame().getActionMap().get(id))
                .actionPerformed(new ActionEvent(frame(), ActionEvent.ACTION_PERFORMED, id)));
    }

    static void edt(Step step) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
    }

    static void press(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Sends an event without waiting, as it may open a modal dialog. */
    static void post(Component to, java.awt.AWTEvent event) {
        SwingUtilities.invokeLater(() -> to.dispatchEvent(event));
    }

    static void waitUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            SwingUtilities.invokeAndWait(() -> {
            });
            if (condition.getAsBoolean())
                return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** The first showing component of that type which matches, waiting for it to appear. */
    static <T extends Component> T find(Class<T> type, Predicate<T> match) throws Exception {
        List<T> found = new ArrayList<>();
        waitUntil(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing())
                    collect(w, type, found);
            found.removeIf(match.negate());
            return !found.isEmpty();
        });
        return found.get(0);
    }

    static <T extends Component> List<T> all(Container in, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(in, type, found);
        return found;
    }

    private static <T extends Component> void collect(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c))
            found.add(type.cast(c));
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                collect(child, type, found);
    }

    /** Answers the showing option dialog with one of its options and returns its message. */
    static String answer(int option) throws Exception {
        JOptionPane pane = find(JOptionPane.class, p -> true);
        Object message = pane.getMessage();
        edt(() -> pane.setValue(pane.getOptions() == null ? Integer.valueOf(option) : pane.getOptions()[option]));
        waitUntil(() -> !pane.isShowing());
        return String.valueOf(message);
    }

    /**
     * Puts a frame made from a shipped template, with the template's media, in a project of the
     * home and opens it as the course editor does; returns its file.
     */
    static File open(String project, String name, String template) throws Exception {
        File projectDir = new File(home, project);
        for (String media : new String[] {"image", "audio", "video", "text"}) {
            new File(projectDir, media).mkdirs();
            copy(new File(home, "templates/" + media).toPath(), new File(projectDir, media).toPath());
        }
        File file = new File(projectDir, "xml/" + name + ".xml");
        file.getParentFile().mkdirs();
        copy(new File(home, "templates/project.cfg").toPath(), new File(projectDir, "project.cfg").toPath());
        Files.copy(new File(home, "templates/xml/" + template + ".template").toPath(), file.toPath());
        edt(() -> DVE.getInstance().openFrame(file));
        waitOpen(file.getName());
        return file;
    }

    /** Waits until the frame of that file name is current and has its tab. */
    static void waitOpen(String fileName) throws Exception {
        waitUntil(() -> current() != null && fileName.equals(current().getFrameName())
                && DVE.getInstance().getOpenFrameList().contains(current()));
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    static void copy(Path from, Path to) throws IOException {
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
