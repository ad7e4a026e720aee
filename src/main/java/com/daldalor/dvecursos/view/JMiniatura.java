/*
 * Displays one thumbnail of the thumbnail list. It starts with a shared loading image and replaces
 * it when a change is notified for its key: fireMiniaturaChange fetches the image from
 * MiniaturaFrameRepainter, setImage stores it, and the inner ThumbnailPainter draws whatever is
 * current.
 */
package com.daldalor.dvecursos.view;

import com.daldalor.dvecursos.miniatura.MiniaturaChangeListener;
import com.daldalor.dvecursos.miniatura.MiniaturaFrameRepainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * La clase JMiniatura representa la imagen que se muestra en la lista de miniaturas
 * Esta clase extiende JPanel
 */
public class JMiniatura extends JPanel implements MiniaturaChangeListener {
	protected final static int LEFT_RIGHT_PADDING = 20;
	protected final static int TOP_BOTTOM_PADDING = 10;
	protected final static int TEXT_HEIGHT = 16;
	protected final static int SHADOW_OFFSET = 4;

	protected transient Image thumb = null;
	/**
	 * Loaded once in the static block and shared by all instances as the placeholder.
	 */
	private static Image thumbLoading;

	static {
		ImageIcon imageIcon = new ImageIcon(JMiniatura.class
				.getResource("/com/daldalor/dvecursos/images/loading.gif"));
		thumbLoading = imageIcon.getImage();
	}

	protected Dimension miniaturaDimension;

	public JMiniatura(Dimension miniaturaDimension) {
		this.miniaturaDimension = miniaturaDimension;
		thumb = thumbLoading;
		setBackground(Color.white);
		setOpaque(true);
	}

	protected class ThumbnailPainter extends JComponent {
		public ThumbnailPainter() {
			setBackground(Color.WHITE);
		}

		/**
		 * All three size queries return the current size, so a layout manager keeps whatever size
		 * the painter already has.
		 */
		public Dimension getMaximumSize() {
			return getSize();
		}

		public Dimension getMinimumSize() {
			return getSize();
		}

		public Dimension getPreferredSize() {
			return getSize();
		}

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// An image narrower than the component is centred horizontally: a width of 120 with an
			// 80-pixel image draws at x 20. A wider image is drawn from the left edge and clipped.
			if (getSize().width > thumb.getWidth(null)) {
				g
						.drawImage(thumb, (getSize().width - thumb.getWidth(null)) / 2, 0,
								this);
			} else {
				g.drawImage(thumb, 0, 0, this);
			}
		}
	}

	public void setImage(Image img) {
		// A null image is ignored, so the previous image, at first the placeholder, stays in
		// place.
		if (img != null)
			thumb = img;
	}

	public void fireMiniaturaChange(Object clave) {
		setImage(MiniaturaFrameRepainter.getInstance().getMiniatura(clave));
	}
}
