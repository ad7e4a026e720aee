/*
 * Draws one project frame thumbnail: the rendered image in a shadowed box with the frame name
 * centred below it. Like the course cell, it gets the image from MiniaturaFrameRepainter and
 * registers under the provider's key to receive later renders. It can only be a drag source,
 * because the transfer handler accepts drops on course cells alone.
 */
package com.daldalor.dvecursos.view;

import com.daldalor.dvecursos.domain.DVEFrame;
import com.daldalor.dvecursos.miniatura.DaldalorComponentProvider;
import com.daldalor.dvecursos.miniatura.MiniaturaFrameRepainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class JMiniaturaDVEFrame extends JMiniatura {
	private DVEFrame frame;	

	public DVEFrame getFrame() {
		return frame;
	}

	public JMiniaturaDVEFrame(DVEFrame frame, Dimension miniaturaDimension) {
		super(miniaturaDimension);
		this.frame = frame;
		setOpaque(true);
		// Reads frame.getFramePath() here, so the frame must be non-null at construction.
		DaldalorComponentProvider provider = new DaldalorComponentProvider(frame.getFramePath(), miniaturaDimension);
		setImage(MiniaturaFrameRepainter.getInstance().addToQueueMiniatura(provider));
		MiniaturaFrameRepainter.getInstance().addMiniaturaChangeListener(provider.getClave(), this);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Color oldColor = g.getColor();
		g.setColor(new Color(250, 250, 250));
		g.fillRect(0, 0, getSize().width, getSize().height);
		g.setColor(new Color(198, 198, 198));
		g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
		// pinto el rectangulo de la miniatura en segundo plano
		g.setColor(new Color(198, 198, 198));
		g.fillRect(24, 14, miniaturaDimension.width, miniaturaDimension.height);
		g.setColor(Color.WHITE);
		g.fillRect(20, 10, miniaturaDimension.width, miniaturaDimension.height);
		// Centred like the course cell, but the box starts at y = 10 because no name is drawn
		// above it.
		g.drawImage(thumb, 20 + (miniaturaDimension.width - thumb.getWidth(null)) / 2, 10 + (miniaturaDimension.height - thumb.getHeight(null)) / 2, this);
		g.setColor(Color.BLACK);
		g.drawRect(20, 10, miniaturaDimension.width, miniaturaDimension.height);
		g.drawString(frame.getFrameName(), 20 + miniaturaDimension.width / 2 - g.getFontMetrics().stringWidth(frame.getFrameName()) / 2, 10 + miniaturaDimension.height + 16 + g.getFontMetrics().getAscent() / 4);
		g.setColor(oldColor);
	}

	public Dimension getPreferredSize() {
		// Width is the box plus 44 px of margin and shadow; height is the box plus 40 px,
		// including 16 px for the name below. A 160x120 box gives 204x160.
		return new Dimension(miniaturaDimension.width + 40 + 4, miniaturaDimension.height + 20 + 16 + 4);
	}

	/**
	 * Fixed size, as for the course cell.
	 */
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
