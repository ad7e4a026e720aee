/*
 * Undoable command that assigns an event to an element through the event list model. Undo puts
 * back the event that the new one replaced, and redo assigns the new one again.
 */
package com.daldalor.dve2.gui.commands;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.events.EventListPresenter;
import com.daldalor.dve2.gui.events.DaldalorEvent;
import com.daldalor.lib.gui.MDisplay;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class AddEvent extends DVEUndoableEdit
{
	private MDisplay element;
	private DaldalorEvent event;
	/**
	 * Event of the same type, read from the main frame's event list model when the command is
	 * built, so the command must be constructed before execute() adds the new event.
	 */
	private DaldalorEvent oldEvent;
	private EventListPresenter presenter;

	/**
	 * Constructor de la clase
	 * @param presenter
	 * @param element
	 * @param event
	 */
	public AddEvent(EventListPresenter presenter, MDisplay element, DaldalorEvent event)
	{
		this.setPresentationName("command.addevent");
		this.element = element;
		this.event = event;
		this.presenter = presenter;
		//El evento sobreescrito
		this.oldEvent = DVE.getInstance().getMainFrame().getEventListPanel().getModel().getEvent(event.getType());
	}

	/**
	 * @see AbstractUndoableEdit#undo()
	 */
	public void undo() throws CannotUndoException
	{
		super.undo();
		// Restores through the main frame's event list panel model, while internalExecute writes
		// through the presenter's model.
		DVE.getInstance().getMainFrame().getEventListPanel().getModel().addEvent(DVE.getInstance().getDaldalorData().getGraphicElement(this.element), this.oldEvent);
		updateActions();
	}
	
	/**
	 * Aplica la accion. Se reutiliza en redo()
	 */
	public void internalExecute()
	{
		presenter.getModel().addEvent(DVE.getInstance().getDaldalorData().getGraphicElement(this.element), this.event);
		super.internalExecute();
	}
	
	/**
	 * @see AbstractUndoableEdit#redo()
	 */
	public void redo() throws CannotRedoException
	{
		super.redo();
		internalExecute();
	}
}
