package com.daldalor.dve2.gui.commands;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.widgets.MMediaElement;
import com.daldalor.lib.gui.MDisplay;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * Cambio del texto en Live. Se debe usar con MMediaElement. Los cambios concatenados se almacenan
 * en una sola entrada del stack de UndoManager
 */
public class ChangeLiveText extends DVEUndoableEdit
{
	private MDisplay element;
	private String oldText;
	private String newText;
	
	/**
	 * Constructor de la clase
	 * @param element
	 * @param oldText
	 * @param newText
	 */
	public ChangeLiveText(MDisplay element, String oldText, String newText)
	{
		this.setPresentationName("command.changelivetext");
		this.element = element;
		this.oldText = oldText;
		this.newText = newText;
	}

	/**
	 * @see AbstractUndoableEdit#undo()
	 */
	public void undo() throws CannotUndoException
	{
		// The element must resolve to an MMediaElement or the cast throws.
		super.undo();
		((MMediaElement)DVE.getInstance().getDaldalorData().getGraphicElement(this.element)).setText(this.oldText);
		((MMediaElement)DVE.getInstance().getDaldalorData().getGraphicElement(this.element)).refresh();
		updateActions();
	}
	
	/**
	 * El texto ya esta aplicado en el elemento; solo se actualizan las acciones
	 */
	public void internalExecute()
	{
		// The new text is already in the widget when execute() runs, so only the dirty flag and
		// actions change.
		super.internalExecute();
	}
	
	/**
	 * @see AbstractUndoableEdit#redo()
	 */
	public void redo() throws CannotRedoException
	{
		// Unlike the first execute, redo has to write newText itself.
		super.redo();
		((MMediaElement)DVE.getInstance().getDaldalorData().getGraphicElement(this.element)).setText(this.newText);
		((MMediaElement)DVE.getInstance().getDaldalorData().getGraphicElement(this.element)).refresh();
		internalExecute();
	}
	
	/**
	 * @see javax.swing.undo.UndoableEdit#addEdit(javax.swing.undo.UndoableEdit)
	 */
	public boolean addEdit(UndoableEdit anEdit)
	{
		// Merging keeps the first oldText and takes the latest newText, so one undo goes back to
		// the text before typing began.
		if(anEdit instanceof ChangeLiveText)
		{
			ChangeLiveText change = (ChangeLiveText)anEdit;
			// Merging needs the same element instance; any other edit goes to the default, which
			// refuses it.
			if(this.element == change.element)
			{
				this.newText = change.newText;
				return true;
			}
		}
		return super.addEdit(anEdit);
	}
}
