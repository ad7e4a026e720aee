/*
 * Scene-editor tests that drive the work area of the launcher-started editor the way a user would.
 * Each test calls scene to build a new project holding one fixed frame, then acts through editor
 * actions (act, run), synthetic mouse and key events (mouse, click, drag, key) and the add tools'
 * modal dialogs (answer). Events that may open a modal dialog are queued with invokeLater so the
 * test thread stays free to find and answer the dialog, and an empty edt task after them waits
 * until they have been handled. Element lookups go through current(), so they only work once the
 * scene's frame is open and current.
 */
package com.daldalor.dve2;

import static com.daldalor.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.dve2.gui.library.MediaListElement;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.dve2.gui.widgets.MContainerElement;
import com.daldalor.dve2.gui.widgets.MMediaElement;
import com.daldalor.dve2.gui.widgets.MMediaMouseListener;
import com.daldalor.dve2.gui.widgets.MPanelElement;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.lib.gui.Daldalor;
import com.daldalor.lib.gui.MDisplay;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** Scene editor jobs in the work area: tools, mouse and keys, clipboard, delete, undo, borders, conversions, cards. */
class SceneEditorWorkAreaTest extends SceneEditorTestBase {

    /**
     * Clicks and drags add B to an element's scene position so the point falls inside the element,
     * past the editor border painted around it.
     */
    private static final int B = GraphicElement.borderSize;

    /** A plain text, an image, a label and a panel of two cards (the second one holds a label). */
    private static final String SCENE = "<?xml version=\"1.0\"?>\n<DALDALOR NAME=\"Escena\" INTERACTION=\"MInteraction\" SIZE=\"800x600\">\n"
            + media(".t", 5, 20, 20, 200, 100, "TEXT", "Texto plano") + media(".i", 1, 300, 20, 80, 60, "IMAGE", "image/i.png")
            + media(".l", 6, 20, 200, 120, 30, "LABEL", "Hola") + "<PANEL ID=\".p\" NAME=\".p\" X=\"300\" Y=\"200\" W=\"200\" H=\"150\">\n"
            + "<CARD ID=\".c1\" NAME=\".c1\" />\n<CARD ID=\".c2\" NAME=\".c2\">" + media(".l2", 6, 10, 10, 120, 30, "LABEL", "Dos")
            + "</CARD>\n</PANEL>\n</DALDALOR>\n";

    /**
     * Builds one self-closing MEDIA tag whose ID and NAME are both the name; for example
     * media(".t", 5, 20, 20, 200, 100, "TEXT", "Texto plano") gives TYPE="5" X="20" Y="20" W="200"
     * H="100" TEXT="Texto plano".
     */
    private static String media(String name, int type, int x, int y, int w, int h, String attribute, String value) {
        return "<MEDIA ID=\"" + name + "\" NAME=\"" + name + "\" TYPE=\"" + type + "\" X=\"" + x + "\" Y=\"" + y + "\" W=\"" + w
                + "\" H=\"" + h + "\" " + attribute + "=\"" + value + "\" />\n";
    }

    /** Opens the scene above in a new project that also has an image, a text and a video file. */
    private static File scene(String project) throws Exception {
        // A new project directory under the shared home, so each test gets its own project.
        File dir = new File(home, project);
        for (String media : new String[] {"image", "text", "video"})
            new File(dir, media).mkdirs();
        // The 80x60 image matches the W and H of the scene's .i media, which refers to
        // image/i.png.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "image/i.png"));
        // The text and video files are the ones the external-text and embedded-video tools pick
        // later through the library dialog.
        Files.writeString(new File(dir, "text/t.txt").toPath(), "Texto de fichero");
        Files.writeString(new File(dir, "video/v.mpg").toPath(), "v");
        // The template is rewritten in the shared templates folder on every call, and open then
        // copies it into the project as xml/escena.xml.
        Files.writeString(new File(home, "templates/xml/workarea.template").toPath(), SCENE);
        return open(project, "escena", "workarea");
    }

    /**
     * Looks the name up among the scene's media first and then among its panels, and returns the
     * editor element shown for it.
     */
    private static GraphicElement el(String name) {
        Daldalor scene = current().getDVEDaldalor();
        MDisplay display = scene.getMMedia(name) != null ? scene.getMMedia(name) : scene.getMPanel(name);
        return current().getGraphicElement(display);
    }

    /**
     * Gives null unless exactly one element is selected, so a wait on it also waits for a single
     * selection.
     */
    private static GraphicElement selected() {
        return current().getSelectedElements().size() != 1 ? null
                : current().getGraphicElement((MDisplay) current().getSelectedElements().get(0));
    }

    /**
     * The main frame's layered pane is the surface that receives work-area mouse and key events.
     */
    private static Component work() {
        return frame().jLayeredPane;
    }

    /**
     * Sends a mouse event at a point of a component to its window, as the system does, so Swing
     * gives it to the component under the mouse; the work area scrolls the point into view first.
     */
    private static void mouse(Component c, int id, int x, int y, int button, int clicks) {
        // Queued rather than run at once, so a press that opens a popup or a modal dialog does not
        // block the test thread.
        SwingUtilities.invokeLater(() -> {
            // Scrolling first keeps the point on screen, so the window passes the event on to the
            // component under it.
            if (c instanceof JComponent)
                ((JComponent) c).scrollRectToVisible(new Rectangle(x - 30, y - 30, 60, 60));
            // The event goes to the window in window coordinates, as a system event does, so
            // Swing's own routing picks the target.
            Window w = SwingUtilities.getWindowAncestor(c);
            Point p = SwingUtilities.convertPoint(c, x, y, w);
            // The button mask goes into the modifiers only while the button is held, which means
            // presses and drags.
            boolean down = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED;
            // Only a right-button press is marked as a popup trigger, and drags carry button 0 as
            // AWT drag events do.
            w.dispatchEvent(new MouseEvent(w, id, System.currentTimeMillis(), down ? InputEvent.getMaskForButton(button) : 0, p.x, p.y,
                    clicks, id == MouseEvent.MOUSE_PRESSED && button == 3, id == MouseEvent.MOUSE_DRAGGED ? 0 : button));
        });
    }

    /**
     * The i-th press, release and click all carry click count i, so clicks = 2 sends counts 1 then
     * 2 and the second press arrives as a double-click.
     */
    private static void click(Component c, int x, int y, int button, int clicks) throws Exception {
        for (int i = 1; i <= clicks; i++)
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                mouse(c, id, x, y, button, i);
        // An empty task queued behind the posted events returns only after they have been handled.
        edt(() -> {
        });
    }

    /**
     * Press, four drags at quarter steps, then release. For drag(x, y, 30, 40) the drags land at
     * offsets (7,10), (15,20), (22,30) and (30,40) because of integer division, and the release
     * lands at (30,40).
     */
    private static void drag(int x, int y, int dx, int dy) throws Exception {
        mouse(work(), MouseEvent.MOUSE_PRESSED, x, y, 1, 1);
        for (int i = 1; i <= 4; i++)
            mouse(work(), MouseEvent.MOUSE_DRAGGED, x + dx * i / 4, y + dy * i / 4, 1, 0);
        mouse(work(), MouseEvent.MOUSE_RELEASED, x + dx, y + dy, 1, 1);
        edt(() -> {
        });
    }

    /**
     * Sends only KEY_PRESSED, straight to the component, so focus does not matter; it runs on the
     * event thread and has finished when this returns.
     */
    private static void key(Component c, int code, int modifiers) throws Exception {
        edt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /**
     * For actions that open no modal dialog: runs the action and waits until it has finished.
     */
    private static void run(String id) throws Exception {
        act(id);
        edt(() -> {
        });
    }

    /**
     * Finds the menu or toolbar button bound to the very Action object the frame's action map
     * holds under that id.
     */
    private static AbstractButton button(Class<? extends AbstractButton> type, String action) throws Exception {
        return find(type, b -> b.getAction() == frame().getActionMap().get(action));
    }

    /** Answers the showing dialog of an add tool: a file of the library, a label text or a text. */
    private static void answer(String value) throws Exception {
        // The add tools show one of three dialogs: an input option pane (label text), a library
        // list (file name) or a text area (internal texts).
        JDialog dialog = find(JDialog.class, JDialog::isShowing);
        JList list = all(dialog, JList.class).stream().findFirst().orElse(null);
        JOptionPane pane = all(dialog, JOptionPane.class).stream().findFirst().orElse(null);
        edt(() -> {
            // Setting the value of the option pane closes its dialog, so no OK press is needed for
            // it.
            if (pane != null) {
                pane.setInputValue(value);
                pane.setValue(JOptionPane.OK_OPTION);
            } else if (list != null) {
                // Selects the library entry whose file name matches; with no match the selection
                // stays as it was.
                for (int i = 0; i < list.getModel().getSize(); i++)
                    if (((MediaListElement) list.getModel().getElementAt(i)).getFile().getName().equals(value))
                        list.setSelectedIndex(i);
            } else
                all(dialog, JTextArea.class).get(0).setText(value);
        });
        // The list and text dialogs close through their OK button, matched by its localized text
        // and by this dialog as top-level ancestor so another window's OK is not pressed.
        if (pane == null)
            press(find(JButton.class, b -> AppBusFactory.getStringEscenas("common.ok").equals(b.getText()) && b.getTopLevelAncestor() == dialog));
        waitUntil(() -> !dialog.isShowing());
    }

    @Test
    void everyToolAddsItsElementAtTheClickThroughItsDialogUndoablyAndInTheTree() throws Exception {
        // Each step picks a tool, clicks the work area, answers the tool's dialog when it has one
        // and then checks the type and position of the new element, its tree node and the return
        // to select mode.
        File file = scene("herramientas");
        // tool, file or text for its dialog, media type (-1 container, -2 panel); each click lands up and left of the last
        Object[][] tools = {{"addimage", "i.png", 1}, {"addlabel", "Rotulo", 6}, {"addinternaltext", "Interno", 5},
                {"addinternalrtftext", "Con formato", 5}, {"addexternaltext", "t.txt", 4}, {"addembeddedaudio", "correct.wav", 3},
                {"addembeddedvideo", "v.mpg", 2}, {"addgenericmedia", null, 0}, {"addcontainer", null, -1}, {"addpanel", null, -2}};
        // Tool i clicks at (760 - 60i, 580 - 20i); for the last tool, the panel (i = 9), that is
        // (220, 400).
        for (int i = 0; i < tools.length; i++) {
            // The previous selection is kept so the wait below only ends on a newly added element.
            GraphicElement before = selected();
            int x = 760 - 60 * i, y = 580 - 20 * i;
            act((String) tools[i][0]);
            click(work(), x, y, 1, 1);
            if (tools[i][1] != null)
                answer((String) tools[i][1]);
            waitUntil(() -> selected() != null && selected() != before);
            GraphicElement added = selected();
            int type = (Integer) tools[i][2];
            assertTrue(type == -1 ? added instanceof MContainerElement : type == -2 ? added instanceof MPanelElement
                    : ((MMediaElement) added).getMMediaType() == type, (String) tools[i][0]);
            // The element's top-left corner lands exactly at the click point.
            assertEquals(new Point(x, y), new Point(added.getCoordX(), added.getCoordY()));
            assertTrue(current().getTreeElements().containsKey(added));
            assertEquals(MainFrame.STATE_SELECT, frame().getMainState());
        }
        // The scene's three media take indexes 0 to 2, so the added ones follow as image 3, label
        // 4, internal text 5 and rich text 6; index 6 is the rich text, stored as RTF.
        assertTrue(((MMediaElement) current().getGraphicElement(current().getDVEDaldalor().getMMedia(6))).getTextFile().startsWith("{\\rtf1\\"));

        // The last element added is the panel at (220, 400).
        MPanelElement panel = (MPanelElement) selected();
        run("newcard");
        assertEquals(2, panel.getNumberOfCards());
        act("addimage");
        // Clicking 10 px inside the new panel puts the image into the panel's current card.
        click(work(), 220 + 10, 400 + 10, 1, 1);
        answer("i.png");
        waitUntil(() -> selected() instanceof MMediaElement);
        assertSame(panel.getMCardElement(), selected().getGraphicElementParent());

        run("saveframe");
        // The external text, the embedded video and the container are all written to the saved
        // frame.
        assertTrue(read(file).contains("VIDEO=\"video/v.mpg\"") && read(file).contains("TEXT=\"text/t.txt\"") && read(file).contains("<CONTAINER"));
        // Undoing the whole history leaves the scene as it was loaded: three media, one panel, no
        // container.
        while (current().getUndoManager().canUndo())
            run("undo");
        assertEquals(3, current().getDVEDaldalor().getMMediaCount());
        assertEquals(1, current().getDVEDaldalor().getMPanelCount());
        assertEquals(0, current().getDVEDaldalor().getContainerCount());
        assertFalse(current().getTreeElements().containsKey(panel));
    }

    @Test
    void clickTreeDragArrowsBorderPopupAndDoubleClickActOnElementsUndoably() throws Exception {
        File file = scene("raton");
        // a plain text takes the click (its scroll pane leaves the presses to the media)
        click(work(), 20 + B + 100, 20 + B + 50, 1, 1);
        waitUntil(() -> selected() == el(".t"));
        // Selecting .i's node in the tree must select .i in the work area too.
        TreeNode[] path = ((DefaultTreeModel) frame().jTree.getModel()).getPathToRoot((TreeNode) current().getTreeElements().get(el(".i")));
        edt(() -> frame().jTree.setSelectionPath(new TreePath(path)));
        assertSame(el(".i"), selected());

        // Drags .t by (30, 40), then the right arrow moves it 1 px more: (20 + 30 + 1, 20 + 40) =
        // (51, 60).
        drag(20 + B + 100, 20 + B + 50, 30, 40);
        key(work(), KeyEvent.VK_RIGHT, 0);
        assertEquals(new Point(51, 60), el(".t").getLocation());
        click(work(), 300 + B + 40, 20 + B + 30, 1, 1);
        // The press lands on the last pixel of .i's right border (inner width 80 plus a border on
        // each side), so dragging it 20 px right resizes .i from 80 to 100.
        drag(300 + 80 + 2 * B - 1, 20 + B + 30, 20, 0);
        assertEquals(100, el(".i").getInnerWidth());
        // The first undo reverts the resize; the second takes .t from (51, 60) straight back to
        // (20, 20).
        run("undo");
        assertEquals(80, el(".i").getInnerWidth());
        run("undo");
        assertEquals(new Point(20, 20), el(".t").getLocation());

        // A right-click in the middle of .l both selects it and opens the popup.
        click(work(), 20 + B + 60, 200 + B + 15, 3, 1);
        JPopupMenu popup = find(JPopupMenu.class, JPopupMenu::isVisible);
        assertSame(el(".l"), selected());
        // The popup is hidden so that later clicks reach the work area.
        edt(() -> popup.setVisible(false));

        // after a rebuild of the scene the text still goes into in-place editing with a double-click
        run("refreshcurrentframe");
        // A single click selects .t first; the next call sends counts 1 and 2, and that
        // double-click starts in-place editing.
        click(work(), 20 + B + 100, 20 + B + 50, 1, 1);
        click(work(), 20 + B + 100, 20 + B + 50, 1, 2);
        JTextComponent text = ((MMediaElement) el(".t")).getMMedia().getMTextArea().getTextArea();
        assertTrue(text.isEditable());
        // A click near the text's top-left corner sets the caret at its start, so the typed X goes
        // before the text.
        click(work(), 20 + B + 8, 20 + B + 8, 1, 1);
        edt(() -> text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'X')));
        // A click on empty space ends editing and commits the change as one undoable step.
        click(work(), 700, 500, 1, 1);
        assertFalse(text.isEditable());
        run("saveframe");
        assertTrue(read(file).contains("TEXT=\"XTexto plano\""));
        run("undo");
        assertEquals("Texto plano", ((MMediaElement) el(".t")).getText());
    }

    @Test
    void cutCopyPasteByKeysMenuAndPopupAndIntoAnotherProjectWithItsMedia() throws Exception {
        scene("copiar");
        // Selects .l and copies it with Ctrl+C.
        click(work(), 20 + B + 60, 200 + B + 15, 1, 1);
        key(work(), KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
        // A right-click on empty space at (600, 450) opens the popup there; the pasted copy lands
        // at that point.
        click(work(), 600, 450, 3, 1);
        // Picks the showing popup item by that action command.
        press(find(JMenuItem.class, m -> JPopupMenu.class.getName().equals(m.getActionCommand()) && m.isShowing()));
        waitUntil(() -> current().getDVEDaldalor().getMMediaCount() == 4);
        assertEquals(new Point(600, 450), new Point(selected().getCoordX(), selected().getCoordY()));
        run("cut");
        assertEquals(3, current().getDVEDaldalor().getMMediaCount());
        // A paste from the action, with no click point, puts the element at (10, 10).
        run("paste");
        assertEquals(new Point(10, 10), new Point(selected().getCoordX(), selected().getCoordY()));
        key(work(), KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK);
        assertEquals(3, current().getDVEDaldalor().getMMediaCount());
        // Ctrl+V sent to the tree pastes as well, not only when sent to the work area.
        key(frame().jTree, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        assertEquals(4, current().getDVEDaldalor().getMMediaCount());
        // a container pasted while a media is selected lands beside the media, as a media does
        act("addcontainer");
        click(work(), 700, 500, 1, 1);
        waitUntil(() -> selected() instanceof MContainerElement);
        run("copy");
        // Selects .i at (300, 20); the container pasted with it selected lands 10 px right of and
        // below .i, at (310, 30).
        click(work(), 300 + B + 40, 20 + B + 30, 1, 1);
        key(work(), KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        waitUntil(() -> current().getDVEDaldalor().getContainerCount() == 2);
        assertEquals(new Point(310, 30), new Point(selected().getCoordX(), selected().getCoordY()));
        // Two steps back through the history before .i is copied.
        run("undo");
        run("undo");

        click(work(), 300 + B + 40, 20 + B + 30, 1, 1);
        run("copy");
        // Opening a frame of another project makes it current; pasting .i there copies i.png into
        // that project's image folder and keeps .i's position (300, 20).
        open("otro", "destino", "Plantilla_Basica");
        run("paste");
        assertTrue(new File(home, "otro/image/i.png").exists());
        assertEquals(new Point(300, 20), new Point(selected().getCoordX(), selected().getCoordY()));
    }

    @Test
    void deleteKeyRemovesElementAndCardAndPanelGoUndoably() throws Exception {
        File file = scene("borrar");
        // The element is kept before deleting, because el can no longer find it afterwards.
        GraphicElement label = el(".l");
        click(work(), 20 + B + 60, 200 + B + 15, 1, 1);
        key(work(), KeyEvent.VK_DELETE, 0);
        assertNull(current().getDVEDaldalor().getMMedia(".l"));
        assertFalse(current().getTreeElements().containsKey(label));

        // A click inside the panel selects the panel.
        click(work(), 300 + B + 100, 200 + B + 100, 1, 1);
        MPanelElement panel = (MPanelElement) selected();
        run("deletecard");
        assertEquals(1, panel.getNumberOfCards());
        run("undo");
        assertEquals(2, panel.getNumberOfCards());
        // The panel is selected again before deletepanel, which acts on the selection.
        edt(() -> frame().addSelectedElement(panel));
        run("deletepanel");
        assertEquals(0, current().getDVEDaldalor().getMPanelCount());
        run("undo");
        // After the undo the panel is looked up by name again instead of reusing the earlier
        // reference.
        MPanelElement restored = (MPanelElement) el(".p");
        assertEquals(2, restored.getNumberOfCards());
        // a new card keeps the panel's size
        edt(() -> frame().addSelectedElement(restored));
        run("newcard");
        assertEquals(3, restored.getNumberOfCards());
        run("saveframe");
        // The saved panel keeps its X, Y, W and H after a third card is added.
        assertTrue(read(file).contains("<PANEL ID=\".p\" NAME=\".p\" X=\"300\" Y=\"200\" W=\"200\" H=\"150\">"));
    }

    @Test
    void undoAndRedoDropDownsRunSeveralStepsAtOnce() throws Exception {
        scene("deshacer");
        // Each element is moved down 1 px by its own arrow key press, giving three undo steps: .t
        // to y 21, .i to 21, .l to 201.
        for (String name : new String[] {".t", ".i", ".l"}) {
            edt(() -> frame().addSelectedElement(el(name)));
            key(work(), KeyEvent.VK_DOWN, 0);
            edt(() -> frame().deselectAllSelectedElements());
        }
        AbstractButton undo = button(JButton.class, "undo");
        Component[] bar = undo.getParent().getComponents();
        // The undo history drop-down is the toolbar component right after the undo button.
        press((AbstractButton) bar[Arrays.asList(bar).indexOf(undo) + 1]);
        JList list = find(JList.class, l -> SwingUtilities.getAncestorOfClass(JPopupMenu.class, l) != null && l.isShowing());
        // Hovering row 1 selects rows 0 and 1, so the press undoes the last two steps (.l, then
        // .i).
        Rectangle row = list.getCellBounds(1, 1);
        mouse(list, MouseEvent.MOUSE_MOVED, row.x + 5, row.y + 2, 0, 0);
        waitUntil(() -> list.getMaxSelectionIndex() == 1);
        mouse(list, MouseEvent.MOUSE_PRESSED, row.x + 5, row.y + 2, 1, 1);
        // .i is back at y 20 while .t keeps its move (y 21), and the two undone steps go to the
        // redo list.
        waitUntil(() -> el(".i").getCoordY() == 20);
        assertEquals(new Point(20, 20), new Point(el(".t").getCoordX(), el(".t").getCoordY() - 1));
        assertEquals(2, current().getUndoManager().getRedoList().size());

        AbstractButton redo = button(JButton.class, "redo");
        press((AbstractButton) bar[Arrays.asList(bar).indexOf(redo) + 1]);
        JList redoList = find(JList.class, l -> SwingUtilities.getAncestorOfClass(JPopupMenu.class, l) != null && l.isShowing());
        // Pressing the first row of the redo list redoes one step: .i goes back to y 21 and .l
        // stays at 200.
        mouse(redoList, MouseEvent.MOUSE_MOVED, 5, 2, 0, 0);
        mouse(redoList, MouseEvent.MOUSE_PRESSED, 5, 2, 1, 1);
        waitUntil(() -> el(".i").getCoordY() == 21);
        assertEquals(200, el(".l").getCoordY());
    }

    @Test
    void showBordersFromMenuAndToolbarPaintsTheUnselectedElementsBorder() throws Exception {
        scene("bordes");
        AbstractButton item = null;
        // Searches every menu for the check-box item bound to the show-borders action.
        for (int i = 0; i < frame().getJMenuBar().getMenuCount(); i++)
            for (Component c : frame().getJMenuBar().getMenu(i).getMenuComponents())
                if (c instanceof JCheckBoxMenuItem && ((JCheckBoxMenuItem) c).getAction() == frame().getActionMap().get("toggleshowborders"))
                    item = (AbstractButton) c;
        AbstractButton toggle = button(JToggleButton.class, "toggleshowborders");
        // The point (21, 201) lies just inside .l's top-left corner at (20, 200), where its border
        // is painted when borders are shown.
        int plain = pixel(21, 201);
        // The menu item and the toolbar toggle must follow each other both ways.
        press(item);
        waitUntil(frame()::isShowElementBorders);
        assertTrue(toggle.isSelected());
        assertNotEquals(plain, pixel(21, 201));
        press(toggle);
        waitUntil(() -> !frame().isShowElementBorders());
        assertFalse(item.isSelected());
        assertEquals(plain, pixel(21, 201));
    }

    private static int pixel(int x, int y) throws Exception {
        // Paints the work area into an offscreen image on the event thread and reads one ARGB
        // pixel from it.
        BufferedImage image = new BufferedImage(work().getWidth(), work().getHeight(), BufferedImage.TYPE_INT_ARGB);
        edt(() -> work().paint(image.getGraphics()));
        return image.getRGB(x, y);
    }

    @Test
    void convertReorderAndTurnCardsWithTheCounter() throws Exception {
        File file = scene("convertir");
        edt(() -> frame().addSelectedElement(el(".t")));
        // Converting .t to RTF disables the action for it, since it is already RTF.
        run("converttortf");
        assertTrue(((MMediaElement) el(".t")).getTextFile().startsWith("{\\rtf1\\"));
        assertFalse(((Action) frame().getActionMap().get("converttortf")).isEnabled());
        // Generic media has type 0, and converting back gives the plain-text type 5 again.
        run("converttogenericmedia");
        assertEquals(0, ((MMediaElement) el(".t")).getMMediaType());
        run("convertfromgenericmedia");
        assertEquals(5, ((MMediaElement) el(".t")).getMMediaType());
        // each change refreshed the element, which keeps a single mouse listener on its media
        assertEquals(1, Arrays.stream(((MMediaElement) el(".t")).getMMedia().getMouseListeners()).filter(l -> l instanceof MMediaMouseListener).count());

        // Moving to front puts .t at the last media index (2 of 0 to 2); in the container a lower
        // z-order index means drawn on top.
        run("movetofront");
        assertSame(current().getDVEDaldalor().getMMedia(2), current().getDVEDaldalor().getMMedia(".t"));
        java.awt.Container root = el(".t").getParent();
        assertTrue(root.getComponentZOrder(el(".t")) < root.getComponentZOrder(el(".l")));
        edt(() -> frame().addSelectedElement(el(".t")));
        // Moving to back puts .t at media index 0.
        run("movetoback");
        assertSame(current().getDVEDaldalor().getMMedia(0), current().getDVEDaldalor().getMMedia(".t"));
        // panels are drawn over media, in the editor as in the scene played
        assertTrue(el(".p").getParent().getComponentZOrder(el(".p")) < el(".p").getParent().getComponentZOrder(el(".i")));
        // The one-element array carries the scene built on the event thread back to the test
        // thread.
        Daldalor[] scene = new Daldalor[1];
        // Builds the scene from the frame file, as the player would, and lays it out, so the
        // panel-over-media order can be checked there as well.
        edt(() -> (scene[0] = new Daldalor(current().getMResource(), null, file.toURI().toURL(), false)).resetBounds(true));
        Daldalor played = scene[0];
        assertTrue(played.getComponentZOrder(played.getMPanel(".p")) < played.getComponentZOrder(played.getMMedia(".i")));

        // Clicking inside the panel selects it and shows its card counter, a label of the form
        // "n/m".
        click(work(), 300 + B + 150, 200 + B + 100, 1, 1);
        MPanelElement panel = (MPanelElement) el(".p");
        JLabel counter = find(JLabel.class, l -> l.getText() != null && l.getText().matches("\\d+/\\d+"));
        assertEquals("1/2", counter.getText());
        // Turning to the second card shows .l2, which the second card holds, and turning back
        // hides it.
        run("nextcard");
        assertEquals("2/2", counter.getText());
        assertSame(el(".l2").getGraphicElementParent(), panel.getMCardElement());
        assertTrue(el(".l2").isShowing());
        run("previouscard");
        assertEquals("1/2", counter.getText());
        assertFalse(el(".l2").isShowing());
    }
}
