/*
 * Undoable command that deletes a media element and restores it on undo. internalExecute removes
 * its graphic element through the main frame. Undo calls addMMedia with the parent's current
 * graphic element and the point captured at construction.
 */
package com.daldalor.dve2.gui.commands;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DVEMMedia;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.lib.gui.MDisplay;

import java.awt.Point;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class DeleteMediaElement extends DVEUndoableEdit
{
	private DVEMMedia media;
	private MDisplay parent;
	private Point point;
	
	/**
	 * Constructor de la clase
	 * @param media
	 * @param parent
	 */
	public DeleteMediaElement(DVEMMedia media, MDisplay parent)
	{
		this.setPresentationName("command.deletemedia");
		this.media = media;
		this.parent = parent;
		GraphicElement element = DVE.getInstance().getDaldalorData().getGraphicElement(this.media);
		// Coordinates are taken at construction. For example, an element at (40, 25) when the
		// command is built comes back at (40, 25) on undo, even if it was moved before execute()
		// ran.
		this.point = new Point(element.getCoordX(), element.getCoordY());
	}

	/**
	 * @see AbstractUndoableEdit#undo()
	 */
	public void undo() throws CannotUndoException
	{
		super.undo();
		DVE.getInstance().getDaldalorData().addMMedia(DVE.getInstance().getDaldalorData().getGraphicElement(this.parent), this.point, this.media);
		updateActions();
	}
	
	/**
	 * Aplica la accion. Se reutiliza en redo()
	 */
	public void internalExecute()
	{
		DVE.getInstance().getMainFrame().deleteElement(DVE.getInstance().getDaldalorData().getGraphicElement(this.media));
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
