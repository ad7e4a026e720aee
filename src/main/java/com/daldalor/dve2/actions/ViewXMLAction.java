/*
 * Swing action that opens the current frame's file in the Notepad window and also passes the
 * Daldalor data that the file belongs to.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.notepad.Notepad;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;
import java.io.File;

public class ViewXMLAction extends DVEAction {

	/** The action identifier */
	public static final String id = "viewxml";
	
	/**
	 * Default constructor
	 */
	public ViewXMLAction() {
		super(id, AppBusFactory.getStringEscenas("action.viewxml.name"),
            AppBusFactory.getStringEscenas("action.viewxml.tooltip"), null);
	}	
	
	public void actionPerformed( ActionEvent e ) {		
		// The path joins the frame directory, the platform separator and the frame name; for
		// example, directory "frames" and name "a.xml" give frames/a.xml on a Unix-like system.
		Notepad.openFrame(new File(DVE.getInstance().getDaldalorData().getFrameDir()+File.separator+DVE.getInstance().getDaldalorData().getFrameName()), DVE.getInstance().getDaldalorData());		
	}
	
}
