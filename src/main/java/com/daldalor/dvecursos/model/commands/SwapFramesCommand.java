package com.daldalor.dvecursos.model.commands;

import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.model.CourseUndoableEdit;

/**
 * Intercambia dos frames.
 * El undo repite el mismo intercambio, que devuelve los frames a su sitio.
 *
 */
public class SwapFramesCommand extends CourseUndoableEdit {
	int orig;
	int dest;
	
	public SwapFramesCommand(int orig, int dest)
	{
		super("swapframes");
		this.orig=orig;
		this.dest=dest;
	}
	
	public void executeRedo() {
		AppContext.getInstance().swapFrames(orig, dest);
	}

	/**
	 * A swap is its own inverse: swapping orig and dest again restores the original order.
	 */
	public void executeUndo() {
		AppContext.getInstance().swapFrames(orig, dest);
	}

}
