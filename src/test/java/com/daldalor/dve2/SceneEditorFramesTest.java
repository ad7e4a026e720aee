/*
 * Exercises the scene editor's frame-level actions, each test opening or creating a frame under
 * the home folder and driving the editor by action id, dialog buttons and posted window or mouse
 * events. Results are checked on disk, by reading the frame file or the project folders, and in
 * memory through current(), frame() and the DVE open frame list. Prompts are answered through the
 * shared answer and closeAnswer helpers. fillFrameDialog fills the new and save-as dialog by its
 * enabled text fields. waitUntil polls wherever a press leads to work whose end the test cannot
 * see directly, such as a save or a window closing.
 */
package com.daldalor.dve2;

import static com.daldalor.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldalor.dve2.data.DaldalorData;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.dve2.gui.widgets.MMediaElement;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.lib.gui.MDialog;
import com.daldalor.lib.gui.MMedia;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** Scene editor jobs on frame files: new, open, close, save, save as, run, properties, exit, XML, refresh, switch. */
class SceneEditorFramesTest extends SceneEditorTestBase {

    private static String ok() {
        // Localized OK text, used to find the OK button of whichever dialog is showing.
        return AppBusFactory.getStringEscenas("common.ok");
    }

    /** Fills the name and project of the new/save-as dialog and accepts it. */
    private static void fillFrameDialog(String name, String project) throws Exception {
        // The OK button is located first, and its window scopes the text fields so only that
        // dialog's fields are filled.
        JButton ok = find(JButton.class, b -> ok().equals(b.getText()));
        List<JTextField> fields = all(ok.getTopLevelAncestor(), JTextField.class);
        // Disabled fields are dropped so that, among the fields that take input, index 0 is the
        // name and index 1 the project.
        fields.removeIf(f -> !f.isEnabled());
        edt(() -> {
            fields.get(0).setText(name);
            fields.get(1).setText(project);
        });
        press(ok);
    }

    private static boolean dialogShowing() {
        // True while any dialog window is showing; used to wait until both the overwrite prompt
        // and the new-frame dialog have gone.
        return Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing());
    }

    @Test
    void newFrameMakesProjectAndOpensItAndAsksBeforeOverwriting() throws Exception {
        // newframe with a new project name must create the project folder with project.cfg and the
        // media folders, write the basic template as uno.xml and open it in a single tab.
        act("newframe");
        fillFrameDialog("uno", "nuevo");
        File file = new File(home, "nuevo/xml/uno.xml");
        waitOpen("uno.xml");
        assertEquals(read(new File(home, "templates/xml/Plantilla_Basica.template")), read(file));
        for (String f : new String[] {"project.cfg", "image", "audio", "video", "text"})
            assertTrue(new File(home, "nuevo/" + f).exists(), f);
        assertEquals(1, frame().tabbedPane.getTabCount());

        // The frame is given another screen size and saved, so the file can be checked as
        // untouched after the overwrite prompts.
        current().getMDaldalorElement().setScreenSize("640x480");
        act("saveframe");
        waitUntil(() -> read(file).contains("640x480"));
        act("newframe");
        fillFrameDialog("uno", "nuevo");
        // Answering NO to the overwrite question leaves the saved file, with 640x480, as it was.
        answer(JOptionPane.NO_OPTION);
        waitUntil(() -> !dialogShowing());
        assertTrue(read(file).contains("640x480"));
        act("newframe");
        fillFrameDialog("uno", "nuevo");
        // Closing the prompt without a choice must also keep the file, and the frame list still
        // holding one frame shows no second copy was opened.
        closeAnswer();
        waitUntil(() -> !dialogShowing());
        assertTrue(read(file).contains("640x480"));
        assertEquals(1, DVE.getInstance().getOpenFrameList().size());
    }

    @Test
    void openFrameListsProjectsAndWarnsOfMissingMedia() throws Exception {
        // The project folder holds only the frame file, without its media, so opening it must warn
        // about the missing audio files.
        File file = new File(home, "abrir/xml/huecos.xml");
        file.getParentFile().mkdirs();
        Files.copy(new File(home, "templates/xml/GapFilling_arrastrar1.template").toPath(), file.toPath());
        act("openframe");
        JTree tree = find(JTree.class, t -> t.getTopLevelAncestor() instanceof JDialog);
        // The open dialog's tree lists abrir as its first project; its first child, the frame, is
        // selected before OK.
        edt(() -> {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
            DefaultMutableTreeNode project = (DefaultMutableTreeNode) root.getChildAt(0);
            assertEquals("abrir", project.toString());
            tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) project.getChildAt(0)).getPath()));
        });
        press(find(JButton.class, b -> ok().equals(b.getText()) && b.getTopLevelAncestor() == tree.getTopLevelAncestor()));
        // answer(0) accepts the warning and returns its text, which must list each missing file as
        // an HTML list item.
        String warning = answer(0);
        assertTrue(warning.contains("<li>audio/correct.wav</li>") && warning.contains("<li>audio/wrong.wav</li>"), warning);
        assertEquals("huecos.xml", current().getFrameName());
        // The opened frame's element tree has seven children at its root, and the Ventanas menu
        // lists the frame as its first item.
        assertEquals(7, ((DefaultMutableTreeNode) frame().jTree.getModel().getRoot()).getChildCount());
        assertEquals(1, frame().tabbedPane.getTabCount());
        assertEquals("huecos.xml", find(JMenu.class, m -> "Ventanas".equals(m.getText())).getItem(0).getText());
    }

    @Test
    void closeFrameAsksAndCancelOrSaveDoWhatTheySay() throws Exception {
        File file = open("cerrar", "c", "Plantilla_Basica");
        current().getMDaldalorElement().setScreenSize("1024x768");
        // Marking the frame dirty makes closeframe ask whether to save; answer(2) picks the
        // cancelling option, so the frame stays open.
        current().setDirty(true);
        act("closeframe");
        answer(2);
        assertEquals("c.xml", current().getFrameName());
        // a save that cannot be written keeps the frame open with its changes
        File xml = file.getParentFile(), away = new File(dir.toFile(), "cerrar-xml");
        // Renaming the xml folder away makes the save fail, so answering 0 to save must leave the
        // frame open and still dirty.
        assertTrue(xml.renameTo(away));
        act("closeframe");
        answer(0);
        // The empty EDT block lets the failed save finish before the frame is checked.
        edt(() -> {
        });
        assertEquals("c.xml", current().getFrameName());
        assertTrue(current().getDirty());
        // writeFile on /dev/full, where every write fails, must throw IOException, so write errors
        // reach the caller.
        assertThrows(IOException.class, () -> current().writeFile(new File("/dev/full")));
        // With the folder back in place, the same save answer writes the file and closes the
        // frame, leaving no current frame.
        assertTrue(away.renameTo(xml));
        act("closeframe");
        answer(0);
        waitUntil(() -> current() == null);
        assertTrue(read(file).contains("SIZE=\"1024x768\""));
    }

    @Test
    void saveKeepsElementsPositionsTextsAppearanceAndEvents() throws Exception {
        File file = open("guardar", "g", "GapFilling_arrastrar1");
        MMedia title = current().getDVEDaldalor().getMMedia("titulo");
        MMediaElement element = (MMediaElement) current().getGraphicElement(title);
        // The element setters change the title, and event slot 0 of the scene gets showCard(Card);
        // the wait below ends when the save clears the dirty flag.
        element.setLabel("Otro t\u00edtulo");
        element.setCoordX(33);
        element.setBackgroundColor(Color.orange);
        current().getDVEDaldalor().setAutoActionAttributeValue(0, "showCard(Card)");
        current().setDirty(true);
        act("saveframe");
        waitUntil(() -> !current().getDirty());

        // Loading the file into a new DaldalorData gives a separate model to compare with the one
        // in the editor.
        DaldalorData reread = new DaldalorData(file);
        MMedia again = reread.getDVEDaldalor().getMMedia("titulo");
        assertEquals("Otro t\u00edtulo", again.getLabel());
        assertEquals(33, ((MMediaElement) reread.getGraphicElement(again)).getCoordX());
        assertEquals(Color.orange, again.getMAppearance().BGCOLOR);
        assertEquals("showCard(Card)", reread.getDVEDaldalor().getAutoActionAttributeValue(0));
        // Writing both models to fresh files and comparing their text checks that saving and
        // loading again loses nothing.
        File before = new File(dir.toFile(), "before.xml"), after = new File(dir.toFile(), "after.xml");
        current().writeFile(before);
        reread.writeFile(after);
        assertEquals(read(before), read(after));
    }

    @Test
    void saveAsIntoSameAndOtherProjectBringsMedia() throws Exception {
        open("origen", "s", "GapFilling_arrastrar1");
        act("savefileframe");
        String change = AppBusFactory.getStringEscenas("frame.cambiardirectorio");
        // find is used here only to require that the change-folder button is showing before the
        // dialog is filled.
        find(JButton.class, b -> change.equals(b.getText()) && b.isShowing());
        // Saving under the same project writes the new file and makes it the current frame.
        fillFrameDialog("s2", "origen");
        waitUntil(() -> "s2.xml".equals(current().getFrameName()));
        assertTrue(new File(home, "origen/xml/s2.xml").isFile());

        act("savefileframe");
        // Saving into another project creates it, makes its xml folder the frame directory and
        // copies project.cfg and the media the frame uses.
        fillFrameDialog("s3", "destino");
        waitUntil(() -> "s3.xml".equals(current().getFrameName()));
        assertEquals(new File(home, "destino/xml").getPath(), current().getFrameDir());
        for (String f : new String[] {"xml/s3.xml", "project.cfg", "image/fondo.png", "audio/correct.wav", "audio/wrong.wav"})
            assertTrue(new File(home, "destino/" + f).isFile(), f);
    }

    @Test
    void runFramePlaysSceneAndItsLinkEventClosesIt() throws Exception {
        open("ejecutar", "r", "GapFilling_arrastrar1");
        act("runframe");
        // runframe shows the scene in an MDialog; the next button inside it is found by name and
        // by window.
        MDialog dialog = find(MDialog.class, d -> true);
        MMedia next = find(MMedia.class, m -> "boton_next".equals(m.getName()) && m.getTopLevelAncestor() == dialog);
        assertEquals("Siguiente", next.getLabel());
        // A single click on the button fires its link event, which must close the playing dialog.
        post(next, new MouseEvent(next, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        waitUntil(() -> !dialog.isShowing());
    }

    @Test
    void propertiesShowFrameValuesAndKeepChanges() throws Exception {
        File file = open("propiedades", "p", "Plantilla_Basica");
        // Event slot 1 of the scene gets link(fin), which the properties dialog's third tab lists
        // and the save writes as the onExit event.
        current().getDVEDaldalor().setAutoActionAttributeValue(1, "link(fin)");
        act("propertiesframe");
        JTabbedPane tabs = find(JTabbedPane.class, t -> t.getTopLevelAncestor() instanceof JDialog);
        // The properties dialog has three tabs; tab 0 is a property sheet whose first row reads
        // Escena and whose screenSize row shows 800x600.
        assertEquals(3, tabs.getTabCount());
        PropertySheetPanel general = (PropertySheetPanel) tabs.getComponentAt(0);
        Property size = Arrays.stream(general.getProperties()).filter(p -> "screenSize".equals(p.getName())).findFirst().get();
        assertEquals("800x600", size.getValue());
        assertEquals("Escena", general.getProperties()[0].getValue());
        assertEquals(1, all((Container) tabs.getComponentAt(2), JList.class).get(0).getModel().getSize());
        // Changing screenSize and closing the dialog applies the value to the frame and marks it
        // dirty, so saveframe writes SIZE 640x480.
        edt(() -> size.setValue("640x480"));
        press(find(JButton.class, b -> AppBusFactory.getStringEscenas("common.cerrar").equals(b.getText())));
        waitUntil(() -> !tabs.isShowing());
        assertEquals("640x480", current().getMDaldalorElement().getScreenSize());
        assertTrue(current().getDirty());
        act("saveframe");
        waitUntil(() -> read(file).contains("SIZE=\"640x480\""));
        assertTrue(read(file).contains("<EVENT NAME=\"onExit\" VALUE=\"link(fin)\" />"));
    }

    @Test
    void exitAndWindowCloseAskOnceThenLauncherReturns() throws Exception {
        File file = open("salir", "x", "Plantilla_Basica");
        String saved = read(file);
        current().getMDaldalorElement().setScreenSize("640x480");
        current().setDirty(true);
        // exit with a dirty frame asks to save; answer(2) cancels, so the editor stays visible.
        act("exit");
        answer(2);
        assertTrue(frame().isVisible());
        // Closing the window asks once more; answer(1) declines saving, so the editor hides, no
        // frame stays open and the file keeps its saved text.
        post(frame(), new WindowEvent(frame(), WindowEvent.WINDOW_CLOSING));
        answer(1);
        waitUntil(() -> !frame().isVisible());
        assertTrue(DVE.getInstance().getOpenFrameList().isEmpty());
        assertEquals(saved, read(file));
        // The launcher window is found by its localized common.dve title and must be showing again
        // once the editor has closed.
        String title = AppBusFactory.getAppBus().getResources().getString(0, "common.dve");
        assertTrue(find(JFrame.class, f -> title.equals(f.getTitle())).isShowing());
    }

    @Test
    void viewXmlShowsSavedFile() throws Exception {
        File file = open("xml", "v", "GapFilling_arrastrar1");
        // viewxml opens a window titled with the frame file name, whose first text component must
        // hold the file's exact text.
        act("viewxml");
        JFrame notepad = find(JFrame.class, f -> "v.xml".equals(f.getTitle()));
        assertEquals(read(file), all(notepad, JTextComponent.class).get(0).getText());
        // Posting WINDOW_CLOSING must hide that window.
        post(notepad, new WindowEvent(notepad, WindowEvent.WINDOW_CLOSING));
        waitUntil(() -> !notepad.isShowing());
    }

    @Test
    void refreshRebuildsViewFromMemory() throws Exception {
        File file = open("refrescar", "f", "GapFilling_arrastrar1");
        MMedia title = current().getDVEDaldalor().getMMedia("titulo");
        // The graphic element and the tree model are kept so the checks can show that refresh
        // builds new ones.
        GraphicElement before = current().getGraphicElement(title);
        Object tree = frame().jTree.getModel();
        // The label changes in the model only; refresh must show it while the file stays without
        // it.
        title.setLabel("En memoria");
        act("refreshcurrentframe");
        waitUntil(() -> current().getGraphicElement(title) != before);
        assertNotSame(tree, frame().jTree.getModel());
        assertEquals("En memoria", ((MMediaElement) current().getGraphicElement(title)).getMMedia().getLabel());
        assertFalse(read(file).contains("En memoria"));
    }

    @Test
    void tabsAndVentanasMenuSwitchCurrentFrame() throws Exception {
        open("cambiar", "a", "Plantilla_Basica");
        open("cambiar", "b", "Plantilla_Basica");
        assertEquals(2, frame().tabbedPane.getTabCount());
        // Selecting the first tab makes a.xml the current frame and selects the first Ventanas
        // item.
        edt(() -> frame().tabbedPane.setSelectedTab(frame().tabbedPane.getTabAt(0)));
        assertEquals("a.xml", current().getFrameName());
        JMenu ventanas = find(JMenu.class, m -> "Ventanas".equals(m.getText()));
        assertTrue(ventanas.getItem(0).isSelected());
        // Choosing the second menu item switches the current frame, the selected menu item and the
        // selected tab together.
        press(ventanas.getItem(1));
        waitUntil(() -> "b.xml".equals(current().getFrameName()));
        assertTrue(ventanas.getItem(1).isSelected());
        assertEquals(1, frame().tabbedPane.getSelectedIndex());
    }
}
