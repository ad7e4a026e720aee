package com.daldalor.dve2.gui.commands;

import com.daldalor.dve2.DVE;
import com.daldalor.lib.gui.MDisplay;

import java.awt.Point;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * Movimiento de un elemento. Los movimientos consecutivos del mismo elemento se acumulan
 * en una sola entrada del UndoManager
 */
public class MoveElement extends DVEUndoableEdit
{	
	private int origx;
	private int origy;
	private Point dest;	
	private MDisplay element;
	
	/**
	 * Constructor de la clase
	 * @param element
	 * @param origx
	 * @param origy
	 * @param dest
	 */
	public MoveElement(MDisplay element, int origx, int origy, Point dest)
	{
		this.setPresentationName("command.move");
		this.element = element;
		this.origx = origx;
		this.origy = origy;		
		this.dest = dest;
	}


	/**
	 * @see AbstractUndoableEdit#undo()
	 */
	public void undo() throws CannotUndoException
	{
		super.undo();
		// moveTo receives the target first and then the current position, so undo goes from dest
		// back to the origin.
		DVE.getInstance().getDaldalorData().getGraphicElement(this.element).moveTo(this.origx,this.origy,this.dest.x,this.dest.y);
		updateActions();
	}
	
	/**
	 * Aplica la accion. Se reutiliza en redo()
	 */
	public void internalExecute()
	{
		// Moves from the origin to dest, the reverse argument order of undo.
		DVE.getInstance().getDaldalorData().getGraphicElement(this.element).moveTo(this.dest.x, this.dest.y, this.origx, this.origy);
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
	
	/**
	 * @see javax.swing.undo.UndoableEdit#addEdit(javax.swing.undo.UndoableEdit)
	 */
	public boolean addEdit(UndoableEdit anEdit)
	{
		if(anEdit instanceof MoveElement)
		{
			MoveElement move = (MoveElement)anEdit;
			// Only moves of the same element instance merge; others fall to the default, which
			// refuses them.
			if(this.element == move.element)
			{
				// Adds the later move's offset to dest: dest (10,10) merged with a move from
				// (10,10) to (15,12) gives (15,12).
				this.dest = new Point(this.dest.x + move.dest.x - move.origx, this.dest.y + move.dest.y - move.origy);
				return true;
			}
		}
		return super.addEdit(anEdit);
	}
}
