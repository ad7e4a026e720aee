package com.daldalor.dve2.gui.commands;

import com.daldalor.launcher.appbus.AppBusFactory;

import java.util.Vector;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Administrador de comandos deshacibles. Permite habilitar o deshabilitar la línea de tiempo para el
 * undo.
 */
public class DVEUndoManager extends UndoManager
{
	// Indica si se está agregando a la cola de ediciones o está en un estado "normal"
	private boolean enabled = true;

	public DVEUndoManager()
	{
		super();
		// The limit comes from a configuration string; a missing or non-numeric value throws
		// NumberFormatException.
		int maxedits = Integer.parseInt(AppBusFactory.getStringEscenas("undomanager.maxedits"));
		this.setLimit(maxedits);
	}

	/**
	 * Getter of the property <tt>enabled</tt>
	 * @return  Returns the enabled.
	 * @uml.property  name="enabled"
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Setter of the property <tt>enabled</tt>
	 * @param enabled The enabled to set.
	 * @uml.property  name="enabled"
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	
	/**
	 * @see UndoManager#addEdit(UndoableEdit)
	 */
	public synchronized boolean addEdit(UndoableEdit anEdit)
	{
		// While disabled, edits are thrown away yet reported as accepted, so callers never try
		// another manager.
		if (enabled)
			return super.addEdit(anEdit);
		else
			return true;
	}
	
	public int getSize()
	{
		// Counts every stored edit, both undoable and redoable.
		return (this.edits.size());
	}

	/**
	 * The list runs from the next edit to undo back to the oldest; it is empty when nothing can be
	 * undone.
	 */
	public Vector getUndoList()
	{
		UndoableEdit edit = super.editToBeUndone();
		Vector list = new Vector();

		int i = this.edits.indexOf(edit);
		while (i >= 0)
		{
			// indexOf returns -1 for a null edit, so the loop does not run.
			list.add(this.edits.get(i--).getPresentationName());
		}
		return list;
	}

	public Vector getRedoList()
	{
		UndoableEdit edit = super.editToBeRedone();
		Vector list = new Vector();

		int i = this.edits.indexOf(edit);
		// Sin edicion para rehacer el indice es -1 y la lista queda vacia
		while (i >= 0 && i < this.edits.size())
		{
			// Lists redoable edits from the next to redo up to the newest.
			list.add(this.edits.get(i++).getPresentationName());
		}
		return list;
	}
}
