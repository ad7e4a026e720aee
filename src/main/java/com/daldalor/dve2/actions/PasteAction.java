/*
 * Swing action that pastes the clipboard into the main frame of the shared DVE instance and tells
 * it whether the event came from a popup menu.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

public class PasteAction extends DVEAction {

	/** The action identifier */
	public static final String id = "paste";
	
	/**
     * Default constructor
     */
    public PasteAction() {
        super( id, AppBusFactory.getStringEscenas("action.paste.name"), AppBusFactory.getStringEscenas("action.paste.tooltip"), null );
    }

	@Override
	public void actionPerformed(ActionEvent e) {
        // The flag is true only when the action command equals the JPopupMenu class name; a null
        // command gives false and does not throw.
        DVE.getInstance().getMainFrame().pasteClipboard(
        		e.getActionCommand()!=null && e.getActionCommand().equals(JPopupMenu.class.getName()));		
	}
    
}
