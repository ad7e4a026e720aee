/*
 * Swing action that shows the about dialog, with the main frame of the shared DVE instance as its
 * owner.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.DialogAbout;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class ShowAboutDialogAction extends DVEAction {

	/** The action identifier */
	public static final String id = "showaboutdialog";
	
	/**
	 * Default constructor
	 */
	public ShowAboutDialogAction() {
		super(id, AppBusFactory.getStringEscenas("action.showaboutdialog.name"),
            AppBusFactory.getStringEscenas("action.showaboutdialog.tooltip"), null);
	}	
	
	public void actionPerformed( ActionEvent e ) {		
		// The new DialogAbout is not stored, so the action holds no reference to it after this
		// call.
		new DialogAbout(DVE.getInstance().getMainFrame(), true);		
	}
	
}
