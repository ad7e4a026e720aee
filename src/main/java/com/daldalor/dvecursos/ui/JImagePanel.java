package com.daldalor.dvecursos.ui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel que pinta una imagen de fondo. No tiene layout manager: los componentes hijos se colocan
 * con setBounds, y su tamaño preferido es el de la imagen.
 */
public class JImagePanel extends JPanel {
	private ImageIcon image;

	public JImagePanel(ImageIcon image) {
		super(null);
		this.image = image;
		setPreferredSize(new Dimension(image.getIconWidth(), image.getIconHeight()));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image.getImage(), 0, 0, this);
	}
}
