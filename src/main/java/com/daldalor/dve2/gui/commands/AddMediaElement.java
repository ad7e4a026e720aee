/*
 * Undoable command that places a media element at a point inside a parent element. internalExecute
 * adds it through the data object, and undo deletes its graphic element through the main frame.
 */
package com.daldalor.dve2.gui.commands;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DVEMMedia;
import com.daldalor.lib.gui.MDisplay;

import java.awt.Point;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class AddMediaElement extends DVEUndoableEdit
{
	private DVEMMedia media;
	private MDisplay parent;
	private Point point;
	
	/**
	 * Constructor de la clase
	 * @param media
	 * @param parent
	 * @param point
	 */
	public AddMediaElement(DVEMMedia media, MDisplay parent, Point point)
	{
		this.setPresentationName("command.addmedia");		
		this.media = media;
		this.parent = parent;
		this.point = point;
	}

	/**
	 * @see AbstractUndoableEdit#undo()
	 */
	public void undo() throws CannotUndoException
	{
		super.undo();
		DVE.getInstance().getMainFrame().deleteElement(DVE.getInstance().getDaldalorData().getGraphicElement(this.media));
		updateActions();
	}
	
	/**
	 * Aplica la accion. Se reutiliza en redo()
	 */
	public void internalExecute()
	{
		// The parent is resolved to its current graphic element on every run, so a redo uses
		// whatever element stands for the parent at that time.
		DVE.getInstance().getDaldalorData().addMMedia(DVE.getInstance().getDaldalorData().getGraphicElement(this.parent), this.point, this.media);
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
