/*
 * Drives the scene editor's element panels through their Swing components on a frame opened from a
 * template, checking each change on the in-memory model and that undo restores it. Each test first
 * selects an element through the frame's selection methods, as a click would. It then edits that
 * element through the property sheet, the event list and its dialog, the font toolbar or a library
 * drag, and reads the saved XML where a save is part of the job. The helpers select, row, run,
 * layoutDialog, fillEvent and drop wrap the shared Swing support calls, with component work done
 * inside edt blocks. The property sheet follows the selection, so row reads the element that
 * select last chose.
 */
package com.daldalor.dve2;

import static com.daldalor.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldalor.dve2.gui.ToolbarToggleButton;
import com.daldalor.dve2.gui.events.AddEventAction;
import com.daldalor.dve2.gui.events.DeleteEventAction;
import com.daldalor.dve2.gui.events.EventListModel;
import com.daldalor.dve2.gui.library.LibraryTransferHandler;
import com.daldalor.dve2.gui.library.MediaListElement;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.dve2.gui.widgets.MMediaElement;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.lib.gui.MContainer;
import com.daldalor.lib.gui.MDisplay;
import com.daldalor.lib.gui.MMedia;
import com.daldalor.lib.gui.MPanel;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetTable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.Test;

/** Scene editor jobs on the elements of an open frame: properties tab, events tab, font toolbar, library drop. */
class SceneEditorElementPanelsTest extends SceneEditorTestBase {

    /** Selects the element as a click on it does. */
    private static GraphicElement select(MDisplay display) throws Exception {
        // Deselecting everything first makes the given element the only selection, which the
        // property sheet and the toolbars then show.
        GraphicElement element = current().getGraphicElement(display);
        edt(() -> {
            frame().deselectAllSelectedElements();
            frame().addSelectedElement(element);
        });
        return element;
    }

    /**
     * Finds the property sheet row with the given name; get throws NoSuchElementException when the
     * selected element has no such row, so a missing property fails the test at once.
     */
    private static Property row(String name) {
        return Arrays.stream(frame().propertySheetPanel.getProperties()).filter(p -> name.equals(p.getName())).findFirst().get();
    }

    /** Runs a toolbar action and waits until it has run. */
    private static void run(String id) throws Exception {
        act(id);
        // The empty block is queued after the action so that returning from edt means the action's
        // EDT work is done, which the undo and save checks rely on when they read the model
        // straight after.
        edt(() -> {
        });
    }

    @Test
    void propertyRowsShowAndChangeElementsUndoablyAndUniformContainerPassesThemOn() throws Exception {
        // open takes a project folder, a frame name and a template; the element ids looked up
        // below come from that template.
        open("atributos", "a", "GapFilling_arrastrar1");
        MMedia title = current().getDVEDaldalor().getMMedia("titulo");
        select(title);
        // The label and coordX rows read straight from the selected title, so these values are the
        // template's own.
        assertEquals("Completa el texto", row("label").getValue());
        assertEquals(20, row("coordX").getValue());
        // Setting a row value writes through to the MMedia and records an undoable edit, which the
        // undo below reverses.
        edt(() -> row("label").setValue("Hola"));
        assertEquals("Hola", title.getLabel());
        run("undo");
        assertEquals("Completa el texto", title.getLabel());

        MContainer options = current().getDVEDaldalor().getMContainer("Options");
        select(options);
        // While appearanceUniform is false the container's backgroundColor row is read-only;
        // turning it on makes the row editable.
        assertFalse((Boolean) row("appearanceUniform").getValue());
        assertFalse(row("backgroundColor").isEditable());
        edt(() -> row("appearanceUniform").setValue(Boolean.TRUE));
        assertTrue(row("backgroundColor").isEditable());
        // Color.pink is set on the container with uniform appearance on, and the loop below
        // expects it to be copied to both child labels.
        edt(() -> row("backgroundColor").setValue(Color.pink));
        // The font toolbar's swatch follows the edit made in the properties tab.
        edt(() -> assertTrue(all(frame().fontToolbar, JButton.class).stream().anyMatch(b -> Color.pink.equals(b.getBackground()))));
        MMedia[] labels = {current().getDVEDaldalor().getMMedia(".label_0"), current().getDVEDaldalor().getMMedia(".label_1")};
        for (MMedia label : labels)
            assertEquals(Color.pink, label.getMAppearance().BGCOLOR);
        // A single undo must restore every label to the container's colour, so the uniform colour
        // edit counts as one undo step.
        run("undo");
        for (MMedia label : labels)
            assertEquals(options.getMAppearance().BGCOLOR, label.getMAppearance().BGCOLOR);
        // Undo also reverts the container itself, so its colour is no longer pink.
        assertFalse(Color.pink.equals(options.getMAppearance().BGCOLOR));
        // A fixed width with the parent's full height opens again as fixed, with the width kept.
        select(options);
        // Emptying the second text field is how the height is left to follow the parent; the wait
        // needs both the dialog gone and h() equal to H().
        JDialog layout = layoutDialog();
        edt(() -> all(layout, JTextField.class).get(1).setText(""));
        press(layout, AppBusFactory.getStringEscenas("common.ok"));
        waitUntil(() -> !layout.isShowing() && options.h() == options.H());
        // 140 is the width the container keeps; it is checked again after the dialog is reopened
        // and accepted unchanged.
        assertEquals(140, options.w());
        JDialog again = layoutDialog();
        edt(() -> {
            // On reopening, the second radio button must be the selected mode and the first field
            // must show the kept width of 140.
            assertTrue(all(again, JRadioButton.class).get(1).isSelected());
            assertEquals("140", all(again, JTextField.class).get(0).getText());
        });
        press(again, AppBusFactory.getStringEscenas("common.ok"));
        waitUntil(() -> !again.isShowing());
        assertEquals(140, options.w());

        MPanel main = current().getDVEDaldalor().getMPanel("Main");
        select(main);
        assertEquals("Main", row("ID").getValue());
        // innerWidth reads 760 from Main, and writing 700 changes W() directly, which one undo
        // sets back to 760.
        assertEquals(760, row("innerWidth").getValue());
        edt(() -> row("innerWidth").setValue(700));
        assertEquals(700, main.W());
        run("undo");
        assertEquals(760, main.W());
    }

    /** Opens the layout dialog of the selected container from its row's editor button. */
    private static JDialog layoutDialog() throws Exception {
        // editCellAt runs inside the EDT block so the row's editor is installed before its button
        // is pressed; the row is matched by identity with the Property that row returns.
        PropertySheetTable table = frame().propertySheetPanel.getTable();
        edt(() -> {
            for (int i = 0; i < table.getRowCount(); i++)
                if (table.getSheetModel().getPropertySheetElement(i).getProperty() == row("containerLayout"))
                    table.editCellAt(i, 1);
        });
        // The first button of the installed editor opens the layout dialog, which is then found by
        // its localized title.
        press(all(table.getEditorComponent(), JButton.class).get(0));
        String title = AppBusFactory.getStringEscenas("properties.layout.title");
        return find(JDialog.class, d -> title.equals(d.getTitle()));
    }

    /** Fills and accepts the showing event dialog: type and action ids as the frame's interaction names them. */
    private static JDialog fillEvent(String type, String action, String value) throws Exception {
        // The event dialog is found through its text field, the first JTextField whose top-level
        // window is a dialog; that window then scopes the combo boxes and the OK button.
        JTextField field = find(JTextField.class, f -> f.getTopLevelAncestor() instanceof JDialog);
        JDialog dialog = (JDialog) field.getTopLevelAncestor();
        EventListModel model = frame().eventListPanel.getModel();
        edt(() -> {
            // Box 0 is the event type and box 1 the action; names become indices through the
            // model's type and action name arrays, and a name missing from them gives index -1,
            // which clears the selection.
            List<JComboBox> boxes = all(dialog, JComboBox.class);
            // The type box is skipped when disabled, so the same helper serves dialogs in which
            // the type cannot be changed.
            if (boxes.get(0).isEnabled())
                boxes.get(0).setSelectedIndex(Arrays.asList(model.getTypeNames()).indexOf(type));
            boxes.get(1).setSelectedIndex(Arrays.asList(model.getActionNames()).indexOf(action));
            field.setText(value);
        });
        // OK is matched by its text and by its window, so a button of another open dialog is never
        // pressed.
        press(find(JButton.class, b -> AppBusFactory.getStringEscenas("common.ok").equals(b.getText()) && b.getTopLevelAncestor() == dialog));
        return dialog;
    }

    @Test
    void eventsAddEditDeleteAreUndoableAskBeforeReplacingAndAreSaved() throws Exception {
        // open returns the frame's file, which the last step reads back after saveframe.
        File file = open("eventos", "e", "GapFilling_arrastrar1");
        MMedia title = current().getDVEDaldalor().getMMedia("titulo");
        select(title);
        JList<?> list = find(JList.class, l -> l.getModel() == frame().eventListPanel.getModel());
        JButton add = find(JButton.class, b -> b.getAction() instanceof AddEventAction);
        press(add);
        // The first event on the title stores action showCard with value Card, and the list shows
        // one entry.
        JDialog dialog = fillEvent("onAction", "showCard", "Card");
        waitUntil(() -> !dialog.isShowing());
        assertEquals("showCard", title.getAction());
        assertEquals(1, list.getModel().getSize());

        press(add);
        // A second onAction event prompts before replacing the first; answering NO keeps the event
        // dialog open, and Cancel then leaves the value Card untouched.
        JDialog again = fillEvent("onAction", "link", "next");
        answer(JOptionPane.NO_OPTION);
        assertTrue(again.isShowing());
        press(find(JButton.class, b -> AppBusFactory.getStringEscenas("common.cancel").equals(b.getText()) && b.getTopLevelAncestor() == again));
        waitUntil(() -> !again.isShowing());
        assertEquals("Card", title.getValue());

        Rectangle cell = list.getCellBounds(0, 0);
        // A click count of 2 inside the first cell opens the edit dialog for the existing event.
        post(list, new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
        JDialog edit = fillEvent("onAction", "showCard", "Otra");
        waitUntil(() -> !edit.isShowing());
        assertEquals("Otra", title.getValue());

        edt(() -> list.setSelectedIndex(0));
        // Deleting clears the action to an empty string; a single undo brings back both the action
        // and the value Otra set by the edit.
        press(find(JButton.class, b -> b.getAction() instanceof DeleteEventAction));
        waitUntil(() -> list.getModel().getSize() == 0);
        assertEquals("", title.getAction());
        run("undo");
        assertEquals("showCard", title.getAction());
        assertEquals("Otra", title.getValue());

        run("saveframe");
        // waitUntil rereads the file until both the ACTION and the VALUE attribute of the restored
        // event are in it.
        waitUntil(() -> read(file).contains("ACTION=\"showCard\"") && read(file).contains("VALUE=\"Otra\""));
    }

    @Test
    void fontToolbarStylesLabelAndPanelUndoablyAndUnderlinesRtfText() throws Exception {
        // The frame is built by hand: the templates folder is copied into the project folder and
        // the gap text of the gap-filling template is replaced by an RTF string, so the text
        // element holds styled text.
        File file = new File(home, "fuente/xml/f.xml");
        copy(new File(home, "templates").toPath(), file.getParentFile().getParentFile().toPath());
        Files.write(file.toPath(), read(new File(home, "templates/xml/GapFilling_arrastrar1.template"))
                .replace("El [perro] ladra y el [gato] ma&#250;lla.", "{\\rtf1\\ansi{\\fonttbl{\\f0 SansSerif;}}\\plain\\f0\\fs24 El perro ladra}").getBytes());
        // openFrame runs on the EDT, and waitOpen waits for the tab named f.xml.
        edt(() -> DVE.getInstance().openFrame(file));
        waitOpen("f.xml");
        List<ToolbarToggleButton> buttons = all(frame().fontToolbar, ToolbarToggleButton.class);
        // Toggle buttons are picked by position: 0 bold, 1 italic, 4 right align, 5 underline and
        // 6 overline, as the assertions below use them.
        ToolbarToggleButton bold = buttons.get(0), italic = buttons.get(1), right = buttons.get(4), underline = buttons.get(5), overline = buttons.get(6);
        List<JComboBox> boxes = all(frame().fontToolbar, JComboBox.class);

        MMedia title = current().getDVEDaldalor().getMMedia("titulo");
        select(title);
        edt(() -> {
            // Only italic is clicked, yet the style checked is BOLD|ITALIC, so the title's bold
            // comes from the frame as opened.
            italic.doClick();
            right.doClick();
            boxes.get(0).setSelectedItem("Serif");
            boxes.get(1).setSelectedItem("30");
        });
        // The colour chooser opens from the last plain JButton on the font toolbar, found by
        // reducing the stream to its final element.
        press(Arrays.stream(frame().fontToolbar.getComponents()).filter(c -> c instanceof JButton).map(c -> (JButton) c).reduce((a, b) -> b).get());
        JColorChooser chooser = find(JColorChooser.class, c -> true);
        edt(() -> chooser.setColor(Color.red));
        // The chooser's OK button is matched by its action command and by the chooser's window.
        press(find(JButton.class, b -> "OK".equals(b.getActionCommand()) && b.getTopLevelAncestor() == chooser.getTopLevelAncestor()));
        // Waiting on the foreground colour makes sure the chooser's result has reached the title
        // before its font and alignment are read.
        waitUntil(() -> Color.red.equals(title.getMAppearance().FGCOLOR));
        Font font = title.getMAppearance().FONT;
        assertEquals("Serif", font.getName());
        assertEquals(Font.BOLD | Font.ITALIC, font.getStyle());
        assertEquals(30, font.getSize());
        // ALIGNMENT 4 is the value the right-align click leaves on the title.
        assertEquals(4, title.getMAppearance().ALIGNMENT);
        run("undo");
        // One undo brings the foreground back to black, the colour it had before the chooser was
        // used.
        assertEquals(Color.black, title.getMAppearance().FGCOLOR);

        MPanel main = current().getDVEDaldalor().getMPanel("Main");
        select(main);
        // On a panel the bold toggle changes the font of card 0, and undo and redo switch it back
        // and forth.
        edt(bold::doClick);
        assertTrue(main.getCard(0).getMAppearance().FONT.isBold());
        run("undo");
        assertFalse(main.getCard(0).getMAppearance().FONT.isBold());
        run("redo");
        assertTrue(main.getCard(0).getMAppearance().FONT.isBold());

        MMedia gaps = current().getDVEDaldalor().getMMedia("texto_completar");
        MMediaElement gapsElement = (MMediaElement) select(gaps);
        // Selecting the RTF text element must show the underline and overline toggles.
        assertTrue(underline.isShowing() && overline.isShowing());
        // A double click on the element opens it for text editing, and selectAll on its first
        // JTextPane gives the toggles a range to style.
        post(gaps, new MouseEvent(gaps, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
        edt(() -> all(gapsElement, JTextPane.class).get(0).selectAll());
        edt(() -> {
            underline.doClick();
            overline.doClick();
        });
        select(title);
        String text = ((MMediaElement) current().getGraphicElement(gaps)).getText();
        assertTrue(text.contains("\\ul") && text.contains("\\ol") && text.contains("El perro ladra"), text);
        run("undo");
        // One undo removes the underline control word from the element's RTF text.
        assertFalse(((MMediaElement) current().getGraphicElement(gaps)).getText().contains("\\ul"));
    }

    /** Drags a file of the library list onto an element at a point, as the list and the element's drop target do. */
    private static void drop(JList<?> list, String name, GraphicElement on, Point at) throws Exception {
        // A local Clipboard carries the exported data, so the system clipboard is not touched.
        Clipboard drag = new Clipboard("arrastre");
        edt(() -> {
            // The list row whose file has the given name is selected, so exportToClipboard exports
            // that file.
            for (int i = 0; i < list.getModel().getSize(); i++)
                if (name.equals(((MediaListElement) list.getModel().getElementAt(i)).getFile().getName()))
                    list.setSelectedIndex(i);
            list.getTransferHandler().exportToClipboard(list, drag, TransferHandler.COPY);
            DropTarget target = on.getDropTarget();
            // Entering and moving over the target at the point comes before importData, which
            // takes no point of its own; the test expects the new element placed at that point.
            DropTargetDragEvent over = new DropTargetDragEvent(target.getDropTargetContext(), at, DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY);
            target.dragEnter(over);
            target.dragOver(over);
            target.dragExit(over);
            on.getTransferHandler().importData(on, drag.getContents(null));
        });
    }

    @Test
    void libraryFileDroppedOnSceneIsAddedThereAndOnSelectedImageReplacesItsFile() throws Exception {
        // A second image is copied into the project's image folder so the library list holds two
        // files to drag.
        File other = new File(home, "arrastrar/image/otra.png");
        other.getParentFile().mkdirs();
        Files.copy(new File(home, "templates/image/fondo.png").toPath(), other.toPath());
        open("arrastrar", "d", "Plantilla_Basica");
        // The image library list is told from the other lists by its transfer handler, its two
        // entries and an image-typed first entry.
        JList<?> images = find(JList.class, l -> l.getTransferHandler() instanceof LibraryTransferHandler && l.getModel().getSize() == 2
                && "image".equals(((MediaListElement) l.getModel().getElementAt(0)).getType()));

        // Dropped on the scene's root element, fondo.png becomes a new image element that is the
        // only selection and sits at the drop point.
        drop(images, "fondo.png", current().getMDaldalorElement(), new Point(100, 80));
        assertEquals(1, frame().getSelectedElements().size());
        MMediaElement image = (MMediaElement) frame().getSelectedElements().get(0);
        assertEquals("image/fondo.png", image.getImageFile());
        assertEquals(new Point(100, 80), image.getLocation());
        // The element count taken here shows that the next drop replaces the file without adding
        // an element.
        int elements = current().getGraphicElements().length;

        // Dropped on the selected image, otra.png replaces its file, and one undo restores
        // fondo.png.
        drop(images, "otra.png", image, new Point(5, 5));
        assertEquals("image/otra.png", image.getImageFile());
        assertEquals(elements, current().getGraphicElements().length);
        run("undo");
        assertEquals("image/fondo.png", image.getImageFile());

        // Dropped back onto a library list, the file is not taken.
        Clipboard drag = new Clipboard("lista");
        edt(() -> {
            // Exported from the list and imported back into it, importData returns false and no
            // element is added.
            images.getTransferHandler().exportToClipboard(images, drag, TransferHandler.COPY);
            assertFalse(images.getTransferHandler().importData(images, drag.getContents(null)));
        });
        assertEquals(elements, current().getGraphicElements().length);
    }
}
