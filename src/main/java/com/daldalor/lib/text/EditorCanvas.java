package com.daldalor.lib.text;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Rich-text component inside an RTF text media. It shows the text of an RTF string and, while
 * editing, lets the user change it; the font toolbar reads and sets the font and colours at the
 * cursor. When not editing it only paints, so mouse events go to the media under it. Its insets
 * (a border) are the text margins.
 */
public class EditorCanvas extends JComponent {
	/** Character attribute for overlined text. */
	static final Object OVERLINE="overline";
	/** Background attribute value meaning "no background". */
	private static final Color NO_BACK=new Color(0, 0, 0, 0);

	private JTextPane pane=new JTextPane();
	private CellRendererPane renderer=new CellRendererPane();
	private ActionListener listener;
	private boolean editing;

	public EditorCanvas(String rtf) {
		pane.setEditorKit(new Kit());
		pane.setOpaque(false);
		pane.setEditable(false);
		add(renderer);
		renderer.add(pane);
		setText(rtf);
		pane.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				fire();
			}
		});
		pane.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				fire();
			}

			public void removeUpdate(DocumentEvent e) {
				fire();
			}

			public void changedUpdate(DocumentEvent e) {
				fire();
			}
		});
	}

	/**
	 * Sets the only listener told of every cursor move or edit; null removes it.
	 */
	public void addActionListener(ActionListener l) {
		listener=l;
	}

	private void fire() {
		if (listener!=null) listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "changed"));
	}

	/** Replaces the text with the given RTF (or plain) text. */
	public void setText(String rtf) {
		Text t=new Text();
		RTF.parseRTF(rtf, t);
		StyledDocument doc=pane.getStyledDocument();
		try {
			doc.remove(0, doc.getLength());
			AttributeSet last=new SimpleAttributeSet();
			for (int i=0; i<t.paragraphs.size(); i++) {
				Text.Paragraph p=(Text.Paragraph)t.paragraphs.get(i);
				if (i>0) doc.insertString(doc.getLength(), "\n", last);
				int start=doc.getLength();
				for (int j=0; j<p.runs.size(); j++) {
					Text.Run r=(Text.Run)p.runs.get(j);
					last=attributes(r.font, r.colors);
					doc.insertString(doc.getLength(), r.text, last);
				}
				SimpleAttributeSet pa=new SimpleAttributeSet();
				StyleConstants.setAlignment(pa, p.alignment==Text.CENTER ? StyleConstants.ALIGN_CENTER
						: p.alignment==Text.RIGHT ? StyleConstants.ALIGN_RIGHT : StyleConstants.ALIGN_LEFT);
				doc.setParagraphAttributes(start, 0, pa, false);
			}
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
		pane.setCaretPosition(0);
		revalidate();
		repaint();
	}

	/** The current text as RTF. */
	public String getText() {
		Text t=new Text();
		StyledDocument doc=pane.getStyledDocument();
		Element root=doc.getDefaultRootElement();
		try {
			for (int i=0; i<root.getElementCount(); i++) {
				Element para=root.getElement(i);
				int align=StyleConstants.getAlignment(para.getAttributes());
				Text.Paragraph p=t.addParagraph(align==StyleConstants.ALIGN_CENTER ? Text.CENTER
						: align==StyleConstants.ALIGN_RIGHT ? Text.RIGHT : Text.LEFT);
				for (int j=0; j<para.getElementCount(); j++) {
					Element leaf=para.getElement(j);
					String s=doc.getText(leaf.getStartOffset(), leaf.getEndOffset()-leaf.getStartOffset());
					if (s.endsWith("\n")) s=s.substring(0, s.length()-1);
					if (s.length()>0) p.runs.add(new Text.Run(s, tFont(leaf.getAttributes()), tColors(leaf.getAttributes())));
				}
			}
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
		return new RTF(t).toRTF(false);
	}

	public TFont getCursorTFont() {
		return tFont(pane.getInputAttributes());
	}

	public TColors getCursorColors() {
		return tColors(pane.getInputAttributes());
	}

	/** Applies the font to the selection, or to what is typed next at the cursor. */
	public void insertTFont(TFont f) {
		apply(attributes(f, null));
	}

	/** Applies the colours to the selection, or to what is typed next at the cursor. */
	public void insertColors(TColors c) {
		apply(attributes(null, c));
	}

	/** The cursor attributes follow a change to the selection too, so they stay its font and colours. */
	private void apply(AttributeSet a) {
		pane.setCharacterAttributes(a, false);
		pane.getInputAttributes().addAttributes(a);
	}

	/** Turns in-place editing on or off. */
	public void setEditing(boolean b) {
		editing=b;
		pane.setEditable(b);
		if (b) add(pane);
		else renderer.add(pane);
		revalidate();
		repaint();
	}

	public void doLayout() {
		if (editing) pane.setBounds(textBounds());
	}

	public Dimension getPreferredSize() {
		Insets in=getInsets();
		Rectangle r=textBounds();
		if (r.width>0) pane.setSize(r.width, Short.MAX_VALUE);
		Dimension d=pane.getPreferredSize();
		return new Dimension(d.width+in.left+in.right, d.height+in.top+in.bottom);
	}

	protected void paintComponent(Graphics g) {
		if (!editing) {
			Rectangle r=textBounds();
			renderer.paintComponent(g, pane, this, r.x, r.y, r.width, r.height, true);
		}
	}

	private Rectangle textBounds() {
		Insets in=getInsets();
		return new Rectangle(in.left, in.top, getWidth()-in.left-in.right, getHeight()-in.top-in.bottom);
	}

	private static SimpleAttributeSet attributes(TFont f, TColors c) {
		SimpleAttributeSet a=new SimpleAttributeSet();
		if (f!=null) {
			StyleConstants.setFontFamily(a, f.getName());
			StyleConstants.setFontSize(a, f.getSize());
			StyleConstants.setBold(a, f.isBold());
			StyleConstants.setItalic(a, f.isItalic());
			StyleConstants.setUnderline(a, f.isUnderline());
			a.addAttribute(OVERLINE, Boolean.valueOf(f.isOverline()));
		}
		if (c!=null) {
			StyleConstants.setForeground(a, c.getTextColor());
			StyleConstants.setBackground(a, c.getBackColor()==null ? NO_BACK : c.getBackColor());
		}
		return a;
	}

	private static TFont tFont(AttributeSet a) {
		return new TFont(StyleConstants.getFontFamily(a), StyleConstants.isBold(a), StyleConstants.isItalic(a),
				StyleConstants.isUnderline(a), Boolean.TRUE.equals(a.getAttribute(OVERLINE)), StyleConstants.getFontSize(a));
	}

	private static TColors tColors(AttributeSet a) {
		Color back=(Color)a.getAttribute(StyleConstants.Background);
		return new TColors(back==null || back.getAlpha()==0 ? null : back, StyleConstants.getForeground(a));
	}

	/** Styled kit whose text views also draw the overline. */
	private static class Kit extends StyledEditorKit {
		public ViewFactory getViewFactory() {
			final ViewFactory styled=super.getViewFactory();
			return new ViewFactory() {
				public View create(Element elem) {
					if (!AbstractDocument.ContentElementName.equals(elem.getName())) return styled.create(elem);
					return new LabelView(elem) {
						public void paint(Graphics g, Shape a) {
							super.paint(g, a);
							if (Boolean.TRUE.equals(getAttributes().getAttribute(OVERLINE))) {
								Rectangle r=a.getBounds();
								g.setColor(getForeground());
								g.drawLine(r.x, r.y, r.x+r.width-1, r.y);
							}
						}
					};
				}
			};
		}
	}
}
