/*
 * Swing undo manager that posts an UndoManagerChangedMessage after each add, undo and redo; when
 * switched off it drops edits yet reports them accepted.
 */
package com.daldalor.dvecursos.model;

import com.daldalor.dvecursos.eventbus.UndoManagerChangedMessage;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.launcher.appbus.Resources;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import org.bushe.swing.event.EventBus;

public class LocalUndoManager extends UndoManager {
	private boolean enabled=true;
	public LocalUndoManager() {
		super();
		// The edit limit comes from "undomanager.maxedits".
		setLimit(AppBusFactory.getAppBus().getResources().getInt(Resources.DVECursos, "undomanager.maxedits"));
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
    public synchronized boolean addEdit(UndoableEdit anEdit) {
    	if(enabled){
    		boolean returnValue=super.addEdit(anEdit);
    		EventBus.publish(new UndoManagerChangedMessage());
    		return returnValue;
    	}
    	else return true;
    }
    public int getSize(){
    	// Counts all stored edits, both done and undone.
    	return edits.size();
    }
    public Vector getUndoList(){
    	// Walks from the next edit to undo back to index 0, newest first: with A, B, C all done it
    	// yields C, B, A.
    	UndoableEdit edit = super.editToBeUndone();
    	Vector list=new Vector();
    	int i=edits.indexOf(edit);
    	while(i>=0) {
    		list.add(((UndoableEdit)edits.get(i--)).getPresentationName());
    	}
    	return list;
    }
    public Vector getRedoList(){
    	// Walks from the next edit to redo up to the end: after undoing C and B from A, B, C it
    	// yields B, C.
    	UndoableEdit edit = super.editToBeRedone();
    	Vector list=new Vector();
    	int i=edits.indexOf(edit);
    	// i es -1 cuando no hay nada que rehacer
    	while(i>=0 && i<edits.size()) {
    		list.add(((UndoableEdit)edits.get(i++)).getPresentationName());
    	}
    	return list;
    }
    public synchronized void undo() throws CannotUndoException {
    	// No message is sent if the base undo throws.
    	super.undo();
    	EventBus.publish(new UndoManagerChangedMessage());
    }
    public synchronized void redo() throws CannotRedoException {
    	super.redo();
    	EventBus.publish(new UndoManagerChangedMessage());
    }
}
