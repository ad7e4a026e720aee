package com.daldalor.dvecursos.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * Panel con aspecto de ventana interna: una barra de título con degradado, con una barra de
 * herramientas opcional a la derecha, y el contenido debajo.
 */
public class SimpleInternalFrame extends JPanel {
	private Component content;

	public SimpleInternalFrame(String title) {
		this(title, null, null);
	}

	/**
	 * The tool bar and the content may be null; the content can be given later with setContent.
	 */
	public SimpleInternalFrame(String title, JToolBar bar, JComponent content) {
		super(new BorderLayout());
		JPanel header = new JPanel(new BorderLayout()) {
			protected void paintComponent(Graphics g) {
				// Degradado horizontal del color de selección al color de fondo del panel
				Graphics2D g2 = (Graphics2D) g;
				g2.setPaint(new GradientPaint(0, 0, UIManager.getColor("textHighlight"), getWidth(), 0, getBackground()));
				g2.fillRect(0, 0, getWidth(), getHeight());
			}
		};
		JLabel label = new JLabel(title);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		label.setForeground(UIManager.getColor("textHighlightText"));
		header.add(label, BorderLayout.WEST);
		if (bar != null) {
			bar.setFloatable(false);
			bar.setOpaque(false);
			bar.setBorder(BorderFactory.createEmptyBorder());
			header.add(bar, BorderLayout.EAST);
		}
		header.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("controlShadow")),
				BorderFactory.createEmptyBorder(3, 5, 3, 1)));
		add(header, BorderLayout.NORTH);
		setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow")));
		if (content != null)
			setContent(content);
	}

	/**
	 * Replaces the content below the title bar.
	 */
	public void setContent(Component newContent) {
		if (content != null)
			remove(content);
		content = newContent;
		add(content, BorderLayout.CENTER);
		revalidate();
		repaint();
	}
}
