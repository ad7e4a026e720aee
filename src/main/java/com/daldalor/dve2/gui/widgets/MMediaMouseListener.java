package com.daldalor.dve2.gui.widgets;

import com.daldalor.dve2.DVE;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Raton sobre el componente de un multimedia. Mientras el multimedia no se esta editando en el
 * sitio, sus eventos pasan al area de trabajo, que selecciona, mueve o abre el menu igual que con
 * cualquier otro elemento. Un doble clic sobre un texto interno seleccionado lo pone en edicion; a
 * partir de ahi el raton es del texto hasta que el elemento deja de estar seleccionado.
 */
public class MMediaMouseListener extends MouseInputAdapter
{
	private MMediaElement element;

	public MMediaMouseListener(MMediaElement element)
	{
		this.element = element;
	}

	public void mousePressed(MouseEvent e)
	{
		forward(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		forward(e);
	}

	public void mouseDragged(MouseEvent e)
	{
		forward(e);
	}

	public void mouseMoved(MouseEvent e)
	{
		forward(e);
	}

	public void mouseClicked(MouseEvent e)
	{
		if (e.isConsumed() || isStale(e) || !element.isInternalListenerEnabled())
			return;
		e.consume();
		if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && element.isSelected() && element.getMMedia().hasText())
			element.toggleInternalListenerEnabledAndCursor();
	}

	/**
	 * The media may still carry the listener of an element that wrapped it before, so the event is
	 * consumed to be handled only once.
	 */
	private void forward(MouseEvent e)
	{
		if (e.isConsumed() || isStale(e) || !element.isInternalListenerEnabled())
			return;
		e.consume();
		Component workPanel = DVE.getInstance().getMainFrame().jLayeredPane;
		workPanel.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, workPanel));
	}

	/**
	 * A reload of the scene, or the undo of a delete, wraps the same media in a new element; the
	 * listener of the old element stays on the media and must leave its events to the new one.
	 */
	private boolean isStale(MouseEvent e)
	{
		return e.getComponent().getParent() != element;
	}
}
