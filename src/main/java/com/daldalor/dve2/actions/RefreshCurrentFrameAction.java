package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class RefreshCurrentFrameAction extends DVEAction {

	/** The action identifier */
	public static final String id = "refreshcurrentframe";
	
	/**
     * Default constructor
     */
    public RefreshCurrentFrameAction() {
        super( id, AppBusFactory.getStringEscenas("action.refreshcurrentframe.name"), AppBusFactory.getStringEscenas("action.refreshcurrentframe.tooltip"), null );
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		// Reloads the current Daldalor data in the main frame, so edits not yet written are replaced
		// by the reloaded data.
		DVE.getInstance().getMainFrame().reloadCurrentDaldalorData();		
	}
    
}
