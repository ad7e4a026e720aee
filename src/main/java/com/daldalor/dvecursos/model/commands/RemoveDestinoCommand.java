/*
 * Undoable edit that removes a given link from a named frame; redo removes it and undo adds the
 * same DVELink instance back through the application context.
 */
package com.daldalor.dvecursos.model.commands;

import com.daldalor.dvecursos.domain.DVELink;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.model.CourseUndoableEdit;

/**
 * Command para borrar un destino.
 *
 */
public class RemoveDestinoCommand extends CourseUndoableEdit {

	String frameName;
	
	DVELink link;
	
	public RemoveDestinoCommand(String frameName,DVELink link){
		super("removelink");
		
		this.link=link;
		
		this.frameName=frameName;
	}
	
	@Override
	public void executeUndo() {
		AppContext.getInstance().addDestino(frameName,link);		
	}

	@Override
	public void executeRedo() {
		AppContext.getInstance().removeDestino(frameName,link);				
	}

}
