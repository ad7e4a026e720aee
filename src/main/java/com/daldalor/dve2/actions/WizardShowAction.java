/*
 * Swing action that asks the main frame to show its wizard.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;

import java.awt.event.ActionEvent;

public class WizardShowAction extends DVEAction {

	/** The action identifier */
	public static final String id = "wizardshow";
	
	/**
     * Default constructor
     */
    public WizardShowAction() {
        // The id is also used as the name and the tooltip, so no localized string lookup is made.
        super( id, id, id, null );
    }

    @Override
	public void actionPerformed(ActionEvent e) {        
    	DVE.getInstance().getMainFrame().wizardShow();
	}    
    
}
