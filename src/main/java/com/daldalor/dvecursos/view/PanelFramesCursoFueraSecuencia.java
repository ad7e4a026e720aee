/*
 * Displays as thumbnails the course frames returned by getFrameListOutOfNextSequence and rebuilds
 * them on course, course-frame and frame-selection messages from the event bus. loadFrames adds
 * one thumbnail per array entry at its array index, then an empty thumbnail after them. Clicking a
 * frame thumbnail selects it, and a double click opens its script under the project directory.
 * Delete is bound to the shared "deleteframe" action, and setScrollPane must run before a
 * CourseFramesChangedMessage is delivered, since onEvent uses that scroll pane.
 */
package com.daldalor.dvecursos.view;

import com.daldalor.dvecursos.domain.DVECFrame;
import com.daldalor.dvecursos.eventbus.CourseChangedMessage;
import com.daldalor.dvecursos.eventbus.CourseFramesChangedMessage;
import com.daldalor.dvecursos.eventbus.FrameSelectedChangedMessage;
import com.daldalor.dvecursos.model.AppContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * Panel where the frames of a course that are out of the next sequence are
 * displayed.
 * 
 */
public class PanelFramesCursoFueraSecuencia extends JPanel implements EventSubscriber {

	Dimension dimensionMiniaturas;
	private JScrollPane jScrollPane;

	/**
	 * Creates the panel and loads the frames of the course.
	 * 
	 * @param dimensionMiniaturas size of the thumbnails
	 */
	public PanelFramesCursoFueraSecuencia(Dimension dimensionMiniaturas) {
		this.setBackground(Color.WHITE);
		this.dimensionMiniaturas = dimensionMiniaturas;
		// Frames are loaded before the key binding and the subscriptions, so the panel is already
		// filled before any message arrives.
		loadFrames();
		this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
		    KeyEvent.VK_DELETE, 0), "deleteframe");
		this.getActionMap().put("deleteframe",
		    AppContext.getInstance().getActionManager().get("deleteframe"));
		EventBus.subscribeStrongly(CourseFramesChangedMessage.class, this);
		EventBus.subscribeStrongly(CourseChangedMessage.class, this);
		EventBus.subscribeStrongly(FrameSelectedChangedMessage.class, this);
	}

	public void onEvent(Object message) {
		if (message instanceof FrameSelectedChangedMessage) {
			loadFrames();
		}
		if (message instanceof CourseFramesChangedMessage || message instanceof CourseChangedMessage) {
			loadFrames();
			if (message instanceof CourseFramesChangedMessage) {
				CourseFramesChangedMessage msg = (CourseFramesChangedMessage) message;
				// The maximum is first set to the panel's new preferred width so that the end of
				// the row is reachable. The view then jumps to the far right only when the status
				// is NEW_FRAMES_OUT_OF_NEXT_SEQUENCE.
				this.setSize(this.getPreferredSize());
				jScrollPane.getHorizontalScrollBar().getModel().setMaximum(this.getPreferredSize().width);
				if (msg.getAddStatus() == CourseFramesChangedMessage.NEW_FRAMES_OUT_OF_NEXT_SEQUENCE) {
					jScrollPane.getHorizontalScrollBar().setValue(jScrollPane.getHorizontalScrollBar().getMaximum());
				}
			}
		}
	}

	/**
	 * Loads the frames of the course that are out of the next sequence.
	 */
	public void loadFrames() {
		removeAll();
		this.setLayout(new FlowLayout());
		// Without a course manager the panel stays empty, with no trailing thumbnail, and the
		// method returns before revalidate and repaint.
		if (AppContext.getInstance().getCourseManager() == null) {
			return;
		}
		// A double click also delivers a single click first, so the frame is selected and redrawn
		// before it is opened; its second click does not toggle the selection off again.
		MouseListener selectionMouseAdapter = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// This cast is sound because only frame thumbnails from the loop below receive
				// this listener, so getCframe has a frame to return.
				JMiniaturaDVECFrame frame = (JMiniaturaDVECFrame) e.getSource();
				if (e.getClickCount() != 2)
					AppContext.getInstance().selectFrame(frame.getCframe().name);
				loadFrames();
				if (e.getClickCount() == 2) {
					AppContext.getInstance().openDVE(
					    new File(AppContext.getInstance().getCourseManager().getDirProyecto() + File.separator
					        + frame.getCframe().script));
				}
			}
		};

		// This panel takes a ready-made array, so thumbnail indices are array positions: with
		// frames A and B, A is 0, B is 1 and the empty thumbnail is 2.
		DVECFrame[] frames = AppContext.getInstance().getCourseManager().getCourse()
		    .getFrameListOutOfNextSequence();

		for (int icont = 0; icont < frames.length; icont++) {
			// The extra final true argument is passed both for these thumbnails and for the empty
			// one below.
			JMiniatura miniatura = new JMiniaturaDVECFrame(frames[icont], dimensionMiniaturas, icont,
			    (frames[icont].name.equals(AppContext.getInstance().getSelectedFrameName())), true);
			miniatura.setTransferHandler(JMiniaturaTransferHandler.getInstance());
			miniatura.addMouseListener(JMiniaturaDragMouseListener.getInstance());
			miniatura.addMouseMotionListener(JMiniaturaDragMouseListener.getInstance());
			miniatura.addMouseListener(selectionMouseAdapter);
			add(miniatura, icont);

		}
		// empty thumbnail at the end
		JMiniatura miniatura = new JMiniaturaDVECFrame(null, dimensionMiniaturas, frames.length, false, true);
		miniatura.setTransferHandler(JMiniaturaTransferHandler.getInstance());
		miniatura.addMouseListener(JMiniaturaDragMouseListener.getInstance());
		miniatura.addMouseMotionListener(JMiniaturaDragMouseListener.getInstance());
		add(miniatura, frames.length);
		revalidate();
		repaint();
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.jScrollPane = scrollPane;
	}

}
