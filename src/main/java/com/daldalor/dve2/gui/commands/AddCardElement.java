/*
 * Undoable command that adds a card to a panel. execute() from DVEUndoableEdit registers the edit
 * with the undo manager and then runs internalExecute, which adds the card under the panel's
 * graphic element. redo repeats internalExecute without registering again. undo tears the card's
 * graphic element down and then shows the panel's first card.
 */
package com.daldalor.dve2.gui.commands;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DVEMCard;
import com.daldalor.dve2.data.DVEMPanel;
import com.daldalor.dve2.gui.widgets.MCardElement;
import com.daldalor.dve2.gui.widgets.MPanelElement;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class AddCardElement extends DVEUndoableEdit
{
	private DVEMPanel panel;
	private DVEMCard card;
	/**
	 * Constructor de la clase
	 * @param panel
	 * @param card
	 */
	public AddCardElement(DVEMPanel panel, DVEMCard card)
	{
		this.setPresentationName("command.addcard");
		this.panel = panel;
		this.card = card;
	}

	/**
	 * @see AbstractUndoableEdit#undo()
	 */
	public void undo() throws CannotUndoException
	{
		super.undo();
		// The card widget is fetched once, so the same reference is both deleted from the data and
		// removed from the parent panel.
		MCardElement mcard = (MCardElement) DVE.getInstance().getDaldalorData().getGraphicElement(this.card);
		//Eliminamos el elemento
		DVE.getInstance().getDaldalorData().deleteGraphicElement(mcard);
		//Eliminamos el elemento del panel padre
		DVE.getInstance().getDaldalorData().getGraphicElement(this.panel).remove(mcard);
		//.Mostramos la primera tarjeta
		MPanelElement mpanel = (MPanelElement) DVE.getInstance().getDaldalorData().getGraphicElement(this.panel);
		// After removal the panel always shows the card at index 0, not a neighbour of the removed
		// card.
		mpanel.showCard((MCardElement)DVE.getInstance().getDaldalorData().getGraphicElement(mpanel.getMPanel().getCard(0)));
		updateActions();
	}
	
	/**
	 * Aplica la accion. Se reutiliza en redo()
	 */
	public void internalExecute()
	{
		DVE.getInstance().getDaldalorData().addMCard((MPanelElement)DVE.getInstance().getDaldalorData().getGraphicElement(this.panel), card);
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
