package com.daldalor.dvecursos.model.commands;

import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.model.CourseUndoableEdit;

/**
 * Elimina un frame
 * <p>
 * Al crearla memoriza el script del frame y su posicion o su nombre.
 * 
 * 
 */
public class DeleteFrameCommand extends CourseUndoableEdit {
	String script;

	int posicion;

	String frameName;

	/**
	 * Indica si el frame esta fuera de la secuencia principal
	 */
	boolean outOfNextSequence;

	public DeleteFrameCommand(String frameName) {
		super("deleteframe");

		// Script and location are captured when the command is built, before any deletion, so undo
		// can recreate the frame.
		script = AppContext.getInstance().getCourseManager().getCourse()
				.getFrame(frameName).script;

		if (AppContext.getInstance().getCourseManager().getCourse()
				.isFrameInNextSequence(frameName)) {
			posicion = AppContext.getInstance().getCourseManager().getCourse()
					.getFrameNumber(frameName);
		} else {
			outOfNextSequence = true;
			this.frameName = frameName;
		}
	}

	public void executeRedo() {
		if (outOfNextSequence)
			AppContext.getInstance().deleteFrame(frameName);
		else
			AppContext.getInstance().deleteFrame(posicion);
	}

	public void executeUndo() {
		// A recreated out-of-sequence frame may get a new name; it is saved so a later redo
		// deletes the right frame.
		if (outOfNextSequence)
			frameName = AppContext.getInstance().addFrameOutOfNextSequence(
					script);
		else
			AppContext.getInstance().addFrameAtPosition(script, posicion);
	}

}
