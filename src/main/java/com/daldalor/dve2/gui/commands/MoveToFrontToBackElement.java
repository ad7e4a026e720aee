package com.daldalor.dve2.gui.commands;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DVEMContainer;
import com.daldalor.dve2.data.DVEMMedia;
import com.daldalor.lib.gui.MDisplay;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Lleva un elemento al frente o al fondo
 */
public class MoveToFrontToBackElement extends DVEUndoableEdit
{
	private MDisplay element;
	private boolean toFront;
	
	/**
	 * Constructor de la clase
	 * @param element
	 * @param toFront
	 */
	public MoveToFrontToBackElement(MDisplay element, boolean toFront)
	{
		if(toFront)
		{
			this.setPresentationName("command.movetofront");
		}
		else
		{
			this.setPresentationName("command.movetoback");
		}		
		this.element = element;
		this.toFront = toFront;
	}


	/**
	 * @see AbstractUndoableEdit#undo()
	 */
	public void undo() throws CannotUndoException
	{
		super.undo();
		//Inversion de metodos
		if(!this.toFront)
		{
			this.moveToFront();
		}
		else
		{
			this.moveToBack();
		}
		updateActions();
	}
	
	/**
	 * Aplica la accion. Se reutiliza en redo()
	 */
	public void internalExecute()
	{
		if(this.toFront)
		{
			this.moveToFront();
		}
		else
		{
			this.moveToBack();
		}		
		super.internalExecute();
	}
	
	/**
	 * Lleva el elemento al fondo de su tarjeta o, si no, de su contenedor
	 */
	private void moveToBack()
	{
		if(this.element instanceof DVEMMedia)
		{
			DVEMMedia media = (DVEMMedia)this.element;
			// The card is tried first; the container is used only when the card reports that it
			// did not hold the media.
			if(!media.parentCard.mediaToBack(media))
			{
				// Media with neither card nor container placement stays where it is.
				if(media.getContainer()!=null)
				media.getContainer().mediaToBack(media);
			}
		}
		if(this.element instanceof DVEMContainer)
		{
			DVEMContainer container = (DVEMContainer)this.element;
			container.getParentCard().containerToBack(container);
		}	
		// The whole document view is reloaded so the new stacking order is drawn.
		DVE.getInstance().getMainFrame().reloadCurrentDaldalorData();
	}
	
	/**
	 * Lleva el elemento al frente de su tarjeta o, si no, de su contenedor
	 */
	private void moveToFront()
	{
		if (this.element instanceof DVEMMedia)			
		{				
			DVEMMedia media = (DVEMMedia) this.element;			
			// The card is tried first; the container is used only when the card reports that it
			// did not hold the media.
			if (!media.parentCard.mediaToFront(media))				
			{					
				if (media.getContainer() != null)						
					media.getContainer().mediaToFront(media);				
			}			
		}			
		if (this.element instanceof DVEMContainer)			
		{				
			DVEMContainer container = (DVEMContainer) this.element;			
			// Containers are only reordered within their parent card.
			container.getParentCard().containerToFront(container);
		}
		DVE.getInstance().getMainFrame().reloadCurrentDaldalorData();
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
