package com.daldalor.dve2.data;

import com.daldalor.dve2.DVE;
import com.daldalor.lib.gui.MAppearance;
import com.daldalor.lib.gui.MCard;
import com.daldalor.lib.gui.MContainer;
import com.daldalor.lib.gui.Daldalor;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Card in the DVE tree; copies rebuild every nested container, media and panel as new DVE objects.
 */
public class DVEMCard extends MCard implements DVECommonOperations {
	
	/**
	 * Constructor by default keeping a link to the MCard
	 * 
	 * @param M
	 * @param map
	 * @param ID
	 * @param name
	 * @param AA_value
	 */
	public DVEMCard(Daldalor M, MAppearance map, String ID, String name, String[] AA_value) {
		super(M, map, ID, name, AA_value);
		// An unnamed card takes its ID as its name, so names are never null or empty afterwards.
		if (getName() == null || getName().equals("")) 
			setName(this.getID());
		
		//make sure that BGIMAGE exists
		((DVEDaldalor) M).checkFileExists(map.BGIMAGE);
	}
	
	/**
	 * Copy constructor
	 * @param mCard
	 */
	public DVEMCard(DVEMCard mCard) {
		// The copy keeps the source ID and reads the current DVEDaldalor and resource from the DVE
		// singleton, so it belongs to the open document.
		this(DVE.getInstance().getDaldalorData().getDVEDaldalor()
				, DVEMAppearance.duplicateMAppearance(mCard.getMAppearance())
				, mCard.getID()
				, mCard.getName()
				, mCard.AA_value);
		
		//an small difference
		this.setName(this.getName() + ".copia");
		
		//copy all containers
		for (int i = 0; i < mCard.getContainerCount(); i++) {
			// Assumes every child is a DVE subclass; a plain MContainer here fails the cast.
			DVEMContainer mContainer = new DVEMContainer( (DVEMContainer) mCard.getMContainer(i));
			super.addContainer(mContainer, false);
		}
		//copy all media
		for (int i = 0; i < mCard.getMMediaCount(); i++) {
			DVEMMedia mMedia = new DVEMMedia((DVEMMedia) mCard.getMMedia(i));
			//añadimos el medio independientemente
			addMedia(mMedia);
		}
		for (int i = 0; i < mCard.getMPanelCount(); i++) {
			DVEMPanel mPanel = new DVEMPanel((DVEMPanel) mCard.getMPanel(i));
			addPanel(mPanel);
		}
	}

	/**
	 * Requires parentPanel to be set; a card without a parent panel throws here.
	 */
	public boolean remove() {
		parentPanel.removeCard(this);
		return true;
	}

	protected void removeContainer(MContainer containerToDelete) {
		container.removeElement( containerToDelete);
		this.remove(containerToDelete);
	}

	public void moveToBack() {
		parentPanel.cardToBack(this);
	}

	public void moveToFront() {
		parentPanel.cardToFront(this);
	}

	/**
	 * Collects nested cards from containers, then from panels, and adds this card last, so the
	 * list is never empty.
	 */
	public Enumeration allCards() {
		Vector cards = new Vector();
		MContainer[] containers = getContainers();
		for (int icont = 0; icont < containers.length; icont++) {
			for (Enumeration containerCards = ((DVEMContainer) containers[icont]).allCards(); containerCards.hasMoreElements();) {
				cards.add(containerCards.nextElement());
			}
		}
		for (Enumeration panels = this.allPanel(); panels.hasMoreElements();) {
			DVEMPanel panel = (DVEMPanel) panels.nextElement();
			for (Enumeration cardsEnumeration = panel.allCards(); cardsEnumeration.hasMoreElements();) {
				cards.add(cardsEnumeration.nextElement());
			}
		}
		cards.add(this);
		return cards.elements();
	}
	
	 
}
