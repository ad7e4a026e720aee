package com.daldalor.dve2.gui.widgets;

import com.daldalor.lib.gui.MCard;
import com.daldalor.lib.gui.Daldalor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Editor element that wraps an MCard. What it draws is the InnerCardComponent added in the
 * constructor, not the card itself.
 */
public class MCardElement extends GraphicElement 
{
	/**
	 * El componente Daldalor grafico que representa esta clase.
	 * 
	 * @uml.property  name="mCard"
	 * @uml.associationEnd  
	 */
	protected MCard mCard;
	
	public class InnerCardComponent extends JPanel
	{
		public InnerCardComponent()
		{
			setOpaque(false);
		}
		/**
		 * True only when DISPLAY is 0 and the card is not the Daldalor scene itself. The main scene
		 * therefore always paints its own background, whatever its DISPLAY value.
		 */
		protected boolean isTransparent()
		{
			// DISPLAY 0: sin fondo propio (salvo en la escena principal)
			if(mCard.getMAppearance().DISPLAY==0 && !(mCard instanceof Daldalor))
				return true;
			else
				return false;
		}
		/**
		 * Opacity and background colour must be set before super.paintComponent, because JPanel
		 * fills its background only when opaque. The image is drawn afterwards so it lands on top
		 * of that fill.
		 */
		protected void paintComponent(Graphics g)
		{
			if(!isTransparent())
			{
				setOpaque(true);
				setBackground(mCard.getMAppearance().BGCOLOR);
			}
			else
			{
				setOpaque(false);
			}
			super.paintComponent(g);
			if(!isTransparent())
				paintBackground(g);
		}
		private void paintBackground(Graphics g)
		{
			if(mCard.getMAppearance().getAppearanceImage()==null)
				return;
			Rectangle r = getBounds();
			if(r==null || r.width<=0 || r.height<=0)
				return;
			// DISPLAY 1: centrada, 2: en mosaico, 3: escalada
			if(mCard.getMAppearance().DISPLAY==1)
			{
				if(mCard.getMAppearance().getAppearanceImage()==null)
					return;
				// Centres the image. If the image is larger than the panel, x or y goes negative
				// and the image is cropped evenly on both sides. For example, a 400 px panel and a
				// 100 px image give x = 150.
				int x = (r.width-mCard.getMAppearance().getAppearanceImage().getWidth(this))/2;
				int y = (r.height-mCard.getMAppearance().getAppearanceImage().getHeight(this))/2;
				g.drawImage(mCard.getMAppearance().getAppearanceImage(), x, y, this);
			}
			else if(mCard.getMAppearance().DISPLAY==2)
			{
				// An image with no size yet (-1 while loading) or none at all cannot be tiled.
				if(mCard.getMAppearance().getAppearanceImage().getWidth(this)<=0 || mCard.getMAppearance().getAppearanceImage().getHeight(this)<=0)
					return;
				for(int py=0;py<r.height;py+=mCard.getMAppearance().getAppearanceImage().getHeight(this))
				{
					for(int px=0;px<r.width;px+=mCard.getMAppearance().getAppearanceImage().getWidth(this))
					{
						g.drawImage(mCard.getMAppearance().getAppearanceImage(), px, py, this);
					}
				}
			}
			else if(mCard.getMAppearance().DISPLAY==3)
			{
				// Stretches the image to the full panel size, without keeping its aspect ratio.
				g.drawImage(mCard.getMAppearance().getAppearanceImage(), 0, 0, r.width, r.height, this);
			}
		}
	}
	
	public Color getDeselectedBorderColor()
	{
		return new Color(0.5f,0.0f,0.0f,0.25f);
	}
	public Color getSelectedBorderColor()
	{
		return new Color(1.0f,0.0f,0.0f,0.75f);
	}
	
	/**
	 * Crea un nuevo MCardElement a partir de un MCard.
	 */
	public MCardElement(MCard mCard)
	{
		this.mCard = mCard;
		this.daldalorComponent = new InnerCardComponent();
		this.type = "Card";
		setSelectable(false);
		
		add(this.daldalorComponent, -1);
	}
	public MCard getMCard()
	{
		return this.mCard;
	}
	/**
	 * Popup layer requests are passed up the parent chain, but never to an MDaldalorElement parent.
	 */
	void setPopupLayer()
	{
		if(this.graphicElementParent != null && !(this.graphicElementParent instanceof MDaldalorElement))
		{
			this.graphicElementParent.setPopupLayer();
		}
	}
	void unsetPopupLayer()
	{
		if(this.graphicElementParent != null && !(this.graphicElementParent instanceof MDaldalorElement))
		{
			this.graphicElementParent.unsetPopupLayer();
		}
	}
}
