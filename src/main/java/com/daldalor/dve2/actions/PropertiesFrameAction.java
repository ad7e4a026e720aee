/*
 * Swing action that opens the frame configuration dialog.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.gui.ConfigurationFrameDialog;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class PropertiesFrameAction extends DVEAction {

	/** The action identifier */
	public static final String id = "propertiesframe";
	
	/**
	 * Default constructor
	 */
	public PropertiesFrameAction() {
		super(id, AppBusFactory.getStringEscenas("action.propertiesframe.name"),
            AppBusFactory.getStringEscenas("action.propertiesframe.tooltip"), null);
	}	
	
	public void actionPerformed( ActionEvent e ) {		
		// A new ConfigurationFrameDialog is created and shown each time the action fires, and the
		// action keeps no reference to it.
		ConfigurationFrameDialog config = new ConfigurationFrameDialog();
		config.showDialog();		
	}
	
}
