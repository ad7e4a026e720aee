package com.daldalor.dve2.gui.commands;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DVEMCard;
import com.daldalor.dve2.data.DVEMPanel;
import com.daldalor.dve2.gui.widgets.MCardElement;
import com.daldalor.dve2.gui.widgets.MPanelElement;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class DeleteCardElement extends DVEUndoableEdit
{
	private DVEMPanel panel;
	private DVEMCard card;
	private int cardIndex;
	/**
	 * Constructor de la clase
	 * @param panel
	 * @param card
	 */
	public DeleteCardElement(DVEMPanel panel, DVEMCard card)
	{
		this.setPresentationName("command.deletecard");
		this.panel = panel;
		this.card = card;
	}

	/**
	 * @see AbstractUndoableEdit#undo()
	 */
	public void undo() throws CannotUndoException
	{
		super.undo();
		//Restauramos la tarjeta en su posicion original
		DVE.getInstance().getDaldalorData().addMCard((MPanelElement)DVE.getInstance().getDaldalorData().getGraphicElement(this.panel), card, cardIndex);
		updateActions();
	}
	
	/**
	 * Aplica la accion. Se reutiliza en redo()
	 */
	public void internalExecute()
	{
		MCardElement mcard = (MCardElement) DVE.getInstance().getDaldalorData().getGraphicElement(this.card);
		MPanelElement mpanel = (MPanelElement) DVE.getInstance().getDaldalorData().getGraphicElement(this.panel);
		// getSelectedCard is taken as 1-based, so 3 gives cardIndex 2; it must be read before the
		// card is removed.
		this.cardIndex = mpanel.getSelectedCard()-1;		
		//Obtenemos el indice destino de la tarjeta seleccionada que será visible
		int nextselectedCard =mpanel.getSelectedCard()-1-1;
		//Eliminamos el elemento
		DVE.getInstance().getDaldalorData().deleteGraphicElement(mcard);
		//Eliminamos el elemento del panel padre
		DVE.getInstance().getDaldalorData().getGraphicElement(this.panel).remove(mcard);
		//Indice seguro
		if (nextselectedCard<0) nextselectedCard = 0;
		//.Mostramos la tarjeta en la posicion anterior a la que fue eliminada.
		mpanel.showCard((MCardElement)DVE.getInstance().getDaldalorData().getGraphicElement(mpanel.getMPanel().getCard(nextselectedCard)));
		// The change is announced after the new card is shown so listeners see the final state.
		mpanel.fireVisiblePropertiesChange();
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
