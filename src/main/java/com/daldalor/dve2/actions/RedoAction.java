/*
 * Swing action that redoes the last undone edit through the undo manager of the current Daldalor
 * data.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class RedoAction extends DVEAction {

	/** The action identifier */
	public static final String id = "redo";
	
	/**
     * Default constructor
     */
    public RedoAction() {
        super( id, AppBusFactory.getStringEscenas("action.redo.name"), AppBusFactory.getStringEscenas("action.redo.tooltip"), null );
    }

	@Override
	public void actionPerformed(ActionEvent e) {     
        // Selection is cleared first, so no element stays selected while the redo changes the
        // model.
        DVE.getInstance().getMainFrame().deselectAllSelectedElements();      
        DVE.getInstance().getDaldalorData().getUndoManager().redo();		
	}
    
}
