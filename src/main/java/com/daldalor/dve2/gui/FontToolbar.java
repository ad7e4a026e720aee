/*
 * Swing toolbar that shows and edits the font, style, alignment and colors of the selected graphic
 * element. setGraphicElement is the central step: it commits any pending text edit on the previous
 * target, moves the listeners, picks an MAppearance by element kind and syncs the controls;
 * property changes, text edits and RTF canvas actions all call it again to refresh. Control
 * actions reach actionPerformed, which either edits the MAppearance and records it through
 * ChangeGraphicElementProperty or, when the media text starts with an RTF header, builds a TFont
 * and TColors from the controls and inserts them into the canvas. The rtfbuttons flag, set on
 * every retarget, chooses between these two modes.
 */
package com.daldalor.dve2.gui;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.commands.ChangeGraphicElementProperty;
import com.daldalor.dve2.gui.commands.ChangeLiveText;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.dve2.gui.widgets.MContainerElement;
import com.daldalor.dve2.gui.widgets.MMediaElement;
import com.daldalor.dve2.gui.widgets.MPanelElement;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.lib.gui.MAppearance;
import com.daldalor.lib.text.EditorCanvas;
import com.daldalor.lib.text.TColors;
import com.daldalor.lib.text.TFont;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings("serial")
public class FontToolbar extends JPanel implements ActionListener, PropertyChangeListener, ItemListener {

	/**
	 * Element being edited; null disables every control, and propertyChange ignores events from
	 * any other source.
	 */
	private GraphicElement target;
	/**
	 * Appearance taken from the media, the container or the panel's card, and edited in place by
	 * actionPerformed in non-RTF mode; null while there is no target or the element is of none of
	 * those kinds.
	 */
	private MAppearance mAppearance;

	private ToolbarToggleButton bold;
	private ToolbarToggleButton italic;
	private ToolbarToggleButton alignLeft;
	private ToolbarToggleButton alignCenter;
	private ToolbarToggleButton alignRight;
	private JCheckBox bgColorEnabled;

	private JButton fgColor;
	private JButton bgColor;
	private JComboBox fonts;
	private JComboBox size;

	/**
	 * True when the target media text begins with the RTF header; this shows underline, overline
	 * and the background checkbox, and makes actionPerformed write to the canvas cursor instead of
	 * the appearance.
	 */
	private boolean rtfbuttons = false;
	private ToolbarToggleButton underline;
	private ToolbarToggleButton overline;

	/**
	 * Media text captured when the media became the target; on the next retarget a differing text
	 * is recorded as one ChangeLiveText, then this is cleared.
	 */
	private String origText;

	/**
	 * Reruns setGraphicElement on every edit of a plain text area so the controls follow the text.
	 */
	private DocumentListener textAreaDocumentListener;

	public FontToolbar() {
		super();

		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBackground((Color) UIManager.get("MenuBar.background"));

		fonts = new JComboBox(MAppearance.getFontNames());
		fonts.addActionListener(this);
		add(fonts);

		// Tamaño de letra
		size = new JComboBox();
		// Offers 6, 8, ... 46 (21 entries, 48 excluded); the combo is editable, and
		// actionPerformed rejects typed values that are not whole numbers.
		for (int i = 6; i < 48; i += 2) {
			size.addItem(String.valueOf(i));
		}
		size.addActionListener(this);
		size.setEditable(true);
		add(size);

		// Negrita
		bold = new ToolbarToggleButton(
				new ImageIcon(
						getClass().getResource(
								"/com/daldalor/dve2/images/fonttoolbar-bold.png")));
		bold.addActionListener(this);
		add(bold);

		// Italica
		italic = new ToolbarToggleButton(new ImageIcon(
				getClass().getResource(
						"/com/daldalor/dve2/images/fonttoolbar-italic.png")));
		italic.addActionListener(this);
		add(italic);

		// Align left
		alignLeft = new ToolbarToggleButton(
				new ImageIcon(
						getClass().getResource(
								"/com/daldalor/dve2/images/align_left.png")));
		alignLeft.addActionListener(this);
		alignLeft.setFocusable(false);
		add(alignLeft);

		// Align center
		alignCenter = new ToolbarToggleButton(new ImageIcon(
				getClass().getResource(
						"/com/daldalor/dve2/images/align_center.png")));
		alignCenter.addActionListener(this);
		alignCenter.setFocusable(false);
		add(alignCenter);

		// Align right
		alignRight = new ToolbarToggleButton(new ImageIcon(
				getClass().getResource(
						"/com/daldalor/dve2/images/align_right.png")));
		alignRight.addActionListener(this);
		alignRight.setFocusable(false);
		add(alignRight);

		// Align group
		ButtonGroup alignGroup = new ButtonGroup();
		alignGroup.add(alignLeft);
		alignGroup.add(alignCenter);
		alignGroup.add(alignRight);

		// Underline
		underline = new ToolbarToggleButton(
				new ImageIcon(
						getClass().getResource(
								"/com/daldalor/dve2/images/fonttoolbar-underline.png")));
		underline.addActionListener(this);
		underline.setFocusable(false);
		// Underline and overline only appear for RTF targets.
		underline.setVisible(false);
		add(underline);

		// Overline
		overline = new ToolbarToggleButton(
				new ImageIcon(
						getClass().getResource("/com/daldalor/dve2/images/fonttoolbar-overline.png")));
		overline.addActionListener(this);
		overline.setFocusable(false);
		overline.setVisible(false);
		add(overline);

		// Background color
		add(new JLabel(AppBusFactory.getStringEscenas("common.fondo")
				+ ":"));
		bgColorEnabled = new JCheckBox("");
		bgColorEnabled.addItemListener(this);
		// Shown only in RTF mode; its state enables or disables the background button through
		// itemStateChanged.
		bgColorEnabled.setVisible(false);
		add(bgColorEnabled);
		// The button shows its background color as a swatch with a black border; with content area
		// filling off, the look and feel does not paint over the swatch drawn here.
		bgColor = new JButton("   ") {
			protected void paintComponent(Graphics g) {
				Color oldColor = g.getColor();
				g.setColor(getBackground());
				g.fillRect(0, 0, getSize().width - 1, getSize().height - 1);
				g.setColor(Color.BLACK);
				g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
				g.setColor(oldColor);
				super.paintComponent(g);
			}
		};
		bgColor.addActionListener(this);
		bgColor.setFocusable(false);
		bgColor.setBackground(Color.WHITE);
		bgColor.setContentAreaFilled(false);
		add(bgColor);

		// Foreground color
		add(new JLabel(" " + AppBusFactory.getStringEscenas("common.frente") + ":"));
		fgColor = new JButton("   ") {
			protected void paintComponent(Graphics g) {
				Color oldColor = g.getColor();
				g.setColor(getBackground());
				g.fillRect(0, 0, getSize().width - 1, getSize().height - 1);
				g.setColor(Color.BLACK);
				g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
				g.setColor(oldColor);
				super.paintComponent(g);
			}
		};
		fgColor.addActionListener(this);
		fgColor.setFocusable(false);
		fgColor.setBackground(Color.BLACK);
		fgColor.setContentAreaFilled(false);
		add(fgColor);

		// Starts with no target, so every control begins disabled and the RTF-only ones hidden.
		setGraphicElement(null);

		// Each kind of document change is handled the same way, by refreshing from the current
		// target.
		class MyDocumentListener implements DocumentListener {
			public void changedUpdate(DocumentEvent e) {
				setGraphicElement(target);
			}

			public void insertUpdate(DocumentEvent e) {
				setGraphicElement(target);
			}

			public void removeUpdate(DocumentEvent e) {
				setGraphicElement(target);
			}
		}

		textAreaDocumentListener = new MyDocumentListener();
	}

	/**
	 * Only bgColorEnabled registers this listener; a checked box enables the background button.
	 */
	public void itemStateChanged(ItemEvent e) {
		bgColor.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() == target)
			setGraphicElement(target);
	}

	/**
	 * Writes the internal text media's current text back through setTextWithoutUpdate; called
	 * right after a ChangeLiveText is executed.
	 */
	public void flushText() {
		if (target != null && target instanceof MMediaElement) {
			MMediaElement media = ((MMediaElement) target);
			if (media.getMMediaType() == MMediaElement.INTERNAL_TEXT_TYPE) {
				media.setTextWithoutUpdate(media.getText());
			}
		}
	}

	/**
	 * Retargets the toolbar and syncs every control to the new element. Before switching, any text
	 * edit on the previous internal text media is committed as one ChangeLiveText. Passing the same
	 * target again refreshes the controls and commits the text the same way.
	 */
	public void setGraphicElement(GraphicElement graphicElement) {
		// Only the current target's changes refresh the toolbar (see propertyChange).
		if (target != null)
			target.removePropertyChangeListener(this);
		// Two cases commit text: a media with an RTF canvas, or a text area whose text lacks the
		// RTF header. Example: origText "Hola" and current text "Hola mundo" execute one
		// ChangeLiveText from "Hola" to "Hola mundo"; equal texts record nothing.
		if (target != null && target instanceof MMediaElement) {
			MMediaElement media = ((MMediaElement) target);
			if (media.getMMedia().getMTextArea() != null
					&& media.getMMedia().getMTextArea().getRTFCanvas() != null
					&& media.getMMediaType() == MMediaElement.INTERNAL_TEXT_TYPE) {

				media.getMMedia().getMTextArea().getRTFCanvas().addActionListener(null);

				if (origText != null && !media.getText().equals(origText)) {
					new ChangeLiveText(DVE.getInstance().getDaldalorData().getDaldalorElement(media),
							origText, media.getText()).execute();
					flushText();
				}
				// Cleared so the same edit is not recorded again on a later refresh.
				origText = null;
			} else if (media.getMMedia().getMTextArea() != null
					&& !media.getText().startsWith("{\\rtf1\\")
					&& media.getMMediaType() == MMediaElement.INTERNAL_TEXT_TYPE) {

				if (origText != null && !media.getText().equals(origText)) {
					new ChangeLiveText(DVE.getInstance().getDaldalorData().getDaldalorElement(media),
							origText, media.getText()).execute();
					flushText();
				}
				origText = null;
			}
		}

		target = graphicElement;
		if (target != null)
			target.addPropertyChangeListener(this);
		// Reset so a previous element's appearance cannot be edited through the new target.
		mAppearance = null;

		rtfbuttons = false;

		// No target: disable everything and hide the RTF-only controls.
		if (target == null) {
			bold.setEnabled(false);
			italic.setEnabled(false);
			fonts.setEnabled(false);
			size.setEnabled(false);
			alignCenter.setEnabled(false);
			alignLeft.setEnabled(false);
			alignRight.setEnabled(false);

			underline.setEnabled(false);
			underline.setVisible(false);
			overline.setEnabled(false);
			overline.setVisible(false);

			bgColor.setEnabled(false);
			fgColor.setEnabled(false);

			bgColorEnabled.setEnabled(false);
			bgColorEnabled.setVisible(false);

			return;
		}

		// The three kind checks run in order, so for an element matching more than one, the last
		// match supplies the appearance.
		if (graphicElement instanceof MMediaElement) {
			MMediaElement media = (MMediaElement) graphicElement;
			mAppearance = media.getMMedia().getMAppearance();

			if (media.getText().startsWith("{\\rtf1\\"))
				rtfbuttons = true;

			// Captured for every media, RTF or not, as the base for the next text commit.
			origText = media.getText();
		}
		if (graphicElement instanceof MContainerElement) {
			MContainerElement container = (MContainerElement) graphicElement;
			mAppearance = container.getMContainer().getMAppearance();
		}
		if (graphicElement instanceof MPanelElement) {
			MPanelElement panel = (MPanelElement) graphicElement;
			mAppearance = panel.getMCardElement().getMCard().getMAppearance();
		}
		// An element of none of the known kinds returns here with the controls left as they were.
		if (mAppearance == null)
			return;

		/*
		 * TODOS LOS TEXTOS
		 */
		if (!rtfbuttons) {
			bold.setEnabled(true);
			italic.setEnabled(true);
			fonts.setEnabled(true);
			size.setEnabled(true);
			alignCenter.setEnabled(true);
			alignLeft.setEnabled(true);
			alignRight.setEnabled(true);

			bgColor.setEnabled(true);
			fgColor.setEnabled(true);

			// Runs after enabling everything so the element's restrictions override the defaults.
			disableButtons();

			// The listener is detached while the selection is set so this sync does not fire
			// actionPerformed and record a change.
			size.removeActionListener(this);
			size.setSelectedItem(String.valueOf(mAppearance.FONT.getSize()));
			size.addActionListener(this);
			fonts.removeActionListener(this);
			fonts.setSelectedItem(mAppearance.FONTNAME);
			fonts.addActionListener(this);
			bold.setSelected(mAppearance.FONT.isBold());
			italic.setSelected(mAppearance.FONT.isItalic());
			alignCenter.setSelected(mAppearance.ALIGNMENT == SwingConstants.CENTER);
			alignLeft.setSelected(mAppearance.ALIGNMENT == SwingConstants.LEFT);
			alignRight.setSelected(mAppearance.ALIGNMENT == SwingConstants.RIGHT);

			bgColor.setBackground(mAppearance.BGCOLOR);
			fgColor.setBackground(mAppearance.FGCOLOR);

			// Removing before adding keeps a single registration, since this method runs
			// repeatedly on the same text area, including from that listener.
			if (target instanceof MMediaElement) {
				MMediaElement media = (MMediaElement) target;
				if (media.getMMedia().getMTextArea() != null
						&& media.getMMedia().getMTextArea().getTextArea() != null) {
					media.getMMedia().getMTextArea().getTextArea().getDocument()
							.removeDocumentListener(textAreaDocumentListener);
					media.getMMedia().getMTextArea().getTextArea().getDocument()
							.addDocumentListener(textAreaDocumentListener);
				}
			}
		} else {
			/*
			 * RTF TEXTOS
			 */
			bold.setEnabled(true);
			italic.setEnabled(true);
			fonts.setEnabled(true);
			size.setEnabled(true);

			underline.setEnabled(true);
			underline.setVisible(true);
			overline.setEnabled(true);
			overline.setVisible(true);

			bgColor.setEnabled(true);
			fgColor.setEnabled(true);

			bgColorEnabled.setEnabled(true);
			bgColorEnabled.setVisible(true);

			disableButtons();

			// In RTF mode the controls mirror the font and colors at the canvas cursor, not the
			// MAppearance.
			MMediaElement media = (MMediaElement) target;
			TFont f = media.getMMedia().getMTextArea().getRTFCanvas().getCursorTFont();

			size.removeActionListener(this);
			size.setSelectedItem(Integer.toString(f.getSize()));
			size.addActionListener(this);

			fonts.removeActionListener(this);
			fonts.setSelectedItem(f.getName());
			fonts.addActionListener(this);

			bold.setSelected(f.isBold());
			italic.setSelected(f.isItalic());

			underline.setSelected(f.isUnderline());
			overline.setSelected(f.isOverline());

			TColors tc = media.getMMedia().getMTextArea().getRTFCanvas().getCursorColors();

			bgColor.setBackground(tc.getBackColor());
			fgColor.setBackground(tc.getTextColor());

			// A null cursor background means no background color, shown as an unchecked box and a
			// disabled button.
			bgColorEnabled.setSelected(tc.getBackColor() != null);
			bgColor.setEnabled(tc.getBackColor() != null);

			// Cursor or content actions on the canvas refresh the toolbar from the new cursor
			// position.
			media.getMMedia().getMTextArea().getRTFCanvas()
					.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							setGraphicElement(target);
						}
					});
		}
	}

	/**
	 * Applies element-specific restrictions in non-RTF mode: a media in a uniform parent container
	 * gets every font and color control disabled, a media whose background display is not 1 loses
	 * the background button, and a container whose appearance is not uniform gets every font and
	 * color control disabled.
	 */
	private void disableButtons() {
		if (rtfbuttons)
			return;

		if (target instanceof MMediaElement) {
			MMediaElement media = (MMediaElement) target;
			if (media.isParentContainerUniform()) {
				bold.setEnabled(false);
				italic.setEnabled(false);
				fonts.setEnabled(false);
				size.setEnabled(false);
				alignCenter.setEnabled(false);
				alignLeft.setEnabled(false);
				alignRight.setEnabled(false);

				bgColor.setEnabled(false);
				fgColor.setEnabled(false);
			}
			if (media.getBackgroundDisplay() != 1) {
				// No se puede cambiar el color de fondo si el fondo no está en fill
				bgColor.setEnabled(false);
			}
		}
		if (target instanceof MContainerElement) {
			MContainerElement container = (MContainerElement) target;
			if (!container.getAppearanceUniform()) {
				bold.setEnabled(false);
				italic.setEnabled(false);
				fonts.setEnabled(false);
				size.setEnabled(false);
				alignCenter.setEnabled(false);
				alignLeft.setEnabled(false);
				alignRight.setEnabled(false);

				bgColor.setEnabled(false);
				fgColor.setEnabled(false);
			}
		}
	}

	/**
	 * In non-RTF mode the appearance is cloned before the edit so the recorded command holds both
	 * the old and the new values.
	 */
	public void actionPerformed(ActionEvent e) {
		if (!rtfbuttons) {
			MAppearance oldAppearance = mAppearance.Mclone();

			if (e.getSource() == bold) {
				if (bold.isSelected()) {
					// Style bits add up: BOLD is 1 and ITALIC is 2, so turning bold on for an
					// italic font gives 3, and turning it off keeps 2.
					mAppearance.FONT = mAppearance.FONT.deriveFont(Font.BOLD
							+ (mAppearance.FONT.isItalic() ? Font.ITALIC
									: Font.PLAIN));
				} else {
					mAppearance.FONT = mAppearance.FONT
							.deriveFont(mAppearance.FONT.isItalic() ? Font.ITALIC
									: Font.PLAIN);
				}
			}
			if (e.getSource() == italic) {
				if (italic.isSelected()) {
					mAppearance.FONT = mAppearance.FONT.deriveFont(Font.ITALIC
							+ (mAppearance.FONT.isBold() ? Font.BOLD
									: Font.PLAIN));
				} else {
					mAppearance.FONT = mAppearance.FONT
							.deriveFont(mAppearance.FONT.isBold() ? Font.BOLD
									: Font.PLAIN);
				}
			}
			if (e.getSource() == alignCenter)
				mAppearance.ALIGNMENT = SwingConstants.CENTER;
			if (e.getSource() == alignLeft)
				mAppearance.ALIGNMENT = SwingConstants.LEFT;
			if (e.getSource() == alignRight)
				mAppearance.ALIGNMENT = SwingConstants.RIGHT;
			// parseInt rejects values such as "12.5" or "abc", and the combo is then set back to
			// the current font size; a whole number like "20" becomes the font size through
			// deriveFont(float).
			if (e.getSource() == size) {
				try {
					Integer.parseInt((String) size.getSelectedItem());
					mAppearance.FONT = mAppearance.FONT
							.deriveFont(Float
									.parseFloat((String) size
											.getSelectedItem()));
				} catch (NumberFormatException ex) {
					size.removeActionListener(this);
					size.setSelectedItem(Integer.toString(mAppearance.FONT
							.getSize()));
					size.addActionListener(this);
				}
			}
			if (e.getSource() == fonts) {
				// The new font keeps the current style and size; FONTNAME keeps the name as the
				// combo shows it.
				mAppearance.FONT = new Font((String) fonts.getSelectedItem(),
						mAppearance.FONT.getStyle(),
						mAppearance.FONT.getSize());
				mAppearance.FONTNAME = ((String) fonts.getSelectedItem());
			}
			if (e.getSource() == bgColor) {
				// A cancelled chooser returns null and leaves the color as it was.
				Color selectedColor = JColorChooser.showDialog(this,
						"Selecci\u00f3n color", mAppearance.BGCOLOR);
				if (selectedColor != null) {
					mAppearance.BGCOLOR = selectedColor;
					bgColor.setBackground(selectedColor);
				}
			}
			if (e.getSource() == fgColor) {
				Color selectedColor = JColorChooser.showDialog(this,
						"Selecci\u00f3n color", mAppearance.FGCOLOR);
				if (selectedColor != null) {
					mAppearance.FGCOLOR = selectedColor;
					fgColor.setBackground(selectedColor);
				}
			}
			// The live appearance goes to the command as the new value, with the clone taken above
			// as the old one.
			if (target instanceof MMediaElement) {
				MMediaElement element = (MMediaElement) target;
				if (mAppearance != null) {
					new ChangeGraphicElementProperty(element,
							"setMAppearance", mAppearance, oldAppearance)
							.execute();
				}
			}
			if (target instanceof MContainerElement) {
				MContainerElement element = (MContainerElement) target;
				boolean appearanceUniform = element.getAppearanceUniform();
				if (mAppearance != null) {
					// For containers with a uniform appearance the change is also passed on to
					// the media inside, and undo gives them back their own.
					new ChangeGraphicElementProperty(element,
							"setMAppearance", mAppearance, oldAppearance, appearanceUniform)
							.execute();
				}
			}
			if (target instanceof MPanelElement) {
				MPanelElement element = (MPanelElement) target;
				if (mAppearance != null) {
					// The card's appearance is edited in place, so a copy keeps the new values for
					// redo after undo has copied the old ones back into it.
					new ChangeGraphicElementProperty(element,
							"setMAppearance", mAppearance.Mclone(), oldAppearance)
							.execute();
				}
			}
		} else {

			// In RTF mode a chosen color is kept only on the button; getRTFColors reads it back
			// from there.
			if (e.getSource() == bgColor) {
				Color selectedColor = JColorChooser.showDialog(this,
						"Selecci\u00f3n color", mAppearance.BGCOLOR);
				if (selectedColor != null) {
					bgColor.setBackground(selectedColor);
				}
			}
			if (e.getSource() == fgColor) {
				Color selectedColor = JColorChooser.showDialog(this,
						"Selecci\u00f3n color", mAppearance.FGCOLOR);
				if (selectedColor != null) {
					fgColor.setBackground(selectedColor);
				}
			}

			// Whatever the source, every action in RTF mode inserts the complete font and colors
			// built from the controls at the canvas cursor.
			MMediaElement media = (MMediaElement) target;

			EditorCanvas canvas = media.getMMedia().getMTextArea().getRTFCanvas();

			canvas.insertTFont(getRTFTFont());
			canvas.insertColors(getRTFColors());

			canvas.repaint();
		}
	}

	/**
	 * The background is null when the checkbox is unchecked, meaning no background color.
	 */
	private TColors getRTFColors() {
		return new TColors(bgColorEnabled.isSelected() ? bgColor.getBackground() : null, fgColor
				.getBackground());
	}

	/**
	 * Falls back to size 12 when the size text is not a whole number.
	 */
	private TFont getRTFTFont() {
		int sz = 12;
		try {
			sz = Integer.parseInt((String) size.getSelectedItem());
		} catch (NumberFormatException ex) {
		}
		return new TFont((String) fonts.getSelectedItem(), bold.isSelected(), italic.isSelected(),
				underline.isSelected(), overline.isSelected(), sz);
	}
}
