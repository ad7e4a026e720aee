package com.daldalor.lib.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import com.daldalor.lib.text.EditorCanvas;

/**
 * Text shown by a media: an RTF canvas for RTF text, a text pane (with scroll bar as needed) for plain
 * text. While not editable it takes no mouse events, so they reach the media.
 */
public class MTextArea extends JComponent {

	protected EditorCanvas canvas;
	protected JTextPane textPane;

	/**
	 * @param margins left and top margin, and whether lines wrap
	 */
	MTextArea(String text, boolean scrollBarAsNeeded, int left, int top, final boolean wrap) {
		setLayout(new BorderLayout());
		if (text.startsWith("{\\rtf")) {
			canvas = new EditorCanvas(text);
			canvas.setBorder(new EmptyBorder(top, left, 0, 0));
			add(canvas);
			return;
		}
		textPane = new JTextPane() {
			public boolean contains(int x, int y) {
				return isEditable() && super.contains(x, y);
			}

			public boolean getScrollableTracksViewportWidth() {
				return wrap;
			}
		};
		textPane.setText(text);
		setEditableOn(false);
		textPane.setOpaque(false);
		textPane.setMargin(new Insets(top, left, 0, 0));
		JScrollPane scroll = new JScrollPane(textPane, scrollBarAsNeeded ? ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
				: ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER) {
			// its wheel listener would otherwise take the presses meant for the media
			public boolean contains(int x, int y) {
				return textPane.isEditable() && super.contains(x, y);
			}
		};
		scroll.setOpaque(false);
		scroll.getViewport().setOpaque(false);
		scroll.setBorder(null);
		add(scroll);
	}

	/**
	 * Switches in-place editing of the text
	 */
	public void setEditableOn(boolean on) {
		if (canvas != null) canvas.setEditing(on);
		else {
			textPane.setEditable(on);
			textPane.setFocusable(on);
		}
	}

	/**
	 * @return null when the text is not RTF
	 */
	public EditorCanvas getRTFCanvas() {
		return canvas;
	}

	/**
	 * @return null when the text is RTF
	 */
	public JTextComponent getTextArea() {
		return textPane;
	}

	/**
	 * Lays a component tree out at once, also while it is not displayed (validate needs a peer), so
	 * that a scene can be painted off screen
	 */
	static void layoutTree(Component c) {
		if (!(c instanceof Container)) return;
		c.doLayout();
		Component[] k = ((Container) c).getComponents();
		for (int i = 0; i < k.length; i++) layoutTree(k[i]);
	}

	String getText() {
		return canvas != null ? canvas.getText() : textPane.getText();
	}

	void setText(String text) {
		if (canvas != null) canvas.setText(text);
		else textPane.setText(text);
	}

	/**
	 * Font, colour and alignment of plain text (RTF text carries its own)
	 */
	void setStyle(MAppearance ap) {
		if (textPane == null) return;
		textPane.setFont(ap.FONT);
		textPane.setForeground(ap.FGCOLOR);
		SimpleAttributeSet a = new SimpleAttributeSet();
		StyleConstants.setAlignment(a, ap.ALIGNMENT == SwingConstants.CENTER ? StyleConstants.ALIGN_CENTER
				: ap.ALIGNMENT == SwingConstants.RIGHT ? StyleConstants.ALIGN_RIGHT : StyleConstants.ALIGN_LEFT);
		StyledDocument doc = textPane.getStyledDocument();
		doc.setParagraphAttributes(0, doc.getLength(), a, false);
	}
}
