package com.daldalor.dvecursos.view;

import com.daldalor.dvecursos.domain.DVEFrame;
import com.daldalor.dvecursos.eventbus.CourseChangedMessage;
import com.daldalor.dvecursos.eventbus.ProyectFramesChangedMessage;
import com.daldalor.dvecursos.model.AppContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JPanel;
import javax.swing.JViewport;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * Panel where the frames of the course's project are displayed, to be dragged onto the course
 * panels. It is empty while no course is open.
 */
public class PanelFramesProyecto extends JPanel implements EventSubscriber {

	Dimension dimensionMiniaturas;

	/**
	 * Creates the panel and loads the frames of the project.
	 * 
	 * @param dimensionMiniaturas size of the thumbnails
	 */
	public PanelFramesProyecto(Dimension dimensionMiniaturas) {
		this.setBackground(Color.WHITE);
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.dimensionMiniaturas = dimensionMiniaturas;
		loadFrames();
		EventBus.subscribeStrongly(ProyectFramesChangedMessage.class, this);
		EventBus.subscribeStrongly(CourseChangedMessage.class, this);
	}

	/**
	 * Both subscribed messages rebuild every thumbnail.
	 */
	public void onEvent(Object message) {
		loadFrames();
	}

	/**
	 * Loads the frame files of the project, sorted by name. With no course open no thumbnail is
	 * built, so the thumbnail repainter is not needed yet.
	 */
	public void loadFrames() {
		removeAll();
		if (AppContext.getInstance().getCourseManager() != null) {
			DVEFrame[] frames = AppContext.getInstance().getCourseManager().getProyectManager().getFrameNames();
			Arrays.sort(frames, new Comparator() {
				public int compare(Object o1, Object o2) {
					return ((DVEFrame) o1).getFrameName().compareTo(((DVEFrame) o2).getFrameName());
				}
			});
			for (int icont = 0; icont < frames.length; icont++) {
				JMiniatura miniatura = new JMiniaturaDVEFrame(frames[icont], dimensionMiniaturas);
				miniatura.setTransferHandler(JMiniaturaTransferHandler.getInstance());
				miniatura.addMouseListener(JMiniaturaDragMouseListener.getInstance());
				miniatura.addMouseMotionListener(JMiniaturaDragMouseListener.getInstance());
				add(miniatura);
			}
		}
		revalidate();
		repaint();
	}

	/**
	 * Layout for the viewport of the scroll pane holding the panel: the panel takes the width of
	 * the viewport, its thumbnails wrap into rows, and it grows downwards as far as the rows need,
	 * so that only the vertical scroll bar is used.
	 */
	public static class ViewportLayout extends javax.swing.ViewportLayout {
		public void layoutContainer(Container parent) {
			JViewport viewport = (JViewport) parent;
			Container view = (Container) viewport.getView();
			if (view == null)
				return;
			view.setSize(viewport.getWidth(), view.getHeight());
			view.doLayout();
			int alto = 0;
			Component[] componentes = view.getComponents();
			for (int icont = 0; icont < componentes.length; icont++)
				alto = Math.max(alto, componentes[icont].getY() + componentes[icont].getHeight());
			// The flow layout leaves its vertical gap below the last row as well.
			alto += ((FlowLayout) view.getLayout()).getVgap();
			Dimension tamano = new Dimension(viewport.getWidth(), Math.max(alto, viewport.getHeight()));
			viewport.setViewSize(tamano);
			// A shorter view than before must not be left scrolled past its end.
			viewport.setViewPosition(new Point(0, Math.min(viewport.getViewPosition().y, tamano.height - viewport.getHeight())));
		}
	}
}
