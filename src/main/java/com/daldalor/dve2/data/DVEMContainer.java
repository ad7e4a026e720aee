package com.daldalor.dve2.data;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.propertypanel.ContainerLayout;
import com.daldalor.lib.gui.MAppearance;
import com.daldalor.lib.gui.MCard;
import com.daldalor.lib.gui.MContainer;
import com.daldalor.lib.gui.MResource;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Container in the DVE tree; its cards come only from the panels it holds.
 */
public class DVEMContainer extends MContainer implements DVECommonOperations {
	
	//layout de contenedor que se hace en DVE al crearlo
	private ContainerLayout layoutOnCreate = null;

	/**
	 * Constructor by default keeping a link to the Media and the parent
	 *  
	 * @param M
	 * @param MR The Daldalor resource objects
	 * @param ID
	 * @param name
	 * @param ap
	 * @param x Initial value for X
	 * @param y Initial value for Y
	 * @param W Initial value for W
	 * @param H Initial value for H
	 * @param w Initial value for w
	 * @param h Initial value for h 
	 */
	public DVEMContainer(DVEDaldalor M, MResource MR, String ID, String name, MAppearance ap, int x, int y, int W, int H, int w, int h) {
		
		// Appearance is applied after construction, so the missing-file check sees the appearance
		// passed in.
		this(M, MR, ID, name, x, y, W, H, w, h);
		this.setMAppearance(ap);
		
		//make sure that BGIMAGE exists
		M.checkFileExists(ap.BGIMAGE);
		
		// Only this constructor sets a creation layout; the others leave it null.
		layoutOnCreate =  new ContainerLayout(true, true, this);
	}
	
	/**
	 * Constructor by default keeping a link to the Media and the parent
	 *  
	 * @param M
	 * @param MR The Daldalor resource objects
	 * @param ID
	 * @param name
	 * @param x Initial value for X
	 * @param y Initial value for Y
	 * @param W Initial value for W
	 * @param H Initial value for H
	 * @param w Initial value for w
	 * @param h Initial value for h 
	 */
	public DVEMContainer(DVEDaldalor M, MResource MR, String ID, String name, int x, int y, int W, int H, int w, int h) {
		super(MR, ID, name, x, y, W, H, w, h);
		// Starts with an empty value list; the copy constructor fills it in afterwards.
		defineValues("");
		if (getName() == null || getName().equals("")) 
			setName(this.getID());
	}
	
	/**
	 * Constructor by default keeping a link to the Media and the parent
	 *  
	 * @param M
	 * @param MR The Daldalor resource objects
	 * @param ID
	 * @param name
	 * @param params
	 */
	public DVEMContainer(DVEDaldalor M, MResource MR, String ID, String name, String params) {
		super(MR, ID, name, params);
		defineValues("");
		if (getName() == null || getName().equals("")) 
			setName(this.getID());
	}
	
	/**
	 * Copy constructor
	 * @param mContainer
	 */
	public DVEMContainer(DVEMContainer mContainer) {
		// Position and both sizes come from the source; the MResource is the current document's
		// one, not the source's.
		this( DVE.getInstance().getDaldalorData().getDVEDaldalor()
				, DVE.getInstance().getDaldalorData().getMResource()
				, mContainer.getID()
				, mContainer.getName()
				, mContainer.x()
				, mContainer.y()
				, mContainer.W()
				, mContainer.H()
				, mContainer.w()
				, mContainer.h());
		
		//an small difference
		this.setName(this.getName() + ".copia");
		
		//now copy all the others
		this.setMAppearance(DVEMAppearance.duplicateMAppearance(mContainer.getMAppearance()));
		// Copies behaviour flags and the parent card so the duplicate acts like the source before
		// it is added anywhere.
		this.random = mContainer.getRandom();
		this.checkBoxOn = mContainer.isCheckBoxOn();
		this.uniform = mContainer.isUniform();
		this.setParentCard(mContainer.getParentCard());
		this.defineValues(getValuesString(mContainer.getValues()));
		this.setAppearanceUniform(mContainer.getAppearanceUniform());
		// Media and panels are copied in order through addNext, keeping their relative order.
		for (int i = 0; i < mContainer.getMediaCount(); i++) {
			DVEMMedia dveMMedia = new DVEMMedia( (DVEMMedia) mContainer.getMMedia(i));
			this.addNext( dveMMedia);
		}
		for (int i = 0; i < mContainer.getPanelCount(); i++) {
			DVEMPanel dveMPanel = new DVEMPanel((DVEMPanel) mContainer.getMPanel(i));
			this.addNext(dveMPanel);
		}
	}
	
	public void setLayoutOnCreate(ContainerLayout layoutOnCreate) {
		this.layoutOnCreate = layoutOnCreate;
	}
	
	public ContainerLayout getLayoutOnCreate() {
		return layoutOnCreate;
	}
	
	public void setRandom(boolean random) {
		this.random = random;
	}
	
	public void setCheckBoxOn(boolean checkBoxOn) {
		this.checkBoxOn = checkBoxOn;
	}
	
	public void setUniform(boolean uniform) {
		this.uniform = uniform;
	}
	
	public boolean getTransparent() {
		// DISPLAY 0 means transparent; any other value counts as opaque.
		return getMAppearance().DISPLAY == 0;
	}
	
	public void setTransparent(boolean isTransparent) {
		MAppearance ap = getMAppearance();
		if (isTransparent) ap.DISPLAY = 0;
		else ap.DISPLAY = 1;
		// Reapplies the changed appearance so the new DISPLAY value takes effect.
		setMAppearance(ap);
	}

	/**
	 * A container may sit on the document itself or on a card; each takes its own removal path.
	 */
	public boolean remove() {
		if (getParentCard() instanceof DVEDaldalor) {
			DVEDaldalor mcard = (DVEDaldalor) getParentCard();
			mcard.removeContainer(this);
		}
		else {
			DVEMCard mcard = (DVEMCard) getParentCard();
			mcard.removeContainer(this);
		}
		return true;
	}

	public void moveToBack() {
		MCard mcard = this.getParentCard();
		mcard.containerToBack(this);
	}

	public void moveToFront() {
		MCard mcard = this.getParentCard();
		mcard.containerToFront(this);
	}

	public Enumeration allCards() {
		Vector cards = new Vector();
		for (Enumeration panels = this.getPanelVector().elements(); panels.hasMoreElements();) {
			DVEMPanel panel = (DVEMPanel) panels.nextElement();
			for (Enumeration cardsEnumeration = panel.allCards(); cardsEnumeration.hasMoreElements();) {
				cards.add(cardsEnumeration.nextElement());
			}
		}
		return cards.elements();
	}
	
}
