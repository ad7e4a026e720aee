/*
 * Builds the editor's main toolbar from actions the main frame registers by name: file actions,
 * undo/redo drop-downs, editing tools, clipboard, element and card commands, and a borders toggle.
 * The tool toggle buttons share a ButtonGroup so only one can be pressed at a time. They follow
 * the frame's "state" property: the select state presses the select tool, and the add state
 * presses the tool for the current sub-state. refreshData writes the selected panel's card
 * position into a label between the previous and next card actions. The undo and redo buttons open
 * a popup list where hovering picks a count of steps and clicking applies them.
 */
package com.daldalor.dve2.gui;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.actions.DVEAction;
import com.daldalor.dve2.gui.widgets.MPanelElement;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.lib.gui.MDisplay;
import com.daldalor.lib.gui.MPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class FrameToolbar
    extends JToolBar
{

    /**
     * One toggle button per tool; their pressed state is set by the frame's "state" listener, not
     * read back anywhere here.
     */
    private JToggleButton selectButton;

    private JToggleButton addImageButton;

    private JToggleButton addLabelButton;

    private JToggleButton addInternalTextButton;

    private JToggleButton addInternalRtfTextButton;

    private JToggleButton addExternalTextButton;

    private JToggleButton addEmbeddedAudioButton;

    private JToggleButton addEmbeddedVideoButton;
    
    private JToggleButton addContainerButton;

    private JToggleButton addPanelButton;

    private JToggleButton addMediaButton;

    /**
     * Shows "selected/total" for a single selected panel and is blank otherwise; refreshData
     * writes it.
     */
    private JLabel cardCounter = new JLabel();

    /**
     * Needs the main frame to already hold its action map and to accept property listeners,
     * because every button is built from those named actions.
     */
    public FrameToolbar()
    {
        setFloatable(false);
        // Each key names an action the main frame registered; the casts assume each entry is an
        // AbstractAction, or a DVEAction for undo and redo.
        HashMap actionMap = DVE.getInstance().getMainFrame()
            .getActionMap();

        this.add((AbstractAction) actionMap.get("newframe"));
        this.add((AbstractAction) actionMap.get("openframe"));
        this.add((AbstractAction) actionMap.get("saveframe"));
        this.addSeparator();
        // The true and false flags choose whether the drop-down lists undo or redo history.
        new UndoRedoDropDown((DVEAction)actionMap.get("undo"), true).addToToolBar(this);
        new UndoRedoDropDown((DVEAction)actionMap.get("redo"), false).addToToolBar(this);
        this.addSeparator();

        // Buttons in one ButtonGroup deselect each other, so pressing a tool releases the one
        // pressed before.
        ButtonGroup buttonGroup = new ButtonGroup();
        selectButton = new ToolbarToggleButton(
                (AbstractAction) actionMap.get("select"));
        addImageButton = new ToolbarToggleButton(
                (AbstractAction) actionMap.get("addimage"));
        addLabelButton = new ToolbarToggleButton(
                (AbstractAction) actionMap.get("addlabel"));
        addInternalTextButton = new ToolbarToggleButton(
                (AbstractAction) actionMap.get("addinternaltext"));
        addInternalRtfTextButton = new ToolbarToggleButton(
            (AbstractAction) actionMap.get("addinternalrtftext"));
        addExternalTextButton = new ToolbarToggleButton(
                (AbstractAction) actionMap.get("addexternaltext"));
        addEmbeddedAudioButton = new ToolbarToggleButton(
                (AbstractAction) actionMap.get("addembeddedaudio"));
        addEmbeddedVideoButton = new ToolbarToggleButton(
                (AbstractAction) actionMap.get("addembeddedvideo"));
        addMediaButton = new ToolbarToggleButton(
            (AbstractAction) actionMap.get("addgenericmedia"));
        addContainerButton = new ToolbarToggleButton(
            (AbstractAction) actionMap.get("addcontainer"));
        addPanelButton = new ToolbarToggleButton(
            (AbstractAction) actionMap.get("addpanel"));

        // The frame's state, not clicks on these buttons, decides which tool shows as pressed, so
        // the toolbar stays correct when the state changes elsewhere.
        DVE.getInstance().getMainFrame().addPropertyChangeListener(
                "state",
                new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent evt)
                    {
                        // The select state presses the select button and stops; the add state presses
                        // the button matching the sub-state.
                        if (((Integer) evt.getNewValue()).intValue() == MainFrame.STATE_SELECT)
                        {
                            selectButton.setSelected(true);
                            return;
                        }
                        else if (((Integer) evt.getNewValue()).intValue() == MainFrame.STATE_ADD)
                        {
                            // The sub-state is read from the frame when the event arrives, so it
                            // must already be set when the frame changes "state" to STATE_ADD.
                            switch (DVE.getInstance().getMainFrame()
                                .getSubState())
                            {
                                case MainFrame.STATE_ADD_IMAGE:
                                    addImageButton.setSelected(true);
                                    break;
                                case MainFrame.STATE_ADD_LABEL:
                                    addLabelButton.setSelected(true);
                                    break;
                                case MainFrame.STATE_ADD_INTERNAL_TEXT:
                                    addInternalTextButton.setSelected(true);
                                    break;
                                case MainFrame.STATE_ADD_EXTERNAL_TEXT:
                                    addExternalTextButton.setSelected(true);
                                    break;
                                case MainFrame.STATE_ADD_EMBEDDED_AUDIO:
                                    addEmbeddedAudioButton.setSelected(true);
                                    break;
                                case MainFrame.STATE_ADD_EMBEDDED_VIDEO:
                                    addEmbeddedVideoButton.setSelected(true);
                                    break;
                                case MainFrame.STATE_ADD_MEDIA:
                                    addMediaButton.setSelected(true);
                                    break;
                                case MainFrame.STATE_ADD_CONTAINER:
                                    addContainerButton.setSelected(true);
                                    break;
                                case MainFrame.STATE_ADD_PANEL:
                                    addPanelButton.setSelected(true);
                                    break;
                                case MainFrame.STATE_ADD_INTERNAL_RTF_TEXT:
                                    addInternalRtfTextButton.setSelected(true);
                                    break;
                                // An unknown sub-state leaves the tool buttons as they were.
                                default:
                            }
                        }

                        selectButton.setSelected(false);
                    }
                });

        // Pressed at start so the toolbar shows the select tool before any state event arrives.
        selectButton.setSelected(true);

        // The internal text button is in the group too, so selecting it releases the other tools.
        buttonGroup.add(selectButton);
        buttonGroup.add(addInternalTextButton);
        buttonGroup.add(addImageButton);
        buttonGroup.add(addLabelButton);
        buttonGroup.add(addInternalRtfTextButton);
        buttonGroup.add(addExternalTextButton);
        buttonGroup.add(addEmbeddedAudioButton);
        buttonGroup.add(addEmbeddedVideoButton);
        buttonGroup.add(addMediaButton);
        buttonGroup.add(addContainerButton);
        buttonGroup.add(addPanelButton);

        // Order here sets the left-to-right order of the buttons on the toolbar.
        this.add(selectButton);
        this.add(addImageButton);
        this.add(addLabelButton);
        this.add(addInternalRtfTextButton);
        this.add(addExternalTextButton);
        this.add(addEmbeddedAudioButton);
        this.add(addEmbeddedVideoButton);
        this.add(addMediaButton);
        this.add(addContainerButton);
        this.add(addPanelButton);
        this.addSeparator();
        this.add((AbstractAction) actionMap.get("cut"));
        this.add((AbstractAction) actionMap.get("copy"));
        this.add((AbstractAction) actionMap.get("paste"));
        this.addSeparator();
        this.add((AbstractAction) actionMap.get("deletegraphicobject"));
        this.add((AbstractAction) actionMap.get("movetofront"));
        this.add((AbstractAction) actionMap.get("movetoback"));
        this.add((AbstractAction) actionMap.get("previouscard"));
        // The counter label sits between the previous and next card actions so the position reads
        // between them.
        this.add(cardCounter);
        this.add((AbstractAction) actionMap.get("nextcard"));
        this.add((AbstractAction) actionMap.get("newcard"));
        this.add((AbstractAction) actionMap.get("deletecard"));
        this.add((AbstractAction) actionMap.get("deletepanel"));
        this.add((AbstractAction) actionMap.get("runframe"));
        
        this.addSeparator();
        // Kept apart from the tool group because showing borders is an independent on/off setting.
        final JToggleButton toggleBordersButton = new ToolbarToggleButton(
                (AbstractAction) actionMap.get("toggleshowborders"));
        
        // Pressing the button runs the action, and the button then follows the frame's
        // "showElementBorders" value.
        DVE.getInstance().getMainFrame().addPropertyChangeListener(
                "showElementBorders",
                new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent evt)
                    {
                        toggleBordersButton.setSelected(((Boolean) evt.getNewValue()).booleanValue());
                    }
                });
        
        // Starts from the frame's current setting, since the listener only hears later changes.
        toggleBordersButton.setSelected(DVE.getInstance().getMainFrame().isShowElementBorders());
        this.add(toggleBordersButton);
    }
    
    /**
     * Shows the counter only when exactly one element is selected and it is an MPanel; with no
     * data, no list, none or several selected, or another type, the label is blanked. For example,
     * a selected card value of 2 and a card count of 3 give "2/3".
     */
    public void refreshData()
    {
        if(DVE.getInstance().getDaldalorData()!=null && 
                DVE.getInstance().getDaldalorData().getSelectedElements()!=null &&
                DVE.getInstance().getDaldalorData().getSelectedElements().size()==1 && 
                DVE.getInstance().getDaldalorData().getSelectedElements().get(0) instanceof MPanel)
        {
            // The selected MPanel is looked up again to get its graphic element, which holds the
            // selected card and the card count.
            MPanelElement panel = (MPanelElement)DVE.getInstance().getDaldalorData().getGraphicElement(
                    (MDisplay)DVE.getInstance().getDaldalorData().getSelectedElements().get(0));
            cardCounter.setText(panel.getSelectedCard() + "/" + panel.getNumberOfCards());
        }
        else
        {
            cardCounter.setText("");
        }
    }
    
    /**
     * A drop-down button for undo or redo whose popup lists the history; the flag says which list
     * it shows and which action a click repeats.
     */
    static class UndoRedoDropDown extends DropDownButton {
        boolean undo;
        
        public UndoRedoDropDown(DVEAction undoAction, boolean undo) {
            this.undo = undo;
            
            // Set before setAction so the button keeps the action's icon but not its name.
            putClientProperty("hideActionText", Boolean.TRUE);
            setAction(undoAction);
        }
        
        @Override
        protected JPopupMenu getPopupMenu() {
            // A new popup and list are built on each call, so the list reflects the history as it
            // is when the popup opens.
            JPopupMenu undoPopup = new JPopupMenu();
            JPanel listPanel = new JPanel(new BorderLayout());
            JScrollPane scrollPane = new JScrollPane(new UndoRedoList(undo));
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            listPanel.add(scrollPane, "Center");
            // The blank text keeps the status label from being empty; the list's mouse handler
            // finds this label as the second child of listPanel, so the order of the two adds
            // matters.
            listPanel.add(new JLabel("                                   ", SwingConstants.CENTER), "South");
            
            undoPopup.add(listPanel);
            undoPopup.setBorder(BorderFactory.createLineBorder(Color.black));
            
            return undoPopup;
        }
    }
    
    /**
     * A list of undo or redo entries where hovering row n selects rows 0 to n and clicking applies
     * that many undo or redo steps.
     */
    static class UndoRedoList extends JList {
        
        boolean undo;
        
        @SuppressWarnings("unchecked")
        public UndoRedoList(boolean undo) {
            // The flag chooses which history list becomes the list's data.
            super(undo?DVE.getInstance().getDaldalorData().getUndoManager().getUndoList():
                DVE.getInstance().getDaldalorData().getUndoManager().getRedoList());
            
            this.undo = undo;
            setVisibleRowCount(5);
            MouseInputAdapter mouseListener = new MouseInputAdapter() {
                
                @Override
                public void mouseMoved(MouseEvent me) {
                    // Works only while the list sits inside the popup built by UndoRedoList's
                    // drop-down, which the cast and child lookups below depend on.
                    JPopupMenu undoPopup = (JPopupMenu)SwingUtilities.getAncestorOfClass(JPopupMenu.class, 
                            UndoRedoList.this);
                    // locationToIndex gives -1 only when the list is empty, so pointing at nothing
                    // leaves the label as it is.
                    int item = locationToIndex(me.getPoint());
                    if(item != -1) {
                        // Selects from the first entry down to the hovered one, because one click
                        // applies all of them in order.
                        setSelectionInterval(0, item);
                        JLabel undoRedoTextLabel = (JLabel)
                            ((Container)undoPopup.getComponent(0)).getComponent(1);
                        // The localized pattern is filled with the step count, one more than the
                        // zero-based index; hovering the third row gives 3.
                        String property = undo?"frame.toolbar.undotext":"frame.toolbar.redotext";
                        String undoRedoText = AppBusFactory.getStringEscenas(property);
                        undoRedoText = MessageFormat.format(undoRedoText, new 
                                Integer(item + 1));
                        undoRedoTextLabel.setText(undoRedoText);
                    }
                }
                
                @Override
                public void mousePressed(MouseEvent me) {
                    // The popup is hidden before the steps run.
                    JPopupMenu undoPopup = (JPopupMenu)SwingUtilities.getAncestorOfClass(JPopupMenu.class, 
                            UndoRedoList.this);
                    undoPopup.setVisible(false);
                    
                    // Runs once for each selected row, from 0 to the highest index; with the third
                    // row selected that is three steps, and with no selection, where the index is
                    // -1, none.
                    for(int i = getMaxSelectionIndex(); i >= 0; --i) {
                        if(undo) {
                            DVE.getInstance().getDaldalorData().getUndoManager().undo();
                        } else {
                            DVE.getInstance().getDaldalorData().getUndoManager().redo();
                        }
                    }
                }
            };
            addMouseListener(mouseListener);
            addMouseMotionListener(mouseListener);
        }
    }
    
}
