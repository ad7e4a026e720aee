/*
 * Builds the editor's fixed toolbar from actions looked up by name in the shared action manager,
 * with undo and redo shown as drop-down buttons. Each drop-down builds a popup holding a list of
 * the undo manager's steps above a status label. Hovering a row selects every row from the top
 * down to it and shows how many steps would run, and a click closes the popup and calls undo or
 * redo once per selected row. The mouse handler finds the label by its position inside the popup
 * built in getPopupMenu, so those two places must change together.
 */
package com.daldalor.dvecursos.view;

import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dve2.gui.DropDownButton;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class ToolBar extends JToolBar {
    public ToolBar() {
        // Keeps the toolbar docked; buttons appear left to right in the order they are added
        // below.
        setFloatable(false);

        add(AppContext.getInstance().getActionManager().get("opencourse"));
        add(AppContext.getInstance().getActionManager().get("savecourse"));
        addSeparator();

        add(AppContext.getInstance().getActionManager().get("exit"));

        addSeparator();

        (new UndoRedoDropDown(AppContext.getInstance().getActionManager().get("undo"), true)).addToToolBar(this);
        (new UndoRedoDropDown(AppContext.getInstance().getActionManager().get("redo"), false)).addToToolBar(this);

        addSeparator();

        add(AppContext.getInstance().getActionManager().get("newframe"));
        add(AppContext.getInstance().getActionManager().get("editframe"));
        add(AppContext.getInstance().getActionManager().get("deleteframe"));

        addSeparator();

        add(AppContext.getInstance().getActionManager().get("runcourse"));
    }

    static class UndoRedoList extends JList {
        boolean undo;
        public UndoRedoList(final boolean undo) {
            super(undo?AppContext.getInstance().getUndoManager().getUndoList():
                AppContext.getInstance().getUndoManager().getRedoList());
            this.undo = undo;

            // Five rows show at once; longer histories scroll inside the popup's scroll pane.
            setVisibleRowCount(5);

            MouseInputAdapter adapter = new MouseInputAdapter() {
                public void mouseMoved(MouseEvent me) {
                    JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class,
                            UndoRedoList.this);
                    // locationToIndex returns the nearest row, so pointing below the last entry
                    // still selects it; -1 comes back only for an empty list.
                    int item = UndoRedoList.this.locationToIndex(me.getPoint());

                    if (item != -1) {
                        // Rows 0 to item are selected because the click handler runs one step per
                        // selected row, counting from the top; hovering index 2 selects three rows
                        // and formats the message with 3.
                        UndoRedoList.this.setSelectionInterval(0, item);
                        // Component 0 of the popup is the panel from getPopupMenu, and its
                        // component 1 is the label added after the scroll pane.
                        JLabel label = (JLabel) ((Container) popup.getComponent(0)).getComponent(1);
                        String key = undo?"frame.toolbar.undotext":"frame.toolbar.redotext";
                        String message = MessageFormat.format(AppBusFactory.getStringCursos(key), new Integer(item + 1));
                        label.setText(message);
                    }
                }

                public void mousePressed(MouseEvent me) {
                    JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class,
                            UndoRedoList.this);

                    popup.setVisible(false);

                    // Runs undo or redo getMaxSelectionIndex() + 1 times; with no selection the
                    // index is -1 and nothing runs.
                    for (int i = UndoRedoList.this.getMaxSelectionIndex(); i >= 0; i--) {
                        //Invocar a UndoRedoManager
                        if (undo)
                            AppContext.getInstance().getUndoManager().undo();
                        else
                            AppContext.getInstance().getUndoManager().redo();
                    }
                }
            };

            addMouseListener(adapter);
            addMouseMotionListener(adapter);
        }
    }

    static class UndoRedoDropDown extends DropDownButton {
        boolean undo;

        public UndoRedoDropDown(Action action, boolean undo) {
            super(new ImageIcon(UndoRedoDropDown.class.getResource("/com/daldalor/dvecursos/images/dropdown.gif")));

            this.undo = undo;
            // Hides the action's name so only its icon shows, like the buttons JToolBar creates
            // for the other actions.
            putClientProperty("hideActionText", Boolean.TRUE);
            setAction(action);
        }

        /**
         * A new popup and list are built on each call, so each list is filled from what the undo
         * manager returns at that moment.
         */
        protected JPopupMenu getPopupMenu() {
            JPopupMenu popup = new JPopupMenu();
            JPanel panel = new JPanel(new BorderLayout());
            JScrollPane scroll = new JScrollPane(new UndoRedoList(undo));

            scroll.setBorder(BorderFactory.createEmptyBorder());
            panel.add(scroll, BorderLayout.CENTER);
            // The blank text gives the label a size before the first hover replaces it with a
            // message.
            panel.add(new JLabel("                                   ", SwingConstants.CENTER), BorderLayout.SOUTH);
            popup.add(panel);
            popup.setBorder(BorderFactory.createLineBorder(Color.black));
            return popup;
        }
    }
}
