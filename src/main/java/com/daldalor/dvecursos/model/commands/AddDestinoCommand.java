/*
 * Undoable edit that adds a new DVELink, built from the given link name, to the named frame; redo
 * adds it and undo removes it through the application context.
 */
package com.daldalor.dvecursos.model.commands;

import com.daldalor.dvecursos.domain.DVELink;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.model.CourseUndoableEdit;

/**
 * Command añadir un destino.
 *
 */
public class AddDestinoCommand extends CourseUndoableEdit {

	String frameName;
	
	DVELink link;
	
	public AddDestinoCommand(String frameName, String linkName){
		super("addlink");
		
		// The link object is created once and kept, so undo removes the same instance that redo
		// added.
		this.link=new DVELink("","","System",linkName);
		
		this.frameName=frameName;
	}
	
	@Override
	public void executeRedo() {
		AppContext.getInstance().addDestino(frameName,link);	
	}

	@Override
	public void executeUndo() {
		AppContext.getInstance().removeDestino(frameName,link);		
	}

}
