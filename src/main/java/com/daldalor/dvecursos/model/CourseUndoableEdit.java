/*
 * Base for course edits that run and record themselves: execute applies the redo step, then adds
 * the edit to the shared undo manager held by the application context.
 */
package com.daldalor.dvecursos.model;

import com.daldalor.launcher.appbus.AppBusFactory;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public abstract class CourseUndoableEdit extends AbstractUndoableEdit implements UndoableCommand {
	private String key;
	public abstract void executeRedo();
	public abstract void executeUndo();
	public CourseUndoableEdit(String key){
		this.key=key;
	}
	@Override
	public String getPresentationName(){
		return AppBusFactory.getStringCursos("command."+key);		
	}
	public void redo()  throws CannotRedoException {
    		// The base call throws when redo is not allowed, so executeRedo is skipped in that
    		// case.
    		super.redo();
    		executeRedo();
    }
	public void undo() throws CannotUndoException {
		super.undo();
		executeUndo();
	}
    public void execute(){
    	executeRedo();
    	AppContext.getInstance().getUndoManager().addEdit(this);    	
    }
}
