/*
 * Undoable command that places a panel at a point inside a parent element. Undo deletes the
 * panel's graphic element through the main frame, and redo adds it back at the stored point.
 */
package com.daldalor.dve2.gui.commands;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DVEMPanel;
import com.daldalor.lib.gui.MDisplay;

import java.awt.Point;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class AddPanelElement extends DVEUndoableEdit
{
	private DVEMPanel panel;
	private MDisplay parent;
	private Point point;
	
	/**
	 * Constructor de la clase
	 * @param panel
	 * @param parent
	 * @param point
	 */
	public AddPanelElement(DVEMPanel panel, MDisplay parent, Point point)
	{
		this.setPresentationName("command.addpanel");		
		this.panel = panel;
		this.parent = parent;
		this.point = point;
	}

	/**
	 * @see AbstractUndoableEdit#undo()
	 */
	public void undo() throws CannotUndoException
	{
		super.undo();
		DVE.getInstance().getMainFrame().deleteElement(DVE.getInstance().getDaldalorData().getGraphicElement(this.panel));
		updateActions();
	}
	
	/**
	 * Aplica la accion. Se reutiliza en redo()
	 */
	public void internalExecute()
	{
		DVE.getInstance().getDaldalorData().addMPanel(DVE.getInstance().getDaldalorData().getGraphicElement(this.parent), this.point, this.panel);
		super.internalExecute();
	}
	
	/**
	 * @see AbstractUndoableEdit#redo()
	 */
	public void redo() throws CannotRedoException
	{
		// super.redo() raises CannotRedoException when the edit cannot be redone, before any
		// change is made. internalExecute then re-adds the panel without registering the edit a
		// second time.
		super.redo();
		internalExecute();
	}
}
