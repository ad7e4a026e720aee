/*
 * Swing action that switches the main frame into its select state; its name and tooltip are read
 * from the action.select keys when the action is built.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class SelectAction extends DVEAction {

	/** The action identifier */
	public static final String id = "select";
	
	/**
     * Default constructor
     */
    public SelectAction() {
        super( id, AppBusFactory.getStringEscenas("action.select.name"), AppBusFactory.getStringEscenas("action.select.tooltip"), null );
    }

	@Override
	public void actionPerformed(ActionEvent e) {
        DVE.getInstance().getMainFrame().changeToStateSelect();
	}
    
}
