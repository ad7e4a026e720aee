/*
 * Draws one cell of a course sequence panel: a course frame's thumbnail with its name above and
 * its script below, plus an arrow to the next cell. When no frame is given, it draws a placeholder
 * with three localized lines of text instead. The image comes from the shared
 * MiniaturaFrameRepainter, which queues the render and later notifies this cell through the change
 * listener registered under the provider's key. The transfer handler reads the cell's position and
 * out-of-sequence flag to decide what a drop on it does.
 */
package com.daldalor.dvecursos.view;

import com.daldalor.dvecursos.domain.DVECFrame;
import com.daldalor.dvecursos.miniatura.DaldalorComponentProvider;
import com.daldalor.dvecursos.miniatura.MiniaturaFrameRepainter;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.ImageIcon;

public class JMiniaturaDVECFrame extends JMiniatura {
	/**
	 * Null for the empty cell; painting, preferred size and the transfer handler all branch on
	 * this.
	 */
	private DVECFrame cframe;
	/**
	 * Key the change listener is registered under, kept so that listener can be removed when the
	 * frame is replaced.
	 */
	private Object clave;
	private int posicion;
	private boolean selected;
	/**
	 * When true, the cell shows no arrow, uses the "nonseq" placeholder text, and makes a drop
	 * append rather than insert.
	 */
	private boolean outOfNextSequence;
	/**
	 * Loaded once and shared by every cell.
	 */
	private static ImageIcon imageArrow = new ImageIcon(JMiniatura.class.getResource("/com/daldalor/dvecursos/images/next.png"));

	public boolean isOutOfNextSequence() {
		return outOfNextSequence;
	}

	public DVECFrame getCframe() {
		return cframe;
	}

	public int getPosicion() {
		return posicion;
	}

	public JMiniaturaDVECFrame(DVECFrame cframe, Dimension miniaturaDimension, int posicion, boolean selected) {
		super(miniaturaDimension);
		this.posicion = posicion;
		this.selected = selected;
		setOpaque(true);

		setCframe(cframe);
	}

	public JMiniaturaDVECFrame(DVECFrame cframe, Dimension miniaturaDimension, int posicion, boolean selected, boolean outOfNextSequence) {
		this(cframe, miniaturaDimension, posicion, selected);
		this.outOfNextSequence = outOfNextSequence;
	}

	private void setCframe(DVECFrame cframe) {
		// Unregisters from the old key first, so this cell stops receiving renders for a frame it
		// no longer shows.
		if (clave != null)
			MiniaturaFrameRepainter.getInstance().removeMiniaturaChangeListener(clave, this);
		this.cframe = cframe;
		if (cframe != null) {
			DaldalorComponentProvider provider = new DaldalorComponentProvider(cframe.getFramePath(), miniaturaDimension);
			clave = provider.getClave();
			// The image returned by the queue call is shown at once; later renders reach the cell
			// through the listener registered next.
			setImage(MiniaturaFrameRepainter.getInstance().addToQueueMiniatura(provider));
			MiniaturaFrameRepainter.getInstance().addMiniaturaChangeListener(clave, this);
		}

		revalidate();
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Color oldColor = g.getColor();

		Font oldfont = g.getFont();
		if (selected)
			g.setColor(new Color(207, 230, 232));
		else
			g.setColor(new Color(250, 250, 250));
		// Selected cells get a light blue fill and a dark blue border; others get a near-white
		// fill and a grey border.
		g.fillRect(0, 0, getSize().width, getSize().height);
		if (selected)
			g.setColor(new Color(58, 73, 152));
		else
			g.setColor(new Color(198, 198, 198));
		g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
		// Pinto el rectangulo de la miniatura en segundo plano
		g.setColor(new Color(198, 198, 198));
		// A grey rectangle offset 4 px right and down, with the white box drawn over it, gives the
		// thumbnail a drop shadow.
		g.fillRect(24, 30, miniaturaDimension.width, miniaturaDimension.height);
		g.setColor(Color.WHITE);
		g.fillRect(20, 26, miniaturaDimension.width, miniaturaDimension.height);
		// Centres the thumbnail in the box: with a 160x120 box and a 160x90 image, x = 20 + 0 = 20
		// and y = 26 + 15 = 41.
		if (cframe != null)
			g.drawImage(thumb, 20 + (miniaturaDimension.width - thumb.getWidth(null)) / 2, 26 + (miniaturaDimension.height - thumb.getHeight(null)) / 2, this);
		else {
			g.setColor(new Color(250, 250, 250));
			g.fillRect(20, 26, miniaturaDimension.width, miniaturaDimension.height);
			g.setColor(Color.BLACK);
			g.setFont(oldfont.deriveFont(Font.BOLD));
			// With no frame, the placeholder text depends only on which panel the cell belongs to.
			String key = outOfNextSequence ? "nonseq" : "seq";
			String line1 = AppBusFactory.getStringCursos("frame.miniatura." + key + ".linea1");
			String line2 = AppBusFactory.getStringCursos("frame.miniatura." + key + ".linea2");
			String line3 = AppBusFactory.getStringCursos("frame.miniatura." + key + ".linea3");
			// The three lines are each centred horizontally, 20 px apart, around the middle of the
			// box.
			g.drawString(line1, 20 + miniaturaDimension.width / 2 - g.getFontMetrics().stringWidth(line1) / 2, 10 + miniaturaDimension.height / 2 + 16 + g.getFontMetrics().getAscent() / 4 - 20);
			g.drawString(line2, 20 + miniaturaDimension.width / 2 - g.getFontMetrics().stringWidth(line2) / 2, 10 + miniaturaDimension.height / 2 + 16 + g.getFontMetrics().getAscent() / 4);
			g.drawString(line3, 20 + miniaturaDimension.width / 2 - g.getFontMetrics().stringWidth(line3) / 2, 10 + miniaturaDimension.height / 2 + 16 + g.getFontMetrics().getAscent() / 4 + 20);
		}
		g.setColor(Color.BLACK);
		g.drawRect(20, 26, miniaturaDimension.width, miniaturaDimension.height);
		if (cframe != null)
			g.drawString(cframe.script, 20 + miniaturaDimension.width / 2 - g.getFontMetrics().stringWidth(cframe.script) / 2, 10 + miniaturaDimension.height + 32 + g.getFontMetrics().getAscent() / 4);
		if (cframe != null)
			g.drawString(cframe.name, 20 + miniaturaDimension.width / 2 - g.getFontMetrics().stringWidth(cframe.name) / 2, 18 + g.getFontMetrics().getAscent() / 4);
		// The arrow sits 20 px past the box's right edge and is drawn only for in-sequence cells
		// that hold a frame.
		if (cframe != null && !outOfNextSequence)
			g.drawImage(imageArrow.getImage(), 40 + miniaturaDimension.width, 10 + miniaturaDimension.height / 2, this);

		g.setColor(oldColor);
		g.setFont(oldfont);
	}

	public Dimension getPreferredSize() {
		// Width is the box plus a 20 px left margin, a 20 px gap and a 4 px shadow, plus the arrow
		// when one is drawn; height is the box plus 20, 32 and 4 px. A 160x120 box gives 204 (plus
		// the arrow) by 176.
		return new Dimension(miniaturaDimension.width + 40 + 4 + ((cframe != null && !outOfNextSequence) ? imageArrow.getIconWidth() : 0), miniaturaDimension.height + 20 + 32 + 4);
	}

	public Dimension getMaximumSize() {
		// Minimum and maximum equal the preferred size, so layouts that honour them keep every
		// cell at a fixed size.
		return getPreferredSize();
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

}
