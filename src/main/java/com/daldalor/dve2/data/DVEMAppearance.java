/*
 * Builds preset appearances for the DVE, copies them and compares them. Each factory starts from a
 * new DVEMAppearance, whose constructor stores the string "null" as the background image, then
 * changes only the fields that preset needs. DISPLAY 0 is the value DVEMContainer reads as
 * transparent. duplicateMAppearance gives the copy constructors of cards, containers, media and
 * panels their own appearance object, and equals compares two such objects field by field.
 */
package com.daldalor.dve2.data;

import com.daldalor.lib.gui.MAppearance;
import com.daldalor.lib.gui.MResource;

import java.awt.Color;
import java.awt.Font;
import java.util.Objects;

import javax.swing.JComponent;

/**
 * Appareance intended to be used in the DVE
 */
public class DVEMAppearance extends MAppearance{
	
	public DVEMAppearance() {
		super();
		//"null" indica que no hay imagen de fondo
		this.BGIMAGE = "null";
	}
	
	/**
	 * The image, audio, video, panel, container and card presets differ from the default only in
	 * DISPLAY 0, so they start out transparent.
	 */
	public static DVEMAppearance getImageMAppearance() {
		DVEMAppearance returnValue = new DVEMAppearance();
		returnValue.DISPLAY = 0;
		return returnValue;
	}
	
	public static DVEMAppearance getAudioMAppearance() {
		DVEMAppearance returnValue = new DVEMAppearance();
		returnValue.DISPLAY = 0;
		return returnValue;
	}
	
	public static DVEMAppearance getVideoMAppearance() {
		DVEMAppearance returnValue = new DVEMAppearance();
		returnValue.DISPLAY = 0;
		return returnValue;
	}
	
	/**
	 * Text keeps the default DISPLAY but gets a white background, black foreground and plain
	 * 12-point TimesRoman font; the label preset has the same colours and font plus DISPLAY 0.
	 */
	public static DVEMAppearance getTextMAppearance() {
		DVEMAppearance returnValue = new DVEMAppearance();
		returnValue.BGCOLOR = Color.WHITE;
		returnValue.FGCOLOR = Color.BLACK;
		returnValue.FONT = new Font("TimesRoman", Font.PLAIN, 12);
		return returnValue;
	}
	
	public static DVEMAppearance getLabelMAppearance() {
		DVEMAppearance returnValue = new DVEMAppearance();
		returnValue.DISPLAY = 0;
		returnValue.BGCOLOR = Color.WHITE;
		returnValue.FGCOLOR = Color.BLACK;
		returnValue.FONT = new Font("TimesRoman", Font.PLAIN, 12);
		return returnValue;		
	}
	
	public void loadImage(MResource MR, JComponent component) {
		super.loadImage(MR, component);
	}

	public static MAppearance getPanelMAppearance() {
		DVEMAppearance returnValue = new DVEMAppearance();
		returnValue.DISPLAY = 0;
		return returnValue;
	}
	
	public static MAppearance getContainerMAppearance() {
		DVEMAppearance returnValue = new DVEMAppearance();
		returnValue.DISPLAY = 0;
		return returnValue;
	}
	
	public static MAppearance getCardMAppearance() {
		DVEMAppearance returnValue = new DVEMAppearance();
		returnValue.DISPLAY = 0;
		return returnValue;
	}
	
	public static MAppearance duplicateMAppearance(MAppearance mAppearance) {
		DVEMAppearance returnValue = new DVEMAppearance();
		// Each colour is rebuilt from getRGB with the one-argument Color constructor, which keeps
		// only red, green and blue, so the copy's colour is opaque.
		returnValue.FGCOLOR     = (mAppearance.FGCOLOR == null) ? null : new Color(mAppearance.FGCOLOR.getRGB());
		returnValue.BGCOLOR     = (mAppearance.BGCOLOR == null) ? null : new Color(mAppearance.BGCOLOR.getRGB());
		// BORDERCOLOR is assigned by reference rather than rebuilt like the two colours above, so
		// the copy shares that object with the source.
		returnValue.BORDERCOLOR = mAppearance.BORDERCOLOR;
		returnValue.BORDER      = mAppearance.BORDER;
		returnValue.BGIMAGE     = mAppearance.BGIMAGE;
		returnValue.DISPLAY     = mAppearance.DISPLAY;
		returnValue.ALIGNMENT   = mAppearance.ALIGNMENT;
		returnValue.FONTNAME    = mAppearance.FONTNAME;
		// The source must have a non-null FONT, because it is dereferenced here; deriveFont with
		// the same style and size yields a separate Font of the same face.
		returnValue.FONT        = mAppearance.FONT.deriveFont(mAppearance.FONT.getStyle(),mAppearance.FONT.getSize());
		return returnValue;
	}
	
	/**
	 * Compares two MAppearance objects
	 * 
	 * @return true if and only if this object
     *         has the same value of the <tt>obj</tt> 
     *         argument; <tt>false</tt> otherwise.
	 */
	public boolean equals(Object obj) {
        // Null colours, image, font name and font compare equal only to null; hashCode is not
        // overridden to match.
        if (obj instanceof DVEMAppearance) {
        	final DVEMAppearance ap = (DVEMAppearance) obj;
			// Two different objects are equal only if every listed field matches; Objects.equals
			// treats two nulls as a match.
			return (this == obj)
					|| (Objects.equals(this.FGCOLOR, ap.FGCOLOR)
							&& Objects.equals(this.BGCOLOR, ap.BGCOLOR)
							&& Objects.equals(this.BORDERCOLOR, ap.BORDERCOLOR)
							&& this.BORDER == ap.BORDER
							&& Objects.equals(this.BGIMAGE, ap.BGIMAGE)
							&& this.DISPLAY == ap.DISPLAY 
							&& this.ALIGNMENT == ap.ALIGNMENT
							&& Objects.equals(this.FONTNAME, ap.FONTNAME) 
							&& Objects.equals(this.FONT, ap.FONT));
        }
        // Any other object, null included, is left to MAppearance's equals.
        return super.equals(obj);
	}  //end of equals   
    
}
