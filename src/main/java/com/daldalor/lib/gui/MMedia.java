package com.daldalor.lib.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import com.daldalor.lib.util.MStringWriter;

/**
 * One item of a scene: an image (with roll-over image), a label, a text (inline, RTF or a project text
 * file), an audio or video file, or a mix of them. Its "onAction" event is the pair action/value; the
 * other attributes (OA) hold the tooltip and further events.
 */
public class MMedia extends MDisplay {

	/** Other attributes of a media: slot 0 the tooltip, type 1 the events */
	public static String[] OA_name = {"tooltip", "onMouseEnter", "onMouseExit"};
	public static int[] OA_type = {0, 1, 1};
	static final int ON_MOUSE_ENTER = 1, ON_MOUSE_EXIT = 2;
	/** Text attributes (TA) of a media and their defaults in the project configuration */
	static final String[] TA_name = {"leftMargin", "topMargin", "wrap"};

	public MCard parentCard;
	protected MContainer container;
	protected int x0, y0;
	protected boolean editableOn;
	protected boolean scrollBarAsNeeded;
	protected boolean checkBoxOn;
	protected String label, imageSource, rollOverImageSource, audioSource, videoSource, textSource;
	protected String value, action;
	protected String[] OA;
	protected String[][] TA;
	protected boolean embedded;
	protected boolean hasBorder;
	protected int borderWidth = 1;
	protected Color borderColor = Color.black;
	protected int type = Integer.MIN_VALUE;
	protected Image image, rollOverImage;
	protected MTextArea textArea;
	/** Mouse over the media and check box ticked (while the scene is played) */
	protected boolean over, checked;

	protected MMedia(MResource mResource, String ID, MAppearance appearance, String label, String imageSource,
			String rollOverImageSource, String audioSource, String videoSource, String textSource, String name,
			String value, String action, String[] OA, String[][] TA, boolean checkBox,
			boolean scrollBarAsNeeded) {
		MR = mResource;
		this.ID = ID;
		map = appearance;
		this.label = label;
		this.imageSource = imageSource;
		this.rollOverImageSource = rollOverImageSource;
		this.audioSource = audioSource;
		this.videoSource = videoSource;
		this.textSource = textSource;
		this.value = value;
		this.action = action;
		this.OA = OA;
		this.TA = TA;
		checkBoxOn = checkBox;
		this.scrollBarAsNeeded = scrollBarAsNeeded;
		setName(name);
		setLayout(null);
		if (MR == null || !MR.inDVE2) {
			addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					over = true;
					repaint();
				}

				public void mouseExited(MouseEvent e) {
					over = false;
					repaint();
				}

				public void mouseClicked(MouseEvent e) {
					if (checkBoxOn) checked = !checked;
					repaint();
				}
			});
		}
		initialize();
		reset();
	}

	public static String[] OA_def() {
		String[] oa = new String[OA_name.length];
		for (int i = 0; i < oa.length; i++) oa[i] = "";
		return oa;
	}

	public static String[][] TA_def(MResource MR) {
		MResource.ProjectConfig pc = MR == null ? new MResource.ProjectConfig() : MR.pc;
		return new String[][] {{TA_name[0], "" + pc.RTF_leftMargin}, {TA_name[1], "" + pc.RTF_topMargin},
				{TA_name[2], "" + pc.wrapOn}};
	}

	protected String[] cloneOA() {
		return OA.clone();
	}

	protected String[][] cloneTA() {
		String[][] ta = new String[TA.length][];
		for (int i = 0; i < ta.length; i++) ta[i] = TA[i].clone();
		return ta;
	}

	/**
	 * A text attribute, or its default when the media has none
	 */
	String getTA(String name) {
		for (int i = 0; i < TA.length; i++) if (TA[i].length > 1 && TA[i][0].equals(name)) return TA[i][1];
		String[][] def = TA_def(MR);
		for (int i = 0; i < def.length; i++) if (def[i][0].equals(name)) return def[i][1];
		return null;
	}

	/**
	 * (Re)builds the view from the sources: images and text
	 */
	protected void initialize() {
		image = MR == null ? null : MR.getImage(imageSource);
		rollOverImage = MR == null ? null : MR.getImage(rollOverImageSource);
		if (textArea != null) remove(textArea);
		textArea = null;
		String text = readText();
		if (text.length() > 0) {
			textArea = new MTextArea(text, scrollBarAsNeeded, MParser.parseInt(getTA(TA_name[0]), 0),
					MParser.parseInt(getTA(TA_name[1]), 0), !"false".equals(getTA(TA_name[2])));
			if (MR != null && !MR.inDVE2) textArea.setEditableOn(editableOn);
			add(textArea);
		}
		resetBounds();
	}

	/**
	 * The inline text, or the contents of a text/ file of the project
	 */
	String readText() {
		if (isEmpty(textSource)) return "";
		if (!textSource.startsWith("text/")) return textSource;
		URL url = MR == null ? null : MR.getAssetURL(textSource);
		if (url == null) return "";
		try {
			InputStream in = url.openStream();
			try {
				return new String(in.readAllBytes());
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return "";
		}
	}

	static boolean isEmpty(String s) {
		return s == null || s.length() == 0 || s.equals("null");
	}

	/**
	 * Applies the appearance, border and tooltip; keeps the position
	 */
	public void reset() {
		map.loadImage(MR, this);
		super.setFont(map.FONT);
		super.setBackground(map.BGCOLOR);
		setOpaque(map.DISPLAY != 0);
		setForeground(map.FGCOLOR);
		setBorder(hasBorder ? new LineBorder(borderColor, borderWidth) : null);
		setToolTipText(isEmpty(OA[0]) ? null : OA[0]);
		if (textArea != null) textArea.setStyle(map);
		resetBounds();
		repaint();
	}

	/**
	 * Stops playback; audio and video are shown, not played, by this engine
	 */
	public void stop() {
	}

	/**
	 * Lays the text out inside the media, beside the check box
	 */
	public void resetBounds() {
		if (textArea != null) {
			textArea.setBounds(contentBounds());
			MTextArea.layoutTree(textArea);
		}
	}

	/**
	 * Keeps the text fitted to the media when it has been resized from outside
	 */
	public void showExtra() {
		if (textArea != null && !textArea.getBounds().equals(contentBounds())) resetBounds();
	}

	Rectangle contentBounds() {
		Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
		if (getBorder() != null) r.grow(-borderWidth, -borderWidth);
		if (checkBoxOn) {
			r.width -= 20;
			if (!checkBoxEast()) r.x += 20;
		}
		return r;
	}

	boolean checkBoxEast() {
		return MR != null && MR.pc.checkBoxEast;
	}

	void layoutIn() {
		setLocation(x0, y0);
		resetBounds();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Rectangle r = contentBounds();
		Image im = over && rollOverImage != null ? rollOverImage : image;
		if (im != null) g.drawImage(im, r.x, r.y, r.width, r.height, this);
		if (embedded && (!isEmpty(videoSource) || !isEmpty(audioSource))) {
			g.setColor(Color.darkGray);
			g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			drawString(g, (isEmpty(videoSource) ? "\u266a " + audioSource : "\u25b6 " + videoSource), r);
		}
		if (!isEmpty(label)) drawString(g, label, r);
		if (checkBoxOn) {
			JCheckBox box = new JCheckBox();
			box.setSelected(checked);
			UIManager.getIcon("CheckBox.icon").paintIcon(box, g, checkBoxEast() ? r.x + r.width + 2 : r.x - 18,
					(getHeight() - 16) / 2);
		}
	}

	/**
	 * One line in the appearance's font and colour, aligned as ALIGNMENT says and centred vertically
	 */
	void drawString(Graphics g, String s, Rectangle r) {
		g.setFont(map.FONT);
		g.setColor(map.FGCOLOR);
		FontMetrics fm = g.getFontMetrics();
		int w = fm.stringWidth(s);
		int x = map.ALIGNMENT == SwingConstants.CENTER ? r.x + (r.width - w) / 2
				: map.ALIGNMENT == SwingConstants.RIGHT ? r.x + r.width - w - 2 : r.x + 2;
		g.drawString(s, x, r.y + (r.height - fm.getHeight()) / 2 + fm.getAscent());
	}

	/**
	 * The wizards style media through Swing; keep it in the appearance so it is not lost
	 */
	public void setBackground(Color c) {
		super.setBackground(c);
		if (map != null) map.BGCOLOR = c;
	}

	public void setFont(Font f) {
		super.setFont(f);
		if (map != null) {
			map.FONT = f;
			map.FONTNAME = f.getFamily();
		}
	}

	public void setMAppearance(MAppearance ap) {
		map = ap;
		reset();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		repaint();
	}

	public String getImageSource() {
		return imageSource;
	}

	public void setImageSource(String imageSource) {
		this.imageSource = imageSource;
	}

	public String getRollOverImageSource() {
		return rollOverImageSource;
	}

	public void setRollOverImageSource(String rollOverImageSource) {
		this.rollOverImageSource = rollOverImageSource;
	}

	public String getAudioSource() {
		return audioSource;
	}

	public void setAudioSource(String audioSource) {
		this.audioSource = audioSource;
	}

	public String getVideoSource() {
		return videoSource;
	}

	public void setVideoSource(String videoSource) {
		this.videoSource = videoSource;
	}

	public String getTextSource() {
		return textSource;
	}

	/**
	 * Stores the text source and rebuilds the view
	 */
	public void setTextSource(String textSource) {
		this.textSource = textSource;
		initialize();
		reset();
	}

	public void setTextSourceWithoutUpdate(String textSource) {
		this.textSource = textSource;
	}

	/**
	 * The text shown or being edited; RTF text as RTF
	 */
	public String getText() {
		return textArea != null ? textArea.getText() : readText();
	}

	public void setText(String text) {
		if (textArea != null) textArea.setText(text);
	}

	public boolean hasInternalRTF() {
		return !isEmpty(textSource) && textSource.startsWith("{\\rtf1\\");
	}

	/**
	 * @return null when the media shows no text
	 */
	public MTextArea getMTextArea() {
		return textArea;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getOtherAttributeValue(int i) {
		return OA[i];
	}

	public void setOtherAttributeValue(int i, String value) {
		OA[i] = value;
	}

	public boolean hasBorder() {
		return hasBorder;
	}

	public int borderWidth() {
		return borderWidth;
	}

	public Color borderColor() {
		return borderColor;
	}

	public void setHasBorder(boolean hasBorder, int width, Color color) {
		this.hasBorder = hasBorder;
		borderWidth = width;
		borderColor = color;
		setBorder(hasBorder ? new LineBorder(color, width) : null);
		resetBounds();
	}

	public boolean isCheckBoxOn() {
		return checkBoxOn;
	}

	public boolean isEditableOn() {
		return editableOn;
	}

	/**
	 * While the scene is played, an editable text can be typed into
	 */
	public void setEditableOn(boolean editableOn) {
		this.editableOn = editableOn;
		if (textArea != null && MR != null && !MR.inDVE2) textArea.setEditableOn(editableOn);
	}

	protected boolean scrollBarAsNeeded() {
		return scrollBarAsNeeded;
	}

	public void setScrollBarAsNeeded(boolean scrollBarAsNeeded) {
		this.scrollBarAsNeeded = scrollBarAsNeeded;
	}

	public boolean isEmbedded() {
		return embedded;
	}

	public void setEmbedded(boolean embedded) {
		this.embedded = embedded;
	}

	/**
	 * 0 generic, 1 image, 2 embedded video, 3 embedded audio, 4 text file, 5 inline text, 6 label;
	 * Integer.MIN_VALUE when never set
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int X() {
		return x0;
	}

	public int Y() {
		return y0;
	}

	public int W() {
		return getWidth();
	}

	public int H() {
		return getHeight();
	}

	public void setX(int x) {
		x0 = x;
	}

	public void setY(int y) {
		y0 = y;
	}

	public void setW(int w) {
		setSize(w, getHeight());
	}

	public void setH(int h) {
		setSize(getWidth(), h);
	}

	public MContainer getContainer() {
		return container;
	}

	/**
	 * true when the media lies directly on a card
	 */
	protected boolean isAlone() {
		return container == null;
	}

	void write(MStringWriter out, String in, Vector assets) {
		MParser.addAsset(assets, imageSource);
		MParser.addAsset(assets, rollOverImageSource);
		MParser.addAsset(assets, audioSource);
		MParser.addAsset(assets, videoSource);
		if (textSource != null && textSource.startsWith("text/")) MParser.addAsset(assets, textSource);
		out.println(in + "<MEDIA" + MParser.attr("ID", ID) + MParser.attr("NAME", getName()) + MParser.attr("TYPE", "" + type)
				+ MParser.attr("X", "" + x0) + MParser.attr("Y", "" + y0) + MParser.attr("W", "" + W()) + MParser.attr("H", "" + H())
				+ MParser.attr("LABEL", label) + MParser.attr("IMAGE", imageSource) + MParser.attr("ROLLOVER", rollOverImageSource)
				+ MParser.attr("AUDIO", audioSource) + MParser.attr("VIDEO", videoSource) + MParser.attr("TEXT", textSource)
				+ MParser.attr("VALUE", value) + MParser.attr("ACTION", action) + MParser.attr("CHECKBOX", "" + checkBoxOn)
				+ MParser.attr("SCROLLBAR", "" + scrollBarAsNeeded) + MParser.attr("EDITABLE", "" + editableOn)
				+ MParser.attr("EMBEDDED", "" + embedded) + MParser.attr("BORDER", "" + hasBorder)
				+ MParser.attr("BORDERWIDTH", "" + borderWidth) + MParser.attr("BORDERCOLOR", MParser.toHex(borderColor)) + ">");
		map.write(out, in + "   ", assets);
		for (int i = 0; i < OA.length; i++) {
			if (!MMedia.isEmpty(OA[i]))
				out.println(in + "   <ATTRIBUTE" + MParser.attr("NAME", OA_name[i]) + MParser.attr("VALUE", OA[i]) + " />");
		}
		for (int i = 0; i < TA.length; i++)
			out.println(in + "   <TEXTATTRIBUTE" + MParser.attr("NAME", TA[i][0]) + MParser.attr("VALUE", TA[i][1]) + " />");
		out.println(in + "</MEDIA>");
	}

	/**
	 * The natural size of the video; this engine has no video player to ask
	 */
	public Dimension getMPlayerDimension() throws IOException {
		throw new IOException("No video player for " + videoSource);
	}
}
