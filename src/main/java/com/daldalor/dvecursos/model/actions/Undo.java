/*
 * Undo action: running it undoes the last edit held by the application undo manager, and
 * CheckerCanUndo decides when it is enabled.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;

import java.awt.event.ActionEvent;

/**
 * Deshace cambios
 * 
 *
 */
public class Undo extends DVECourseAction {

    public static final String id = "undo";
	
	public void actionPerformed(ActionEvent e) {
		AppContext.getInstance().getUndoManager().undo();
	}

	public ActionStatusChecker getStatusChecker() {
		return CheckerCanUndo.instance;
	}

}
