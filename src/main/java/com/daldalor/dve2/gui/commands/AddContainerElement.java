/*
 * Undoable command that places a container at a given point inside a parent element.
 * internalExecute adds it through the data object, undo deletes its graphic element through the
 * main frame, and redo re-adds it at the same stored point.
 */
package com.daldalor.dve2.gui.commands;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DVEMContainer;
import com.daldalor.lib.gui.MDisplay;

import java.awt.Point;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class AddContainerElement extends DVEUndoableEdit
{
	private DVEMContainer container;
	private MDisplay parent;
	private Point point;
	
	/**
	 * Constructor de la clase
	 * @param container
	 * @param parent
	 * @param point
	 */
	public AddContainerElement(DVEMContainer container, MDisplay parent, Point point)
	{
		this.setPresentationName("command.addcontainer");		
		this.container = container;
		this.parent = parent;
		this.point = point;
	}

	/**
	 * @see AbstractUndoableEdit#undo()
	 */
	public void undo() throws CannotUndoException
	{
		super.undo();
		DVE.getInstance().getMainFrame().deleteElement(DVE.getInstance().getDaldalorData().getGraphicElement(this.container));
		// Undo does not go through internalExecute, so it calls updateActions itself to mark the
		// data dirty and notify the frame that the undo state changed.
		updateActions();
	}
	
	/**
	 * Aplica la accion. Se reutiliza en redo()
	 */
	public void internalExecute()
	{
		DVE.getInstance().getDaldalorData().addMContainer(DVE.getInstance().getDaldalorData().getGraphicElement(this.parent), this.point, this.container);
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
