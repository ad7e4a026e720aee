/*
 * Tests the scene editor's media library panel against a project built in a per-test temp
 * directory. The editor is started once for the class through the launcher's button unless one is
 * already running, and before each test all frames are closed, the "demo" project is written with
 * one file of each kind and frame a.xml is opened. Tests read the LibraryView's lists and buttons,
 * post clicks that open modal dialogs with invokeLater, and answer option panes from the test
 * thread with answer, which also returns the dialog's message for checking. Rename and add go
 * through option panes and, for rename, rewrite the project's frame files.
 */
package com.daldalor.dve2.gui.library;

import static com.daldalor.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DaldalorData;
import com.daldalor.dve2.gui.commands.MoveElement;
import com.daldalor.launcher.Launcher;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.lib.gui.MMedia;

import java.awt.Desktop;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Media library jobs of the scene editor on a project made in a temp dir: browse, add/delete/refresh,
 * rename, edit externally and preview.
 */
class MediaLibraryTest {

    @TempDir
    File home;
    File project;
    /**
     * The library view of the main frame, taken after a.xml is open.
     */
    LibraryView view;

    @BeforeAll
    static void startEditor() throws Exception {
        // Other test classes in the same JVM may have started the editor already; it is only
        // launched when there is no instance or the app bus is not the launcher.
        if (DVE.getInstance() == null || !(AppBusFactory.getAppBus() instanceof Launcher)) {
            Launcher.main(new String[0]);
            clickLauncher();
        }
    }

    /** No frame open but a project "demo" with a file of each type and the frame a.xml open. */
    @BeforeEach
    void openProject() throws Exception {
        // Closing the current frame makes another one current, so the loop runs until none is
        // left.
        edt(() -> {
            while (DVE.getInstance().getDaldalorData() != null)
                DVE.getInstance().closeFrame(DVE.getInstance().getDaldalorData(), false);
        });
        if (!DVE.getInstance().getMainFrame().isVisible())
            clickLauncher();
        project = new File(home, "demo");
        for (String type : new String[] {"image", "audio", "video", "text"})
            new File(project, type).mkdirs();
        // A real 200x100 PNG, while roto.png is plain text that cannot be decoded as an image.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", new File(project, "image/foto.png"));
        write(new File(project, "image/roto.png"), "no image");
        write(new File(project, "text/nota.txt"), "Hola mundo\nSegunda linea");
        write(new File(project, "text/rico.rtf"), "{\\rtf1\\ansi{\\fonttbl\\f0\\fswiss Helvetica;}\\f0\\pard {\\b Negrita} y normal\\par}");
        // The audio and video files hold only a few bytes; the library lists them by folder.
        write(new File(project, "audio/sonido.wav"), "RIFF");
        write(new File(project, "video/clip.mpg"), "MPEG");
        // frame keeps the 200x100 foto.png already written, since it only creates the image when
        // it is missing.
        open(frame(project, "a"));
        view = DVE.getInstance().getMainFrame().getLibraryPresenter().getLibraryView();
    }

    @Test
    void browseListsEachTypeWithThumbnailAndName() throws Exception {
        // Sorted because the list order is not part of what is checked.
        assertEquals(List.of("foto.png", "roto.png"), names(view.imageList).stream().sorted().toList());
        assertEquals(List.of("nota.txt", "rico.rtf"), names(view.textList).stream().sorted().toList());
        assertEquals(List.of("sonido.wav"), names(view.audioList));
        assertEquals(List.of("clip.mpg"), names(view.videoList));

        JLabel cell = (JLabel) view.imageList.getCellRenderer().getListCellRendererComponent(view.imageList,
                element(view.imageList, "foto.png"), 0, false, false);
        // The cell shows the name in bold and the image's dimensions; the 200x100 image gets a
        // 40x20 thumbnail, keeping its 2:1 ratio.
        assertTrue(cell.getText().contains("<b>foto.png</b>") && cell.getText().contains("200x100"), cell.getText());
        assertEquals(40, cell.getIcon().getIconWidth());
        assertEquals(20, cell.getIcon().getIconHeight());
        // An image that cannot be loaded gets the error icon and no dimensions.
        MediaListElement broken = element(view.imageList, "roto.png");
        // The error icon is 32 px wide, and the missing "x" means no WxH text.
        assertEquals(32, broken.getThumb().getIconWidth());
        assertFalse(broken.getText().contains("x"), broken.getText());
        assertEquals(32, element(view.audioList, "sonido.wav").getThumb().getIconWidth());

        // File actions wait for a selection; without a frame every action is off and the lists empty.
        assertTrue(view.addButton.isEnabled() && view.refreshButton.isEnabled());
        assertFalse(view.removeButton.isEnabled() || view.renameButton.isEnabled());
        select(view.textList, "nota.txt");
        assertTrue(view.removeButton.isEnabled() && view.renameButton.isEnabled());
        // Closing the only frame empties every list and disables every action.
        edt(() -> DVE.getInstance().closeFrame(DVE.getInstance().getDaldalorData(), false));
        assertEquals(0, view.imageList.getModel().getSize());
        assertFalse(view.addButton.isEnabled() || view.refreshButton.isEnabled());
    }

    @Test
    void addAsksBeforeReplacingDeleteAsksFirstAndRefreshRereads() throws Exception {
        File source = new File(home, "verde.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", source);
        // The source lies outside the project, so adding it copies it in.
        JDialog dialog = showAddDialog();
        // The "..." button opens a file chooser, and approving it fills the dialog's path field.
        press(find(JButton.class, b -> "...".equals(b.getText())));
        JFileChooser chooser = find(JFileChooser.class, c -> true);
        edt(() -> {
            chooser.setSelectedFile(source);
            chooser.approveSelection();
        });
        JTextField path = all(dialog, JTextField.class).get(0);
        waitUntil(() -> source.getPath().equals(path.getText()));
        // The type is required.
        press(okButton(dialog));
        assertEquals(AppBusFactory.getStringEscenas("library.error1desc"), answer(JOptionPane.OK_OPTION));
        edt(() -> all(dialog, JComboBox.class).get(0).setSelectedItem("image"));
        press(okButton(dialog));
        waitUntil(() -> !dialog.isShowing());
        File added = new File(project, "image/verde.png");
        // Files.mismatch returns -1 when both files are identical.
        assertEquals(-1, Files.mismatch(source.toPath(), added.toPath()));
        assertTrue(names(view.imageList).contains("verde.png"));

        // A file of the same name is replaced only on yes; no leaves the dialog open.
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", source);
        JDialog again = showAddDialog();
        edt(() -> {
            all(again, JTextField.class).get(0).setText(source.getPath());
            all(again, JComboBox.class).get(0).setSelectedItem("image");
        });
        press(okButton(again));
        // No keeps the dialog open and the old 64x64 file in place.
        assertEquals(AppBusFactory.getStringEscenas("library.confirmacioneliminacion"), answer(JOptionPane.NO_OPTION));
        assertTrue(again.isShowing());
        assertNotEquals(-1, Files.mismatch(source.toPath(), added.toPath()));
        press(okButton(again));
        answer(JOptionPane.YES_OPTION);
        waitUntil(() -> !again.isShowing());
        assertEquals(-1, Files.mismatch(source.toPath(), added.toPath()));
        assertTrue(element(view.imageList, "verde.png").getText().contains("32x32"));
        // The file picked is the one already in the project: replacing it keeps it.
        byte[] kept = Files.readAllBytes(added.toPath());
        JDialog same = showAddDialog();
        edt(() -> {
            all(same, JTextField.class).get(0).setText(added.getPath());
            all(same, JComboBox.class).get(0).setSelectedItem("image");
        });
        press(okButton(same));
        answer(JOptionPane.YES_OPTION);
        waitUntil(() -> !same.isShowing());
        assertArrayEquals(kept, Files.readAllBytes(added.toPath()));

        // Delete asks first.
        select(view.imageList, "verde.png");
        // The first remove is refused with No and the file stays; the second, confirmed with Yes,
        // deletes it and drops it from the list.
        press(view.removeButton);
        answer(JOptionPane.NO_OPTION);
        assertTrue(added.exists());
        select(view.imageList, "verde.png");
        press(view.removeButton);
        answer(JOptionPane.YES_OPTION);
        assertFalse(added.exists());
        assertFalse(names(view.imageList).contains("verde.png"));

        // Files put in the project from outside show after a refresh.
        write(new File(project, "audio/otro.wav"), "RIFF");
        assertFalse(names(view.audioList).contains("otro.wav"));
        press(view.refreshButton);
        waitUntil(() -> names(view.audioList).contains("otro.wav"));
    }

    @Test
    void renameRefusedWhileUnsavedElseRewritesEveryFrameOfTheProjectAndReloads() throws Exception {
        // a is the frame the setup opened.
        DaldalorData a = DVE.getInstance().getDaldalorData();
        // A frame in another project that also refers to image/foto.png but is never opened; the
        // rename must not touch it.
        File other = frame(new File(home, "otro"), "c");
        DaldalorData b = open(frame(project, "b"));
        // Moving the image directly through the command makes b dirty without going through the
        // GUI.
        edt(() -> new MoveElement(image(b), 10, 10, new Point(50, 60)).execute());
        assertTrue(b.getDirty());

        rename("imagen.png");
        String refusal = answer(JOptionPane.OK_OPTION);
        // The refusal names the unsaved frame, so it ends with b.xml.
        assertTrue(refusal.startsWith(AppBusFactory.getStringEscenas("frame.err2.desc")) && refusal.endsWith("b.xml"), refusal);
        assertTrue(new File(project, "image/foto.png").exists());

        act("saveframe");
        waitUntil(() -> !b.getDirty());
        // Saved but with undo history: the reload that drops it is confirmed first.
        rename("imagen.png");
        assertEquals(AppBusFactory.getStringEscenas("frame.warn3.desc"), answer(JOptionPane.NO_OPTION));
        assertTrue(new File(project, "image/foto.png").exists());
        // A name another file has is refused: both files and the frames stay as they were.
        rename("roto.png");
        answer(JOptionPane.YES_OPTION);
        assertEquals(AppBusFactory.getStringEscenas("library.error5desc"), answer(JOptionPane.OK_OPTION));
        assertEquals("no image", read(new File(project, "image/roto.png")));
        assertTrue(new File(project, "image/foto.png").exists());
        assertTrue(read(new File(project, "xml/a.xml")).contains("IMAGE=\"image/foto.png\""));
        // the frames are rewritten through temporary files that are not left behind
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        FilenameFilter temporary = (d, n) -> n.startsWith("rep") && n.endsWith("rep");
        int temporaries = tmp.list(temporary).length;
        rename("imagen.png");
        answer(JOptionPane.YES_OPTION);
        waitUntil(() -> new File(project, "image/imagen.png").exists());
        assertEquals(temporaries, tmp.list(temporary).length);
        assertFalse(new File(project, "image/foto.png").exists());
        // Both frames of the demo project now refer to the new name, while the frame in the other
        // project keeps the old one.
        for (String f : new String[] {"a", "b"})
            assertTrue(read(new File(project, "xml/" + f + ".xml")).contains("IMAGE=\"image/imagen.png\""), f);
        assertTrue(read(other).contains("IMAGE=\"image/foto.png\""));
        // The open frames are reloaded with the new source, and b's undo history is emptied by
        // that reload.
        waitUntil(() -> "image/imagen.png".equals(image(a).getImageSource()) && "image/imagen.png".equals(image(b).getImageSource()));
        assertEquals(0, b.getUndoManager().getSize());
        assertTrue(names(view.imageList).contains("imagen.png"));
    }

    @Test
    void editButtonShownWhereDesktopExistsAndReportsAFailedEdit() throws Exception {
        EditLibraryMediaAction edit = (EditLibraryMediaAction) view.editButton.getAction();
        assertTrue(edit.isSupported() && view.editButton.isVisible());
        // Skipped where the system supports editing, so it only runs where Desktop.edit fails.
        Assumptions.assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.EDIT),
                "a system editor would open");
        select(view.textList, "nota.txt");
        assertTrue(edit.isEnabled());
        // Desktop.edit throws here; the user is told.
        SwingUtilities.invokeLater(() -> edit.actionPerformed(new ActionEvent(view.editButton, ActionEvent.ACTION_PERFORMED, "edit")));
        assertEquals(AppBusFactory.getStringEscenas("library.error6desc"), answer(JOptionPane.OK_OPTION));
        // A failed edit leaves the file's content as it was.
        assertEquals("Hola mundo\nSegunda linea", read(new File(project, "text/nota.txt")));
    }

    @Test
    void doubleClickPreviewsImageTextAndPlaysAudioAndVideo() throws Exception {
        // The image preview lists the width of foto.png, 200 px, in a label.
        JDialog image = preview(view.imageList, "foto.png", AppBusFactory.getStringEscenas("library.imagepreview"));
        assertTrue(all(image, JLabel.class).stream().anyMatch(l -> (AppBusFactory.getStringEscenas("library.ancho") + ": 200 pixels").equals(l.getText())));
        close(image);

        JDialog text = preview(view.textList, "nota.txt", AppBusFactory.getStringEscenas("library.textpreview"));
        assertEquals("Hola mundo\nSegunda linea", all(text, JTextArea.class).get(0).getText());
        close(text);
        JDialog rtf = preview(view.textList, "rico.rtf", AppBusFactory.getStringEscenas("library.textpreview"));
        JEditorPane pane = all(rtf, JEditorPane.class).get(0);
        assertTrue(pane.getDocument().getText(0, pane.getDocument().getLength()).contains("Negrita y normal"));
        close(rtf);
        // A text that cannot be read gets an error in place of the preview.
        new File(project, "text/carpeta.txt").mkdir();
        press(view.refreshButton);
        waitUntil(() -> names(view.textList).contains("carpeta.txt"));
        JDialog error = preview(view.textList, "carpeta.txt", AppBusFactory.getStringEscenas("library.error3title"));
        assertEquals(AppBusFactory.getStringEscenas("library.error4desc"), all(error, JOptionPane.class).get(0).getMessage());
        close(error);

        // Audio and video open a player window titled "MPlayer" at (150, 150), showing the file
        // name in its first label.
        for (JList list : new JList[] {view.audioList, view.videoList}) {
            String name = names(list).get(0);
            JDialog player = preview(list, name, "MPlayer");
            assertEquals(new Point(150, 150), player.getLocation());
            assertEquals(name, all(player, JLabel.class).get(0).getText());
            close(player);
        }
    }

    // ---- helpers

    private static File frame(File project, String name) throws Exception {
        // Writes a frame with one image media .imagen1 at (10, 10), 200x100, that refers to
        // image/foto.png.
        File file = new File(project, "xml/" + name + ".xml");
        file.getParentFile().mkdirs();
        new File(project, "image").mkdirs();
        // Writes a 20x10 foto.png only when none exists, so a project that already has one keeps
        // it.
        if (!new File(project, "image/foto.png").exists())
            ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", new File(project, "image/foto.png"));
        write(file, "<?xml version=\"1.0\"?>\n<DALDALOR NAME=\"Escena\" ID=\"\" INTERACTION=\"MInteraction\" SIZE=\"800x600\" FITSCREEN=\"false\" CORRECT=\"\" WRONG=\"\">\n"
                + "   <HEADER>\n   </HEADER>\n"
                + "   <APPEARANCE FGCOLOR=\"000000\" BGCOLOR=\"ffffff\" BORDER=\"0\" BORDERCOLOR=\"000000\" BGIMAGE=\"\" DISPLAY=\"1\" ALIGNMENT=\"2\" FONTNAME=\"SansSerif\" FONT=\"SansSerif,0,12\" />\n"
                + "   <MEDIA ID=\".imagen1\" NAME=\".imagen1\" TYPE=\"1\" X=\"10\" Y=\"10\" W=\"200\" H=\"100\" LABEL=\"\" IMAGE=\"image/foto.png\" ROLLOVER=\"\" AUDIO=\"\" VIDEO=\"\" TEXT=\"\" VALUE=\"\" ACTION=\"\" CHECKBOX=\"false\" SCROLLBAR=\"true\" EDITABLE=\"false\" EMBEDDED=\"false\" BORDER=\"false\" BORDERWIDTH=\"1\" BORDERCOLOR=\"000000\">\n"
                + "      <APPEARANCE FGCOLOR=\"000000\" BGCOLOR=\"ffffff\" BORDER=\"0\" BORDERCOLOR=\"000000\" BGIMAGE=\"null\" DISPLAY=\"0\" ALIGNMENT=\"2\" FONTNAME=\"SansSerif\" FONT=\"SansSerif,0,12\" />\n"
                + "   </MEDIA>\n</DALDALOR>\n");
        return file;
    }

    private static DaldalorData open(File file) throws Exception {
        // Opens the frame on the event thread and waits until it is current and listed among the
        // open frames, then returns its data.
        edt(() -> DVE.getInstance().openFrame(file));
        waitUntil(() -> DVE.getInstance().getDaldalorData() != null && file.getName().equals(DVE.getInstance().getDaldalorData().getFrameName())
                && DVE.getInstance().getOpenFrameList().contains(DVE.getInstance().getDaldalorData()));
        return DVE.getInstance().getDaldalorData();
    }

    private static MMedia image(DaldalorData data) {
        return data.getDVEDaldalor().getMMedia(".imagen1");
    }

    /**
     * The same as the scene tests' act; this class does not extend their base class.
     */
    private static void act(String id) {
        SwingUtilities.invokeLater(() -> ((Action) DVE.getInstance().getMainFrame().getActionMap().get(id))
                .actionPerformed(new ActionEvent(DVE.getInstance().getMainFrame(), ActionEvent.ACTION_PERFORMED, id)));
    }

    private JDialog showAddDialog() throws Exception {
        press(view.addButton);
        String title = AppBusFactory.getStringEscenas("library.addmedia");
        // The add dialog is found by its localized title.
        return find(JDialog.class, d -> title.equals(d.getTitle()));
    }

    private static JButton okButton(JDialog dialog) {
        String ok = AppBusFactory.getStringEscenas("common.ok");
        // Picks the first button of this dialog whose text is the localized OK.
        return all(dialog, JButton.class).stream().filter(b -> ok.equals(b.getText())).findFirst().get();
    }

    /** Selects the file in the image list and answers the rename prompt with the new name. */
    private void rename(String name) throws Exception {
        // Always renames foto.png.
        select(view.imageList, "foto.png");
        press(view.renameButton);
        // The rename prompt is the only option pane that asks for input.
        JOptionPane pane = find(JOptionPane.class, p -> p.getWantsInput());
        edt(() -> {
            pane.setInputValue(name);
            pane.setValue(JOptionPane.OK_OPTION);
        });
        waitUntil(() -> !pane.isShowing());
    }

    /** Double-clicks the file's cell and returns the window that opens, found by its title. */
    private JDialog preview(JList list, String name, String title) throws Exception {
        // Shows the list's tab first; the tab component is the list's grandparent.
        edt(() -> view.libraryTabbedPane.setSelectedComponent(list.getParent().getParent()));
        Point at = list.indexToLocation(names(list).indexOf(name));
        // A single MOUSE_CLICKED with count 2 is what the library takes as a double-click; it is
        // queued because the preview may be modal.
        SwingUtilities.invokeLater(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, at.x + 5, at.y + 5, 2, false, MouseEvent.BUTTON1)));
        return find(JDialog.class, d -> title.equals(d.getTitle()));
    }

    /**
     * Disposes the window on the event thread and waits until it is no longer showing.
     */
    private static void close(JDialog dialog) throws Exception {
        edt(dialog::dispose);
        waitUntil(() -> !dialog.isShowing());
    }

    /**
     * Shows the list's tab, then selects the named file in it, both on the event thread.
     */
    private void select(JList list, String name) throws Exception {
        edt(() -> {
            view.libraryTabbedPane.setSelectedComponent(list.getParent().getParent());
            list.setSelectedIndex(names(list).indexOf(name));
        });
    }

    private static MediaListElement element(JList list, String name) {
        return (MediaListElement) list.getModel().getElementAt(names(list).indexOf(name));
    }

    /**
     * File names in the list model's order, so their indexes match the rows.
     */
    private static List<String> names(JList list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++)
            names.add(((MediaListElement) list.getModel().getElementAt(i)).getFile().getName());
        return names;
    }

    /** Answers the showing option dialog and returns its message. */
    private static String answer(int option) throws Exception {
        // Only option panes that ask for no input are answered here, and the message is read
        // before the pane closes.
        JOptionPane pane = find(JOptionPane.class, p -> !p.getWantsInput());
        Object message = pane.getMessage();
        // Setting the chosen option as the pane's value closes its dialog.
        edt(() -> pane.setValue(Integer.valueOf(option)));
        waitUntil(() -> !pane.isShowing());
        return String.valueOf(message);
    }

    private static void write(File file, String text) throws Exception {
        // Writes the text as UTF-8, replacing any file already there.
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }
}
