/*
 * Swing action that saves the current Daldalor data by calling DVE.saveFrame with the flag set to
 * true.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class SaveFileFrameAction extends DVEAction {	
	
	/** The action identifier */
	public static final String id = "savefileframe";
	
	/**
     * Default constructor
     */
    public SaveFileFrameAction() {
        super( id, AppBusFactory.getStringEscenas("action.savefileframe.name"), AppBusFactory.getStringEscenas("action.savefileframe.tooltip"), null );
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		// SaveFrameAction makes the same call with false, and that flag is the only difference
		// between the two actions.
		DVE.getInstance().saveFrame(true, DVE.getInstance().getDaldalorData());
	}   
	
}
