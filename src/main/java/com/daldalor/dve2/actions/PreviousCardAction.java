/*
 * Swing action that moves the main frame back to its previous card and then returns focus to its
 * panel.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class PreviousCardAction extends DVEAction {

	/** The action identifier */
	public static final String id = "previouscard";
	
	/**
     * Default constructor
     */
    public PreviousCardAction() {
        super( id, AppBusFactory.getStringEscenas("action.previouscard.name"), AppBusFactory.getStringEscenas("action.previouscard.tooltip"), null );
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		DVE.getInstance().getMainFrame().showPreviousCard();
		// This runs after the card switch, so focus goes to the panel shown after the change.
		DVE.getInstance().getMainFrame().setFocusInPanel();		
	}
    
}
