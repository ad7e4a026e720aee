package com.daldalor.lib.gui;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * Base of every element of a scene (cards, panels, containers and media). Holds the identifier and the
 * appearance, and paints the background the appearance asks for. Equality stays identity based.
 */
public abstract class MDisplay extends JComponent {

	public MResource MR;
	protected MAppearance map;
	protected String ID;

	public String getID() {
		return ID;
	}

	public MAppearance getMAppearance() {
		return map;
	}

	/**
	 * Places this element at its logical bounds in its Swing parent and lays out its own children
	 */
	abstract void layoutIn();

	/**
	 * Opaque elements fill with BGCOLOR. DISPLAY 0: sin imagen de fondo; 1: centrada; 2: en mosaico;
	 * 3: escalada
	 */
	protected void paintComponent(Graphics g) {
		if (map == null) return;
		if (isOpaque() && map.BGCOLOR != null) {
			g.setColor(map.BGCOLOR);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		if (map.DISPLAY == 0) return;
		Image im = map.getAppearanceImage();
		if (im == null || im.getWidth(this) <= 0 || im.getHeight(this) <= 0) return;
		int iw = im.getWidth(this), ih = im.getHeight(this);
		if (map.DISPLAY == 1) g.drawImage(im, (getWidth() - iw) / 2, (getHeight() - ih) / 2, this);
		else if (map.DISPLAY == 2) {
			for (int y = 0; y < getHeight(); y += ih)
				for (int x = 0; x < getWidth(); x += iw) g.drawImage(im, x, y, this);
		}
		else if (map.DISPLAY == 3) g.drawImage(im, 0, 0, getWidth(), getHeight(), this);
	}
}
