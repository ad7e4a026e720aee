package com.daldalor.lib.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import com.daldalor.lib.util.MStringWriter;

/**
 * Style of a card, panel, container or media. The fields are changed in place by the editor.
 */
public class MAppearance {

	public Color FGCOLOR = Color.black;
	public Color BGCOLOR = Color.white;
	/** Grosor del borde (0 = sin borde) y su color */
	public int BORDER = 0;
	public Color BORDERCOLOR = Color.black;
	/** Imagen de fondo relativa al proyecto; null, "" y "null" indican que no hay */
	public String BGIMAGE = null;
	/** 0 sin fondo, 1 centrada, 2 mosaico, 3 escalada */
	public int DISPLAY = 1;
	/** SwingConstants.CENTER, LEFT o RIGHT */
	public int ALIGNMENT = SwingConstants.LEFT;
	public String FONTNAME = "SansSerif";
	public Font FONT = new Font(FONTNAME, Font.PLAIN, 12);

	protected Image image;

	public MAppearance() {
	}

	/**
	 * Independent copy (colours and fonts are immutable, the image is shared)
	 */
	public MAppearance Mclone() {
		MAppearance ap = new MAppearance();
		ap.FGCOLOR = FGCOLOR;
		ap.BGCOLOR = BGCOLOR;
		ap.BORDER = BORDER;
		ap.BORDERCOLOR = BORDERCOLOR;
		ap.BGIMAGE = BGIMAGE;
		ap.DISPLAY = DISPLAY;
		ap.ALIGNMENT = ALIGNMENT;
		ap.FONTNAME = FONTNAME;
		ap.FONT = FONT;
		ap.image = image;
		return ap;
	}

	/**
	 * The background image loaded by the last loadImage, or null
	 */
	public Image getAppearanceImage() {
		return image;
	}

	/**
	 * Loads BGIMAGE relative to the project of MR
	 */
	public void loadImage(MResource MR, JComponent component) {
		image = MR == null ? null : MR.getImage(BGIMAGE);
	}

	void write(MStringWriter out, String in, Vector assets) {
		MParser.addAsset(assets, BGIMAGE);
		out.println(in + "<APPEARANCE" + MParser.attr("FGCOLOR", MParser.toHex(FGCOLOR)) + MParser.attr("BGCOLOR", MParser.toHex(BGCOLOR))
				+ MParser.attr("BORDER", "" + BORDER) + MParser.attr("BORDERCOLOR", MParser.toHex(BORDERCOLOR))
				+ MParser.attr("BGIMAGE", BGIMAGE) + MParser.attr("DISPLAY", "" + DISPLAY) + MParser.attr("ALIGNMENT", "" + ALIGNMENT)
				+ MParser.attr("FONTNAME", FONTNAME)
				+ MParser.attr("FONT", FONT.getName() + "," + FONT.getStyle() + "," + FONT.getSize()) + " />");
	}

	/**
	 * Logical font names, available on every platform a scene is played
	 */
	public static String[] getFontNames() {
		return new String[] {"Dialog", "DialogInput", "Monospaced", "SansSerif", "Serif"};
	}
}
