/*
 * Swing action that turns the drawing of element borders in the main frame on or off.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class ToggleShowBordersAction extends DVEAction {

	/** The action identifier */
	public static final String id = "toggleshowborders";
	
	/**
     * Default constructor
     */
    public ToggleShowBordersAction() {
        super( id, AppBusFactory.getStringEscenas("action.toggleshowborders.name"), AppBusFactory.getStringEscenas("action.toggleshowborders.tooltip"), null );
    }

	@Override
	public void actionPerformed(ActionEvent e) {
        // The current setting is read and its negation is written, so each trigger alternates
        // between true and false; the action keeps no flag of its own.
        DVE.getInstance().getMainFrame().setShowElementBorders(!DVE.getInstance().getMainFrame().isShowElementBorders());
	}
    
}
