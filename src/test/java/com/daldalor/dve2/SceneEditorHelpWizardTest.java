/*
 * Covers the scene editor's help action, its about box and the gap-filling wizard started from the
 * new-frame dialog. The help test finds the help folder from the classpath location of the
 * editor's strings resource. The about test clicks through the dialog's pages. The wizard test
 * edits gaps in the wizard's text and finishes it, then checks the saved XML and media. It also
 * checks that the wizard parameter is written only for the frame that had it.
 */
package com.daldalor.dve2;

import static com.daldalor.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldalor.dve2.gui.DialogAbout;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URLDecoder;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/** Scene editor jobs: help, about and the gap-filling wizard. */
class SceneEditorHelpWizardTest extends SceneEditorTestBase {

    /**
     * The help pages ship where the help actions look: beside the classes folder holding the
     * editor's strings. Without a desktop to open them the action gives up silently, as its code
     * says, and the editor goes on.
     */
    @Test
    void helpPagesShipAndHelpReturnsWithoutDesktop() throws Exception {
        // The resource URL's file part is cut before the package path and URL-decoded, so escaped
        // characters such as spaces match the real folder, and its parent is taken as the install
        // folder.
        String url = helpAction().getClass().getResource("/com/daldalor/dve2/resources/strings.properties").getFile();
        File install = new File(URLDecoder.decode(url.substring(0, url.lastIndexOf("/com/daldalor/dve2/resources")), "UTF-8")).getParentFile();
        assertTrue(new File(install, "dve2_help/paginas_es/index2.htm").isFile(), install.getPath());
        assertTrue(new File(install, "dve2_help/paginas_es/index3.htm").isFile());

        // The action is called directly with a null event; the empty EDT block after it lets
        // anything it queued run before the windows are checked.
        edt(() -> helpAction().actionPerformed(null));
        edt(() -> {
        });
        assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing()));
        assertTrue(frame().isShowing());
    }

    private static javax.swing.Action helpAction() {
        return (javax.swing.Action) frame().getActionMap().get("showhelp");
    }

    @Test
    void aboutShowsTwoPagesThenCloses() throws Exception {
        act("showaboutdialog");
        DialogAbout about = find(DialogAbout.class, d -> true);
        // The first content component is kept so the first click can be seen to change the page.
        Component first = about.getContentPane().getComponent(0);
        // The first click swaps in the second page while the dialog stays open; the second click
        // closes it.
        post(about, new MouseEvent(about, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false));
        waitUntil(() -> about.getContentPane().getComponent(0) != first);
        assertTrue(about.isShowing());
        post(about, new MouseEvent(about, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false));
        waitUntil(() -> !about.isShowing());
    }

    @Test
    void gapFillingWizardRewritesAndSavesNewFrame() throws Exception {
        act("newframe");
        // The new-frame dialog's template list is found by its first entry, and its window is the
        // dialog to fill.
        JList<?> templates = find(JList.class, l -> l.getModel().getSize() > 0
                && "GapFilling_arrastrar1".equals(l.getModel().getElementAt(0)));
        JDialog dialog = (JDialog) templates.getTopLevelAncestor();
        edt(() -> {
            templates.setSelectedValue("GapFilling_arrastrar1", false);
            // Only enabled text fields are kept, so index 0 is the frame name and index 1 the
            // project; the first check box must already be on, so the wizard follows OK.
            JTextField[] fields = all(dialog, JTextField.class).stream().filter(Component::isEnabled).toArray(JTextField[]::new);
            fields[0].setText("huecos");
            fields[1].setText("asistente");
            assertTrue(all(dialog, JCheckBox.class).get(0).isSelected());
        });
        press(find(JButton.class, b -> AppBusFactory.getStringEscenas("common.ok").equals(b.getText())));

        JTextPane text = find(JTextPane.class, t -> "textoPpal".equals(t.getName()));
        edt(() -> {
            // Selecting the word ladra and pressing HUECO makes it a gap, giving a gap list of
            // three with perro first.
            int at = text.getText().indexOf("ladra");
            text.select(at, at + "ladra".length());
        });
        press(find(JButton.class, b -> "HUECO".equals(b.getText())));
        // a gap given alternatives goes back to its own text when a new gap takes it in
        JList<?> gaps = find(JList.class, l -> l.getModel().getSize() == 3 && "perro".equals(String.valueOf(l.getModel().getElementAt(0))));
        edt(() -> gaps.setSelectedIndex(0));
        // Alternatives add lobo to perro: the second field takes the new word, the add button adds
        // it and ACEPTAR writes [perro|lobo] into the text.
        press(find(JButton.class, b -> "ALTERNATIVAS".equals(b.getText())));
        JDialog alternatives = find(JDialog.class, d -> "ALTERNATIVAS".equals(d.getTitle()) && d.isShowing());
        edt(() -> all(alternatives, JTextField.class).get(1).setText("lobo"));
        press(alternatives, "A\u00d1ADIR");
        press(alternatives, "ACEPTAR");
        waitUntil(() -> text.getText().startsWith("El [perro|lobo] [ladra]"));
        // Offset 3 is where [perro|lobo] starts after El and a space; making a gap over it puts
        // back plain [perro].
        edt(() -> text.select(3, 3 + "[perro|lobo]".length()));
        press(find(JButton.class, b -> "HUECO".equals(b.getText())));
        waitUntil(() -> text.getText().startsWith("El [perro] [ladra] y el [gato]"));
        // a gap made before the others and deleted again leaves them as they are
        edt(() -> text.select(0, 2));
        press(find(JButton.class, b -> "HUECO".equals(b.getText())));
        waitUntil(() -> text.getText().startsWith("[El] [perro] [ladra]"));
        edt(() -> gaps.setSelectedIndex(gaps.getModel().getSize() - 1));
        press(find(JButton.class, b -> "BORRAR".equals(b.getText())));
        waitUntil(() -> text.getText().startsWith("El [perro] [ladra] y el [gato]") && gaps.getModel().getSize() == 3);
        // Two Next presses reach the page with the title field and the Btn_borrar check box; the
        // second one waits for an enabled Next.
        press(find(JButton.class, b -> "Next >".equals(b.getText())));
        press(find(JButton.class, b -> "Next >".equals(b.getText()) && b.isEnabled()));
        JTextComponent title = find(JTextComponent.class, t -> "titulo".equals(t.getName()));
        JCheckBox erase = find(JCheckBox.class, c -> "Btn_borrar".equals(c.getName()));
        edt(() -> {
            assertEquals("Completa el texto", title.getText());
            title.setText("Los animales");
            // Clearing the check box must leave boton_borrar out of the saved frame.
            erase.setSelected(false);
        });
        press(find(JButton.class, b -> "Finish".equals(b.getText()) && b.isEnabled()));

        File file = new File(home, "asistente/xml/huecos.xml");
        // Finish writes huecos.xml in the asistente project; the wait ends once the new title is
        // in it.
        waitUntil(() -> file.isFile() && read(file).contains("LABEL=\"Los animales\""));
        String xml = read(file);
        // The text keeps the numeric character reference for the accented letter, and each gap
        // word must appear as a LABEL.
        assertTrue(xml.contains("TEXT=\"El [perro] [ladra] y el [gato] ma&#250;lla.\""), xml);
        for (String gap : new String[] {"perro", "ladra", "gato"})
            assertTrue(xml.contains("LABEL=\"" + gap + "\""), gap);
        assertFalse(xml.contains("boton_borrar"));
        assertTrue(xml.contains("<PARAM NAME=\"wizard\" VALUE=\"GapFilling_Wizard\" />"));
        assertTrue(new File(home, "asistente/audio/correct.wav").isFile());
        assertFalse(current().getDirty());
        assertEquals("huecos.xml", current().getFrameName());

        // A gap-filling frame opened afterwards, as the course editor opens frames, runs no wizard.
        open("asistente", "otra", "GapFilling_arrastrar1");
        // The empty EDT block lets a wizard appear before the windows are searched; if one did
        // appear, Cancel closes it so the failed test leaves no wizard open.
        edt(() -> {});
        boolean wizardAgain = Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing()
                && all(w, JButton.class).stream().anyMatch(b -> "Finish".equals(b.getText())));
        if (wizardAgain)
            press(find(JButton.class, b -> "Cancel".equals(b.getText())));
        assertFalse(wizardAgain);

        // The wizard parameter saved is the current frame's own.
        File plain = open("asistente", "plano", "Plantilla_Basica");
        current().setDirty(true);
        act("saveframe");
        waitUntil(() -> !current().getDirty());
        assertFalse(read(plain).contains("NAME=\"wizard\""));
        edt(() -> frame().tabbedPane.setSelectedTab(frame().tabbedPane.getTabAt(0)));
        assertEquals("huecos.xml", current().getFrameName());
        // The wizard frame's file is deleted and saved again; splitting on the parameter line
        // gives two pieces when it appears exactly once inside the file.
        edt(() -> file.delete());
        current().setDirty(true);
        act("saveframe");
        waitUntil(() -> file.isFile() && !current().getDirty());
        assertEquals(2, read(file).split("<PARAM NAME=\"wizard\" VALUE=\"GapFilling_Wizard\" />").length);
    }
}
