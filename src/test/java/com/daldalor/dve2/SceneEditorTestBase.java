package com.daldalor.dve2;

import static com.daldalor.SwingTestSupport.*;

import com.daldalor.dve2.data.DaldalorData;
import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.launcher.Launcher;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.Action;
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

    /** Sends an event without waiting, as it may open a modal dialog. */
    static void post(Component to, java.awt.AWTEvent event) {
        SwingUtilities.invokeLater(() -> to.dispatchEvent(event));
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
}
