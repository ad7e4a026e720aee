package com.daldalor.dve2.gui.widgets;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.propertypanel.PropertyDescription;
import com.daldalor.lib.gui.MAppearance;
import com.daldalor.lib.gui.MPanel;

import java.awt.Component;

/**
 * Editor element for a panel: a stack of cards of which only one is shown. The card elements are
 * its children and cover the whole panel, so their inner area matches the panel's inner area. The
 * MPanel itself is not drawn; only its position and size are kept in step.
 */
public class MPanelElement extends GraphicElement
{
	/**
	 * El MPanel que representa el MPanelElement (el mismo objeto que el daldalorComponent).
	 */
	private MPanel mPanel;

	/**
	 * La tarjeta que se muestra actualmente.
	 */
	private MCardElement mCardElement;

	/**
	 * Crea un nuevo MPanelElement a partir de un MPanel.
	 */
	public MPanelElement(MPanel mPanel)
	{
		this.mPanel = mPanel;
		this.daldalorComponent = mPanel;
		this.type = "Panel";
		setBounds(mPanel.X(), mPanel.Y(), mPanel.W() + GraphicElement.borderSize * 2, mPanel.H() + GraphicElement.borderSize * 2);
	}

	/**
	 * Devuelve el conjunto descriptor de las propiedades que pueden modificar el MPropertyPanelTable.
	 */
	public PropertyDescription[] getPropertyDescriptions()
	{
		PropertyDescription[] propiedades =
			{
				new PropertyDescription("ID",			"properties.panel",		"properties.categoria.tipo",		String.class,	true),
				new PropertyDescription("coordX",		"properties.izquierda",	"properties.categoria.posicion",	Integer.class,	true),
				new PropertyDescription("coordY",		"properties.arriba",	"properties.categoria.posicion",	Integer.class,	true),
				new PropertyDescription("innerWidth",	"properties.ancho",		"properties.categoria.tamanho",		Integer.class,	true),
				new PropertyDescription("innerHeight",	"properties.alto",		"properties.categoria.tamanho",		Integer.class,	true),
			};
		return propiedades;
	}

	public String getID()
	{
		return this.mPanel.getName();
	}

	public void setID(String id)
	{
		this.mPanel.setName(id);
	}

	public MPanel getMPanel()
	{
		return this.mPanel;
	}

	/**
	 * Shows the given card and hides the others, and makes it the panel's active card in the model,
	 * where new elements are added.
	 */
	public void showCard(MCardElement card)
	{
		this.mCardElement = card;
		Component[] components = getComponents();
		for (int icont = 0; icont < components.length; icont++)
		{
			if (components[icont] instanceof MCardElement)
				components[icont].setVisible(components[icont] == card);
		}
		card.setBounds(0, 0, getWidth(), getHeight());
		this.mPanel.showCard(getSelectedCard() - 1, false, false);
		repaint();
	}

	/**
	 * Devuelve el elemento de la tarjeta que se esta mostrando.
	 */
	public MCardElement getMCardElement()
	{
		return this.mCardElement;
	}

	public int getNumberOfCards()
	{
		return this.mPanel.numberOfCards();
	}

	/**
	 * Position of the card shown, counting from 1, or 0 when no card is shown.
	 */
	public int getSelectedCard()
	{
		for (int icont = 0; icont < this.mPanel.numberOfCards(); icont++)
		{
			if (this.mCardElement != null && this.mPanel.getCard(icont) == this.mCardElement.getMCard())
				return icont + 1;
		}
		return 0;
	}

	public boolean isFirstCard()
	{
		return getSelectedCard() == 1;
	}

	public boolean isLastCard()
	{
		return getSelectedCard() == getNumberOfCards();
	}

	/**
	 * Tells the views that show the panel's card (events, font toolbar, card counter and actions)
	 * that another card is visible.
	 */
	public void fireVisiblePropertiesChange()
	{
		DVE.getInstance().getMainFrame().fireSelectedElementChanged();
	}

	/**
	 * The appearance the font toolbar edits is the one of the card shown; its public fields are
	 * copied into that card's appearance.
	 */
	public void setMAppearance(MAppearance ap)
	{
		MAppearance appearance = this.mCardElement.getMCard().getMAppearance();
		appearance.FGCOLOR = ap.FGCOLOR;
		appearance.BGCOLOR = ap.BGCOLOR;
		appearance.BGIMAGE = ap.BGIMAGE;
		appearance.DISPLAY = ap.DISPLAY;
		appearance.ALIGNMENT = ap.ALIGNMENT;
		appearance.FONTNAME = ap.FONTNAME;
		appearance.FONT = ap.FONT;
		repaint();
	}

	/**
	 * The model gets the new position and inner size, and the card shown is stretched over the
	 * panel. Cards not shown yet keep no size until showCard places them.
	 */
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		this.mPanel.setX(getLocation().x);
		this.mPanel.setY(getLocation().y);
		this.mPanel.setW(width - GraphicElement.borderSize * 2);
		this.mPanel.setH(height - GraphicElement.borderSize * 2);
		if (this.mCardElement != null)
			this.mCardElement.setBounds(0, 0, width, height);
	}
}
