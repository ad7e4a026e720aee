/*
 * Shared mouse listener that passes press, drag and release to DragRecognitionSupport. It consumes
 * those events once a drag is under way, so other listeners on the component do not treat them as
 * ordinary clicks.
 */
package com.daldalor.dvecursos.view;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

public class JMiniaturaDragMouseListener extends MouseInputAdapter implements DragRecognitionSupport.BeforeDrag {

	/**
	 * One instance serves every component, so dragStarted is reset on each press.
	 */
	private static JMiniaturaDragMouseListener instance = new JMiniaturaDragMouseListener();

	public static JMiniaturaDragMouseListener getInstance() {

		return instance;

	}

	private JMiniaturaDragMouseListener() {
		super();
	}

	private boolean dragStarted;

	/**
	 * Called back by DragRecognitionSupport just before it begins a drag.
	 */
	public void dragStarting(MouseEvent me) {
		dragStarted = true;
	}

	public void mousePressed(MouseEvent e) {
		dragStarted = false;
		if (isDragPossible(e) && DragRecognitionSupport.mousePressed(e)) {
			e.consume();
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (dragStarted) {
			e.consume();
		}
		DragRecognitionSupport.mouseReleased(e);
	}

	public void mouseDragged(MouseEvent e) {
		if (dragStarted || DragRecognitionSupport.mouseDragged(e, this)) {
			e.consume();
		}
	}

	/**
	 * Disabled components never start a drag; the event source is cast to JComponent.
	 */
	protected boolean isDragPossible(MouseEvent e) {
		JComponent c = (JComponent) e.getSource();
		if (c.isEnabled()) {
			return true;
		}
		return false;
	}

}
