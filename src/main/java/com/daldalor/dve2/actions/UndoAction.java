/*
 * Swing action that undoes the last edit through the undo manager of the current Daldalor data.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class UndoAction extends DVEAction {

	/** The action identifier */
	public static final String id = "undo";
	
	/**
     * Default constructor
     */
    public UndoAction() {
        super( id, AppBusFactory.getStringEscenas("action.undo.name"), AppBusFactory.getStringEscenas("action.undo.tooltip"), null );
    }

	@Override
	public void actionPerformed(ActionEvent e) {
        // As in RedoAction, the selection is cleared before the undo, so no element stays selected
        // while the model changes.
        DVE.getInstance().getMainFrame().deselectAllSelectedElements();
        DVE.getInstance().getDaldalorData().getUndoManager().undo();
	}
    
}
