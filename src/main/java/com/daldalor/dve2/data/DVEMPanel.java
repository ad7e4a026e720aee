package com.daldalor.dve2.data;

import com.daldalor.dve2.DVE;
import com.daldalor.lib.gui.MAppearance;
import com.daldalor.lib.gui.MCard;
import com.daldalor.lib.gui.MPanel;
import com.daldalor.lib.gui.MResource;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Panel in the DVE tree; it owns a sequence of cards.
 */
public class DVEMPanel extends MPanel implements DVECommonOperations {
	
	/**
	 * Creates a new (empty) panel in the DVE space
	 * @param M
	 * @param mResource
	 * @param appearance
	 * @param id
	 * @param name
	 */
	public DVEMPanel(DVEDaldalor M, MResource mResource, MAppearance appearance, String id, String name) {
		super(mResource, appearance, id, name);
		if (getName() == null || getName().equals("")) 
			this.setName(this.getID());
		
		// Records the background image as missing if it is not in the media list.
		M.checkFileExists(appearance.BGIMAGE);
	}
	
	/**
	 * Creates a copy of an existing panel
	 * @param mPanel
	 */
	public DVEMPanel(DVEMPanel mPanel) {
		// The copy keeps the source ID, and its appearance is duplicated before it is applied.
		this(DVE.getInstance().getDaldalorData().getDVEDaldalor(), DVE.getInstance().getDaldalorData().getMResource()
				, DVEMAppearance.duplicateMAppearance(mPanel.getMAppearance()), mPanel.getID(), mPanel.getName());
		
		//an small difference
		this.setName(this.getName() + ".copia");
		
		//set the new position
		this.setW(mPanel.W());
		this.setH(mPanel.H());
		this.setX(mPanel.X());
		this.setY(mPanel.Y());
		
		//copy all the cards 
		for (int i = 0; i < mPanel.numberOfCards(); i++) {
			// Each card is deep-copied, so its nested containers, media and panels are rebuilt as
			// well.
			DVEMCard dveMCard = new DVEMCard( (DVEMCard) mPanel.getCard(i));
			this.addCard(dveMCard);
		}
	
		// Moves to the first card once all cards have been added, so the copy begins on the first
		// card.
		this.first(false, false);
	}

	public boolean remove() {
		// A panel standing alone belongs to the card; otherwise it belongs to its container.
		if (this.isAlone()) parentCard.removeComponent(this);
		else container.removeComponent(this);
		return true;
	}

	public void moveToBack(MCard card) {
		cardToBack(card);
	}

	public void moveToFront(MCard card) {
		cardToFront(card);
	}

	/**
	 * Each card's allCards already includes that card, so this lists every card at any depth.
	 */
	public Enumeration allCards() {
		Vector cards = new Vector();
		for (Enumeration cardsEnumeration = getCards(); cardsEnumeration.hasMoreElements();) {
			DVEMCard card = (DVEMCard)cardsEnumeration.nextElement();
			for (Enumeration cardsEnumeration2 = card.allCards(); cardsEnumeration2.hasMoreElements();) {
				cards.add(cardsEnumeration2.nextElement());
			}
		}
		return cards.elements();
	}

}
