/*
 * Exposes the top-level scene's settings to the property panel. getPropertyDescriptions lists the
 * properties, and each is read and written through the matching get/set pair here, which works
 * directly on the card's appearance or on DVEDaldalor fields. Changes to the display mode or
 * background image call reset on the card, and painting comes from MCardElement.
 */
package com.daldalor.dve2.gui.widgets;

import com.daldalor.dve2.data.DVEDaldalor;
import com.daldalor.dve2.gui.propertypanel.AudioFileEditorWithBlank;
import com.daldalor.dve2.gui.propertypanel.BackgroundDisplayEditor;
import com.daldalor.dve2.gui.propertypanel.BackgroundDisplayRenderer;
import com.daldalor.dve2.gui.propertypanel.DVEColorPropertyEditor;
import com.daldalor.dve2.gui.propertypanel.ImageFileEditorWithBlank;
import com.daldalor.dve2.gui.propertypanel.InteractionEditor;
import com.daldalor.dve2.gui.propertypanel.PropertyDescription;
import com.daldalor.dve2.gui.propertypanel.ScreenSizeEditor;
import com.daldalor.lib.gui.MCard;
import com.daldalor.lib.gui.MParser;

import java.awt.Color;

/**
 * Element for the top-level scene. Several accessors cast mCard to DVEDaldalor and throw
 * ClassCastException if it is any other card.
 */
public class MDaldalorElement extends MCardElement 
{
	public MDaldalorElement(MCard mCard)
	{
		super(mCard);
	}
		
	/**
	 * Devuelve el conjunto descriptor de las propiedades que pueden modificar el MPropertyPanelTable.
	 * (ese array se rellena con los getters y setters de este objeto. Un getter y un setter, forman 
	 * una propiedad).
	 */
	public PropertyDescription[] getPropertyDescriptions()
	{
		// Returned fresh on each call; unlike in MContainerElement, no property here is flagged
		// for uniform appearance or made read-only.
		PropertyDescription[] retorno = 
			{
				new PropertyDescription("ID",				"properties.escena",		 		"properties.categoria.tipo",				String.class, 			true),
				new PropertyDescription("Interaction",	"properties.interaccion", 			"properties.categoria.tipo",				String.class, 			true, 	InteractionEditor.class),
				new PropertyDescription("screenSize",		"properties.tamanho_ventana", 	"properties.categoria.tamanho",				String.class, 			true, 	ScreenSizeEditor.class),
				new PropertyDescription("fitScreen",		"properties.fit_screen", 			"properties.categoria.tamanho",				Boolean.class,			true),
				new PropertyDescription("backgroundImage",	"properties.background_image", 	"properties.categoria.aspectografico",		String.class, 			true, 	ImageFileEditorWithBlank.class),
				new PropertyDescription("backgroundColor",	"properties.colorfondo", 			"properties.categoria.aspectografico",		Color.class,				true,	DVEColorPropertyEditor.class),
				new PropertyDescription("backgroundDisplay","properties.despliegue_imagen", 	"properties.categoria.aspectografico",		Integer.class, 			true,	BackgroundDisplayEditor.class, BackgroundDisplayRenderer.class),
				new PropertyDescription("correctSound",	"properties.acierto",				"properties.categoria.sonidos",				String.class, 			true, 	AudioFileEditorWithBlank.class),
				new PropertyDescription("wrongSound",		"properties.error", 				"properties.categoria.sonidos",				String.class, 			true, 	AudioFileEditorWithBlank.class),
			};
		return retorno;
	}
	
	public String getID()
	{
		return this.mCard.getName();
	}
	
	public void setID(String id)
	{
		this.mCard.setName(id);
	}
	
	public Color getBackgroundColor()
	{
		return this.mCard.getMAppearance().BGCOLOR;
	}
	/**
	 * The colour is changed in place and no property change event is fired, unlike in
	 * setBackgroundDisplay.
	 */
	public void setBackgroundColor(Color backgroundColor)
	{
		this.mCard.getMAppearance().BGCOLOR = backgroundColor;
	}
	public String getScreenSize()
	{
		DVEDaldalor daldalor = (DVEDaldalor)this.mCard;
		// Formatted as width x height, e.g. 800x600, the form that setScreenSize parses back.
		return daldalor.screenSize.width + "x" + daldalor.screenSize.height;
	}
	public void setScreenSize(String size)
	{
		DVEDaldalor daldalor = (DVEDaldalor)this.mCard;
		daldalor.screenSize = MParser.parseDimension(size, null);
	}
	public void setFitScreen(boolean fitScreen)
	{
		DVEDaldalor daldalor = (DVEDaldalor)this.mCard;
		daldalor.setFitScreen(fitScreen);
	}
	public boolean getFitScreen()
	{
		DVEDaldalor daldalor = (DVEDaldalor)this.mCard;
		return daldalor.getFitScreen();
	}
	public String getInteraction()
	{
		DVEDaldalor daldalor = (DVEDaldalor)this.mCard;
		return daldalor.Interaction;
	}
	public void setInteraction(String interaction)
	{
		DVEDaldalor daldalor = (DVEDaldalor)this.mCard;
		daldalor.Interaction = interaction;
	}
	public void setBackgroundDisplay(int display)
	{
		// Old and new values are ints, so the event fires only when the mode actually changes. In
		// MCardElement, mode 1 centres the image, 2 tiles it and 3 scales it, while 0 leaves cards
		// other than the scene without their own background.
		int oldValue = this.mCard.getMAppearance().DISPLAY;
		this.mCard.getMAppearance().DISPLAY = display;
		this.firePropertyChange("backgroundDisplay", oldValue, display);
		this.mCard.reset();
		this.mCard.repaint();
	}
	public int getBackgroundDisplay()
	{
		return this.mCard.getMAppearance().DISPLAY;
	}
	public String getBackgroundImage()
	{
		return this.mCard.getMAppearance().BGIMAGE;
	}
	public void setBackgroundImage(String source)
	{
		// Only the source path is stored and the card reset; no property change event is fired and
		// no repaint is requested here.
		this.mCard.getMAppearance().BGIMAGE = source;
		this.mCard.reset();
	}
	public void setCorrectSound(String source)
	{
		((DVEDaldalor)this.mCard).correct = source;
	}
	public String getCorrectSound()
	{
		return ((DVEDaldalor)this.mCard).correct;
	}
	public void setWrongSound(String source)
	{
		((DVEDaldalor)this.mCard).wrong = source;
	}
	public String getWrongSound()
	{
		return ((DVEDaldalor)this.mCard).wrong;
	}
	/**
	 * Repaints only this element; the card is not reset.
	 */
	public void refresh()
	{
		this.repaint();
	}
}
