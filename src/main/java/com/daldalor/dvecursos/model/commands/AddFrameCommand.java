package com.daldalor.dvecursos.model.commands;

import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.model.CourseUndoableEdit;

/**
 * Command para crear un frame.
 *
 */
public class AddFrameCommand extends CourseUndoableEdit {
	String script;
	String name;
	int posicion;
	
	/**
	 * Indica si crear el frame fuera de la secuencia principal o en una posicion de ella
	 */
	boolean outOfNextSequence;
	
	/**
	 * Crear frame en una posicion concreta (en la secuencia principal)
	 * @param script
	 * @param posicion
	 */
	public AddFrameCommand(String script, int posicion)
	{
		super("addframe");
		this.script=script;
		this.posicion=posicion;
	}
	
	/**
	 * crear frame en la secuencia de salida, no en el camino mayoritario
	 * @param script
	 */
	public AddFrameCommand(String script)
	{
		super("addframe");
		outOfNextSequence=true;
		this.script=script;		
	}	
	
	public void executeRedo() {
		// The generated name is stored so undo can delete exactly the frame this redo created.
		if (outOfNextSequence) name=AppContext.getInstance().addFrameOutOfNextSequence(script);
		else AppContext.getInstance().addFrameAtPosition(script,posicion);
	}

	/**
	 * Frames in the main sequence are removed by position, and frames outside it by the name saved
	 * in redo.
	 */
	public void executeUndo() {
		if (outOfNextSequence) AppContext.getInstance().deleteFrame(name);
		else AppContext.getInstance().deleteFrame(posicion);
	}

}
