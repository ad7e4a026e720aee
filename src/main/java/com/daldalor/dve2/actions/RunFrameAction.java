/*
 * Swing action that previews the current frame by writing the Daldalor data to a temporary XML
 * file and opening that file's URL in an MDialog owned by the main frame.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.lib.gui.MDialog;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

public class RunFrameAction extends DVEAction {
	
	/** The action identifier */
	public static final String id = "runframe";
	
	/**
	 * Default constructor
	 */
	public RunFrameAction() {
		super(id, AppBusFactory.getStringEscenas("action.runframe.name"),
            AppBusFactory.getStringEscenas("action.runframe.tooltip"), null);
	}	
	
	public void actionPerformed( ActionEvent e ) {
		try {
			File f = File.createTempFile("daldalor", ".xml");
			// The file is marked for deletion when the JVM exits, so each run leaves a temporary
			// file on disk until then.
			f.deleteOnExit();
			DVE.getInstance().getDaldalorData().writeFile(f);
			MDialog dialog = null;
			try {
				dialog = new MDialog(DVE.getInstance().getDaldalorData().getMResource(), DVE.getInstance().getMainFrame(),
					"Daldalor - "+AppBusFactory.getStringEscenas("action.runframe.name"), true, f.toURI().toURL(), false, false);
			} catch(MalformedURLException ex) {
				return;
			}
			finally {
				// dispose runs once the constructor has returned, and it is skipped when
				// construction threw and dialog is still null.
				if(dialog!=null)
					dialog.dispose();
			}
		}
		catch(IOException io) {
		}
	}
	
}
