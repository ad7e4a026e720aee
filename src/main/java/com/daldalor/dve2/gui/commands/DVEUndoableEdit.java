package com.daldalor.dve2.gui.commands;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import javax.swing.undo.AbstractUndoableEdit;

public abstract class DVEUndoableEdit extends AbstractUndoableEdit implements Command
{
	private String key;
	
	public void setPresentationName(String key)
	{
		this.key = key;
	}
	
	public String getPresentationName()
	{
		// The stored key is turned into display text on each call, so the language follows the
		// current bundle.
		return AppBusFactory.getStringEscenas(key);
	}
	
	/**
	 * Aplica la accion sin registrarla en el UndoManager
	 */
	public void internalExecute()
	{
		updateActions();
	}
	
	/**
	 * @see Command#execute()
	 */
	public void execute()
	{
		// The edit is registered before it is applied, so the manager already holds it when
		// listeners are notified.
		addEditToManager();
		internalExecute();
	}
	
	/**
	 * Registra esta edicion en el UndoManager de los datos actuales, si los hay
	 */
	public void addEditToManager()
	{
		// With no document loaded the edit still runs but cannot be undone.
		if (DVE.getInstance().getDaldalorData() != null)
			DVE.getInstance().getDaldalorData().getUndoManager().addEdit(this);
	}

	void updateActions()
	{
		// Every apply, undo and redo marks the document as modified, even when the result is the
		// original state.
		DVE.getInstance().getDaldalorData().setDirty(true);
		DVE.getInstance().getMainFrame().fireUndoManagerChanged();
	}
}
