/*
 * Undoable command that deletes a panel from its parent and restores it on undo at the position
 * captured when the command was built.
 */
package com.daldalor.dve2.gui.commands;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DVEMPanel;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.lib.gui.MDisplay;

import java.awt.Point;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class DeletePanelElement extends DVEUndoableEdit
{
	private DVEMPanel panel;
	private MDisplay parent;
	private Point point;
	
	/**
	 * Constructor de la clase
	 * @param panel
	 * @param parent
	 */
	public DeletePanelElement(DVEMPanel panel, MDisplay parent)
	{
		this.setPresentationName("command.deletepanel");
		this.panel = panel;
		this.parent = parent;
		GraphicElement element = DVE.getInstance().getDaldalorData().getGraphicElement(this.panel);
		// The point is read from the panel's graphic element before any deletion, since afterwards
		// undo has no other source for where to place it.
		this.point = new Point(element.getCoordX(), element.getCoordY());
	}

	/**
	 * @see AbstractUndoableEdit#undo()
	 */
	public void undo() throws CannotUndoException
	{
		super.undo();
		DVE.getInstance().getDaldalorData().addMPanel(DVE.getInstance().getDaldalorData().getGraphicElement(this.parent), this.point, this.panel);
		updateActions();
	}
	
	/**
	 * Aplica la accion. Se reutiliza en redo()
	 */
	public void internalExecute()
	{
		// Deletion goes through the main frame, while undo restores through the data object's
		// addMPanel. Redo repeats this deletion without registering the edit again.
		DVE.getInstance().getMainFrame().deleteElement(DVE.getInstance().getDaldalorData().getGraphicElement(this.panel));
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
