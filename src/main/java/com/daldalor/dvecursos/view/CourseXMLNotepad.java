package com.daldalor.dvecursos.view;

import com.daldalor.dvecursos.domain.CourseManager;
import com.daldalor.dvecursos.eventbus.CourseChangedMessage;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.ui.AWTExceptionHandler;
import com.daldalor.dvecursos.ui.Notepad;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.launcher.appbus.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;

/**
 * <p>La clase CourseXMLNotepad es la responsable de visualizar el course.xml dentro de un notepad.
 * Esto permite hacer modificaciones a este fichero y, después, guardarlo para hacer que estas
 * modificaciones surtan efecto en la aplicación.
 * </p>
 */
public class CourseXMLNotepad extends Notepad {
    /**
     * Keeps the course manager in use when the editor opened, to tell later whether another course
     * has been opened since.
     */
    private CourseManager courseManager = AppContext.getInstance().getCourseManager();

    /**
     * Abre el fichero course.xml con un notepad
     */
    public static void openCourse() {
        try {
            // Any failure while building the window is logged and shown to the user, as uncaught
            // ones are.
            JFrame frame = new JFrame();
            frame.setTitle(AppContext.getInstance().getCourseManager().getCourseFile().getName());
            frame.setBackground(Color.lightGray);
            frame.getContentPane().setLayout(new BorderLayout());
            Notepad notepad = new CourseXMLNotepad(frame);
            frame.getContentPane().add("Center", notepad );
            notepad.loadFile(AppContext.getInstance().getCourseManager().getCourseFile());
            frame.pack();
            frame.setSize( 750, 600 );
            frame.setVisible(true);
            // Closing the window does nothing by itself; only exit() hides and disposes it.
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        } catch (Throwable t) {
            new AWTExceptionHandler().handle(t);
        }
    }

    CourseXMLNotepad (Frame frame) {
        super (frame);
    }

    protected ImageIcon getToolbarIcon(String resource) {
        return AppBusFactory.getAppBus().getResources().getImageIcon(Resources.DVECursos, "notepad." + resource + ".img");
    }
    protected String getToolbarToolTip(String resource) {
        return AppBusFactory.getStringCursos("notepad." + resource + ".text");
    }

    /**
     * Salva el fichero y vuelve a abrir el curso.
     */
    protected void saveFile() {
        // A confirmation is asked only while the same course is still open; if another course is
        // open, the file saves and reopens without asking.
        if (AppContext.getInstance().getCourseManager() == courseManager) {
            int result = JOptionPane.showConfirmDialog(
                    SwingUtilities.getWindowAncestor(this),
                    AppBusFactory.getStringCursos("notepad.warn1.desc"),
                    AppBusFactory.getStringCursos("notepad.warn1.title"), JOptionPane.YES_NO_OPTION);
            // Only Yes goes on and saves; No and closing the dialog (-1) keep the course as it is.
            if (result != JOptionPane.YES_OPTION)
                return;
        }
        FileSaver saver = new FileSaver(file, getEditor().getDocument());
        saver.run();
        resetUndoManager();
        // Reopens the course from the file just saved so the edits take effect in the application;
        // the selection is cleared first, as its frame may be gone, and the panels reload after.
        AppContext.getInstance().selectFrame(null);
        AppContext.getInstance().openCourse(courseManager.getCourseFile());
        EventBus.publish(new CourseChangedMessage());
    }

    protected void exit() {
        // Pending undo edits mean unsaved changes; only an explicit Yes (0) discards them.
        if (undo.canUndo()) {
            int result = JOptionPane
                    .showConfirmDialog(frame, AppBusFactory
                            .getStringCursos("notepad.warn0.desc"),
                            AppBusFactory
                                    .getStringCursos("notepad.warn0.title"),
                            JOptionPane.YES_NO_OPTION);
            if (result != JOptionPane.YES_OPTION)
                return;
        }

        frame.setVisible(false);
        frame.dispose();
    }

}
