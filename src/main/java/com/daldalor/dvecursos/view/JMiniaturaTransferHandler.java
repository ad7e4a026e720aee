/*
 * Drag-and-drop handler shared by the thumbnail cells. Any thumbnail can be dragged except the
 * empty course cell, but only course cells accept a drop. importData turns the dropped frame data
 * into an AddFrameCommand or a SwapFramesCommand against the course held by AppContext. exportDone
 * does nothing, so every model change goes through those commands.
 */
package com.daldalor.dvecursos.view;

import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.model.commands.AddFrameCommand;
import com.daldalor.dvecursos.model.commands.SwapFramesCommand;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class JMiniaturaTransferHandler extends TransferHandler {

	private static JMiniaturaTransferHandler instance = new JMiniaturaTransferHandler();

	public static JMiniaturaTransferHandler getInstance() {

		return instance;

	}

	private JMiniaturaTransferHandler() {
		super();
	}

	protected Transferable createTransferable(JComponent c) {
		// Casts the component, so the handler must be installed only on JMiniatura components.
		return new JMiniaturaTransferable((JMiniatura) c);
	}

	/**
	 * The empty cell at the end of a course panel holds no frame, so it cannot be dragged.
	 */
	public int getSourceActions(JComponent c) {
		if (c instanceof JMiniaturaDVECFrame && ((JMiniaturaDVECFrame) c).getCframe() == null)
			return NONE;
		return COPY_OR_MOVE;

	}

	public boolean importData(JComponent c, Transferable t) {
		if (canImport(c, t.getTransferDataFlavors())) {

			// The cast to JMiniaturaDVECFrame below holds because canImport accepts only that
			// type.
			JMiniatura miniatura_destino = (JMiniatura) c;
			JMiniaturaTransferable.MiniaturaData datos_miniatura_origen = null;

			try {
				datos_miniatura_origen = (JMiniaturaTransferable.MiniaturaData) t.getTransferData(JMiniaturaTransferable.MINIATURA_FLAVOR);
				ejecutaDrag(datos_miniatura_origen, (JMiniaturaDVECFrame) miniatura_destino);
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	/**
	 * Example: a project thumbnail carries a null frame name, so dropping it on the course cell at
	 * position 3 runs AddFrameCommand(script, 3). A frame the course reports as in sequence is
	 * instead swapped from its frame number to the target position.
	 */
	private void ejecutaDrag(JMiniaturaTransferable.MiniaturaData origen, JMiniaturaDVECFrame destino) {
		// Drop on the out-of-sequence cell appends; a source with a name in the sequence is swapped
		// into place; otherwise a project frame, or an out-of-sequence one, is inserted at the
		// target position.
		if (destino.isOutOfNextSequence())
			new AddFrameCommand(origen.getFrameScript()).execute();
		else if (origen.getFrameName() != null && AppContext.getInstance().getCourseManager().getCourse().isFrameInNextSequence(origen.getFrameName()))
			new SwapFramesCommand(AppContext.getInstance().getCourseManager().getCourse().getFrameNumber(origen.getFrameName()), destino.getPosicion()).execute();
		else
			new AddFrameCommand(origen.getFrameScript(), destino.getPosicion()).execute();

	}

	protected void exportDone(JComponent c, Transferable data, int action) {
	}

	public boolean canImport(JComponent c, DataFlavor[] flavors) {
		// Rejects project thumbnails as drop targets whatever the flavor.
		if (!(c instanceof JMiniaturaDVECFrame))
			return false;
		for (int i = 0; i < flavors.length; i++) {
			if (JMiniaturaTransferable.MINIATURA_FLAVOR.equals(flavors[i])) {
				return true;
			}
		}

		return false;
	}

}
