package com.daldalor.dve2.gui.commands;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.dve2.gui.widgets.MContainerElement;
import com.daldalor.dve2.gui.widgets.MMediaElement;

import java.beans.Statement;
import java.util.HashMap;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.apache.log4j.Logger;

/**
 * Cambio de propiedad interna
 */
public class ChangeGraphicElementProperty extends DVEUndoableEdit
{
	private static final Logger logger = Logger.getLogger(ChangeGraphicElementProperty.class);
	private GraphicElement source;
	private String setMethod;
	private Object newValue;
	private Object oldValue;
	
	private boolean doUniformAppearance = false;
	/**
	 * Holds what doUniformAppearance returned on the last apply, so undo can restore each child's
	 * previous style.
	 */
	private HashMap uniformAppearance = new HashMap();
	
	/**
	 * Constructor de la clase
	 * @param source
	 * @param setMethod
	 * @param newValue
	 * @param oldValue
	 */
	public ChangeGraphicElementProperty(GraphicElement source, String setMethod, Object newValue, Object oldValue)
	{
		setPresentationName("command.changeproperty");
		this.source = source;
		this.setMethod = setMethod;
		this.newValue = newValue;
		this.oldValue = oldValue;
	}
	
	/**
	 * @param source
	 * @param setMethod
	 * @param newValue
	 * @param oldValue
	 * @param doUniformAppearance Forzar la uniformidad de estilo en caso de que sea un contenedor
	 */
	public ChangeGraphicElementProperty(GraphicElement source, String setMethod, Object newValue, Object oldValue, boolean doUniformAppearance)
	{
		// Without the extra flag uniform appearance stays off.
		this(source, setMethod, newValue, oldValue);
		this.doUniformAppearance = doUniformAppearance;
	}

	/**
	 * @see AbstractUndoableEdit#undo()
	 */
	public void undo() throws CannotUndoException
	{
		// The setter is called by reflection with the old value; setMethod must name a
		// one-argument public method on source.
		super.undo();
		//reestablecer el viejo valor:
		Statement stmt = new Statement(source, setMethod, new Object[] {
			oldValue 
		});
		
		try
		{
			stmt.execute();
			source.refresh();
		}
		catch (Exception e)
		{
			// A failed setter is only logged, so the steps below still run and the edit still
			// counts as undone.
			logger.error("Error en el undo", e);
		}
		
		//Reestablecer viejo valor de la apariencia unif.
		if(this.doUniformAppearance && this.source instanceof MContainerElement)
		{
			MContainerElement container = (MContainerElement)this.source;
			container.resetUniformAppearance(this.uniformAppearance);
		}

		//refrescar el arbol.
		if (this.setMethod.endsWith("ID"))
		{
			((DefaultTreeModel)DVE.getInstance().getDaldalorData().getTreeModel()).reload();
		}
		// Changing the generic media also changes what the tree shows, so the tree is reloaded.
		if (this.setMethod.equals("setGenericMedia"))
		{
			((DefaultTreeModel)DVE.getInstance().getDaldalorData().getTreeModel()).reload();
		}
		// Text set without update needs a forced refresh to be drawn.
		if (this.setMethod.equals("setTextWithoutUpdate") && source instanceof MMediaElement)
		{
			((MMediaElement)source).refresh(true);
		}
		updateActions();
	}
	
	/**
	 * Aplica el nuevo valor. Se reutiliza en redo()
	 */
	public void internalExecute()
	{
		// The same reflective call as undo, but with newValue.
		Statement stmt = new Statement(source, setMethod, new Object[] {
			newValue 
		});
		
		try
		{
			stmt.execute();
			source.refresh();
		}
		catch (Exception e)
		{
			logger.error("Error en el redo", e);
		}
		
		//Aplicar la apariencia uniforme y guardar lo necesario para deshacerla
		if(this.doUniformAppearance && this.source instanceof MContainerElement)
		{
			MContainerElement container = (MContainerElement)this.source;
			// The uniform style is applied after the setter so children take the new value; the
			// returned map replaces any earlier one.
			this.uniformAppearance = container.doUniformAppearance();
		}

		//refrescar el panel de propiedades
		if (this.setMethod.endsWith("ID"))
		{
			// Changing an ID refreshes the properties panel here; undo reloads the tree.
			DVE.getInstance().getMainFrame().fireSelectedElementPropertiesChanged();
		}
		// As in undo, changing the generic media reloads the tree.
		if (this.setMethod.equals("setGenericMedia"))
		{
			((DefaultTreeModel)DVE.getInstance().getDaldalorData().getTreeModel()).reload();
		}
		if (this.setMethod.equals("setTextWithoutUpdate") && source instanceof MMediaElement)
		{
			((MMediaElement)source).refresh(true);
		}
		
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
