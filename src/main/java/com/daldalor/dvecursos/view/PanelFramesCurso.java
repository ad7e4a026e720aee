/*
 * Shows the course's frame sequence as a row of thumbnails and rebuilds the row whenever the event
 * bus reports a course change, a change to the course's frames or a new frame selection.
 * loadFrames clears the panel, walks the course from its first frame through getNextFrame, and
 * adds one thumbnail per frame plus a trailing empty one. A click on a frame thumbnail selects
 * that frame, and a double click opens its script. setScrollPane must be called before any
 * CourseFramesChangedMessage arrives, because onEvent adjusts that scroll pane's horizontal bar.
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
 * Panel where the frames of the course sequence are displayed.
 * 
 */
public class PanelFramesCurso extends JPanel implements EventSubscriber {

	Dimension dimensionMiniaturas;
	private JScrollPane jScrollPane;

	/**
	 * Creates the panel and loads the frames of the course.
	 * 
	 * @param dimensionMiniaturas size of the thumbnails
	 */
	public PanelFramesCurso(Dimension dimensionMiniaturas) {
		this.setBackground(Color.WHITE);
		this.dimensionMiniaturas = dimensionMiniaturas;
		loadFrames();
		// WHEN_IN_FOCUSED_WINDOW makes Delete trigger the shared action whenever the enclosing
		// window has focus, not only when this panel does.
		this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
		    KeyEvent.VK_DELETE, 0), "deleteframe");
		this.getActionMap().put("deleteframe",
		    AppContext.getInstance().getActionManager().get("deleteframe"));
		// With strong subscriptions the bus keeps a reference to this panel, so the panel keeps
		// receiving these messages while subscribed.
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
				// The panel is resized to its preferred size, and the scroll bar maximum is raised
				// to the new preferred width. Only then can setting the value to the maximum reach
				// the right end of a row that has just grown.
				this.setSize(this.getPreferredSize());
				jScrollPane.getHorizontalScrollBar().getModel().setMaximum(this.getPreferredSize().width);
				if (msg.getAddStatus() == CourseFramesChangedMessage.NEW_FRAMES_IN_NEXT_SEQUENCE) {
					jScrollPane.getHorizontalScrollBar().setValue(jScrollPane.getHorizontalScrollBar().getMaximum());
				}
			}
		}
	}

	/**
	 * Loads all the frames of the course sequence.
	 */
	public void loadFrames() {
		removeAll();
		this.setLayout(new FlowLayout());
		// Without a course manager the panel is left empty, with no trailing thumbnail, and the
		// method returns before revalidate and repaint.
		if (AppContext.getInstance().getCourseManager() == null) {
			return;
		}
		// A double click also delivers a single click first, so the frame is selected and redrawn
		// before it is opened; its second click does not toggle the selection off again.
		MouseListener selectionMouseAdapter = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The cast holds because this listener is attached only to frame thumbnails built
				// in the loop below, never to the trailing empty one.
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
		// The course is walked as a chain: the do-while runs only when a first frame exists, stops
		// when getNextFrame returns null, and numbers the thumbnails from 0 in icont.
		DVECFrame f = AppContext.getInstance().getCourseManager().getCourse().getFirstFrame();
		int icont = 0;
		if (f != null) {
			do {
				JMiniatura miniatura = new JMiniaturaDVECFrame(f, dimensionMiniaturas, icont, f.name
				    .equals(AppContext.getInstance().getSelectedFrameName()));
				miniatura.setTransferHandler(JMiniaturaTransferHandler.getInstance());
				miniatura.addMouseListener(JMiniaturaDragMouseListener.getInstance());
				miniatura.addMouseMotionListener(JMiniaturaDragMouseListener.getInstance());
				miniatura.addMouseListener(selectionMouseAdapter);
				add(miniatura, icont++);
			} while ((f = AppContext.getInstance().getCourseManager().getCourse().getNextFrame(f)) != null);
		}

		// empty thumbnail at the end
		JMiniatura miniatura = new JMiniaturaDVECFrame(null, dimensionMiniaturas, icont, false);
		miniatura.setTransferHandler(JMiniaturaTransferHandler.getInstance());
		miniatura.addMouseListener(JMiniaturaDragMouseListener.getInstance());
		miniatura.addMouseMotionListener(JMiniaturaDragMouseListener.getInstance());
		add(miniatura, icont++);
		revalidate();
		repaint();
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.jScrollPane = scrollPane;
	}

}
