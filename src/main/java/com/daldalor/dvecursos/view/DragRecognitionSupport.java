package com.daldalor.dvecursos.view;

import java.awt.dnd.DragSource;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Reconoce el gesto de arrastre sobre un componente con TransferHandler: tras pulsar el botón
 * izquierdo, cuando el ratón se mueve más allá del umbral de arrastre del sistema, se exporta el
 * componente con exportAsDrag. Guarda un solo gesto a la vez.
 */
class DragRecognitionSupport {

	/**
	 * Aviso que se recibe justo antes de empezar el arrastre.
	 */
	public interface BeforeDrag {
		public void dragStarting(MouseEvent me);
	}

	/** Evento de la pulsación que puede empezar un arrastre, o null */
	private static MouseEvent pressEvent;

	/**
	 * Returns true when the press may start a drag, which is then armed.
	 */
	public static boolean mousePressed(MouseEvent me) {
		pressEvent = dragAction(me) != TransferHandler.NONE ? me : null;
		return pressEvent != null;
	}

	/**
	 * Ends the gesture; returns the press event when a drag had been armed on the same component,
	 * otherwise null.
	 */
	public static MouseEvent mouseReleased(MouseEvent me) {
		MouseEvent armed = (pressEvent != null && pressEvent.getSource() == me.getSource()) ? pressEvent : null;
		pressEvent = null;
		return armed;
	}

	/**
	 * Returns true while a drag is armed on this component, so the caller can consume the event;
	 * the drag is exported once the motion passes the threshold.
	 */
	public static boolean mouseDragged(MouseEvent me, BeforeDrag bd) {
		if (pressEvent == null)
			return false;
		if (pressEvent.getSource() != me.getSource()) {
			pressEvent = null;
			return false;
		}
		int threshold = DragSource.getDragThreshold();
		if (Math.abs(me.getX() - pressEvent.getX()) > threshold || Math.abs(me.getY() - pressEvent.getY()) > threshold) {
			JComponent c = (JComponent) me.getSource();
			int action = dragAction(me);
			if (action != TransferHandler.NONE) {
				if (bd != null)
					bd.dragStarting(pressEvent);
				c.getTransferHandler().exportAsDrag(c, pressEvent, action);
				pressEvent = null;
			}
		}
		return true;
	}

	/**
	 * Left button only; with Control held the drag copies, otherwise it moves, as far as the
	 * handler allows.
	 */
	private static int dragAction(MouseEvent me) {
		TransferHandler th = ((JComponent) me.getSource()).getTransferHandler();
		if (th == null || !SwingUtilities.isLeftMouseButton(me))
			return TransferHandler.NONE;
		return th.getSourceActions((JComponent) me.getSource()) & (me.isControlDown() ? TransferHandler.COPY : TransferHandler.MOVE);
	}
}
