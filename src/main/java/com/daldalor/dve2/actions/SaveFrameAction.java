/*
 * Swing action that saves the current Daldalor data by calling DVE.saveFrame with the flag set to
 * false, while SaveFileFrameAction passes true.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class SaveFrameAction extends DVEAction {	
	
	/** The action identifier */
	public static final String id = "saveframe";
	
	/**
     * Default constructor
     */
    public SaveFrameAction() {
        super( id, AppBusFactory.getStringEscenas("action.saveframe.name"), AppBusFactory.getStringEscenas("action.saveframe.tooltip"), null );
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		// The data object is read from the DVE instance when the action fires, not when the action
		// is built.
		DVE.getInstance().saveFrame(false, DVE.getInstance().getDaldalorData());
	}   
	
}
