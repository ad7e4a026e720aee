/*
 * Swing action that, when fired, asks the shared DVE instance to open a frame; its name and
 * tooltip are looked up through AppBusFactory under the action.openframe keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class OpenFrameAction extends DVEAction {

	/** The action identifier */
	public static final String id = "openframe";
	
	/**
	 * Default constructor
	 */
	public OpenFrameAction() {
		super(id, AppBusFactory.getStringEscenas("action.openframe.name"),
            AppBusFactory.getStringEscenas("action.openframe.tooltip"), null);
	}	
	
	public void actionPerformed( ActionEvent e ) {		
		DVE.getInstance().openFrame();		
	}
	
}
