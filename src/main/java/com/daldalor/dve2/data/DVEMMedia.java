package com.daldalor.dve2.data;

import com.daldalor.dve2.DVE;
import com.daldalor.lib.gui.MAppearance;
import com.daldalor.lib.gui.MDisplay;
import com.daldalor.lib.gui.MMedia;
import com.daldalor.lib.gui.MResource;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Media in the DVE tree; at construction every referenced file is checked against the document's
 * media list.
 */
public class DVEMMedia extends MMedia implements DVECommonOperations {
	
	/**
	 * When true, setX and setY are ignored, so position changes must go through setDVEX and
	 * setDVEY.
	 */
	private boolean locationDisabled = false;

	/**
	 * Constructor by default keeping a link to the Media and the parent
	 * 
	 * @param M
	 * @param mResource The daldalor resource for images, audio, etc
	 * @param ID
	 * @param appearence The originalAppearance
	 * @param label
	 * @param imageSource
	 * @param rollOverImageSource
	 * @param audioSource
	 * @param videoSource
	 * @param textSource
	 * @param name
	 * @param value
	 * @param action
	 * @param originalAA_value
	 * @param ta_array
	 * @param checkBox
	 * @param scrollBarAsNeeded
	 */
	public DVEMMedia(DVEDaldalor M, MResource mResource, String ID, MAppearance appearence, String label,
			String imageSource, String rollOverImageSource, String audioSource, String videoSource,
			String textSource, String name, String value, String action, 
			String[] originalAA_value, String[][] ta_array, boolean checkBox, boolean scrollBarAsNeeded) {
		super(mResource, ID, appearence, label, imageSource, rollOverImageSource, audioSource, videoSource,
				textSource, name, value, action, originalAA_value, ta_array, checkBox, scrollBarAsNeeded);
		// An unnamed media takes its ID as its name.
		if (getName() == null || getName().equals("")) 
			this.setName(this.getID());
		
		M.checkFileExists(getImageSource());
		M.checkFileExists(getAudioSource());
		M.checkFileExists(getVideoSource());
		//un texto que no empieza por "text/" no es un fichero
		M.checkFileExists(getTextSource() != null && !getTextSource().startsWith("text/") ? null : getTextSource());
		M.checkFileExists(getRollOverImageSource());
		M.checkFileExists(appearence.BGIMAGE);
	}
	
	/**
	 * Proporciona una copia de un MMedia
	 * @param mMedia
	 */
	public DVEMMedia(DVEMMedia mMedia) {
		// ID, sources, label and tables come from the source; the appearance is a duplicate so
		// edits do not leak back.
		this(DVE.getInstance().getDaldalorData().getDVEDaldalor()
				, DVE.getInstance().getDaldalorData().getMResource()
				, mMedia.getID(), DVEMAppearance.duplicateMAppearance(mMedia.getMAppearance()), mMedia.getLabel()
				, mMedia.getImageSource(), mMedia.getRollOverImageSource(), mMedia.getAudioSource(), mMedia.getVideoSource(),
				mMedia.getTextSource(), mMedia.getName(), mMedia.getValue(), mMedia.getAction()
				, mMedia.cloneOA() 
				, mMedia.cloneTA()
				, mMedia.isCheckBoxOn(), mMedia.scrollBarAsNeeded());
		
		//an small difference
		this.setName(this.getName() + ".copia");

		//now copy all the others
		this.setHasBorder(mMedia.hasBorder(), mMedia.borderWidth(), mMedia.borderColor());
		this.editableOn = mMedia.isEditableOn();
		this.scrollBarAsNeeded = mMedia.scrollBarAsNeeded();
		this.setEmbedded(mMedia.isEmbedded());
		this.setType(mMedia.getType());
		
		// Position is set last; if locationDisabled were set, setX and setY would do nothing.
		this.setW(mMedia.W());
		this.setH(mMedia.H());
		this.setX(mMedia.X());
		this.setY(mMedia.Y());
	}
	
	/*
	 * Servirá para que no se pueda cambiar la posición de medias en DVE
	 */
	public void setX(int x) {
		if (!locationDisabled) super.setX(x);
	}
	
	public void setY(int y) {
		if (!locationDisabled) super.setY( y);
	}
	
	/*
	 * estos métodos servirán para cambiar la posición de las medias
	 */
	public void setDVEX(int x) {
		// Writes x0 directly, bypassing the locationDisabled check.
		x0 = x;
	}
	
	public void setDVEY(int y) {
		y0 = y;
	}
	
	public void setLocationDisabled(boolean location_disable) {
		this.locationDisabled = location_disable;
	}
	
	public boolean remove() {
		// A media is removed from its container, or from the card when it stands alone.
		if (!isAlone()) this.getContainer().removeComponent(this);
		else this.parentCard.removeComponent(this);
		return true;
	}

	public void moveToBack() {
		if (!isAlone()) this.getContainer().mediaToBack(this);
		else this.parentCard.mediaToBack(this);
	}

	public void moveToFront() {
		if (!isAlone()) this.getContainer().mediaToFront(this);
		else this.parentCard.mediaToFront(this);
	}
	
	/**
	 * Returns whichever element holds this media, matching the branch used by remove and
	 * reordering.
	 */
	public MDisplay getParentDaldalorElement() {
		if (!isAlone()) return this.getContainer(); 
		else return this.parentCard;
	}
	
	public boolean getScrollBarAsNeeded() {
		return scrollBarAsNeeded;
	}
	
	public boolean hasImageSource() {
		if (getImageSource() == null || getImageSource().equals("")) return false;
		return true; 
	}
	
	public boolean hasVideoSource() {
		if (getVideoSource() == null || getVideoSource().equals("")) return false;
		return true;
	}
	
	public boolean hasAudioSource() {
		if (getAudioSource() == null || getAudioSource().equals("")) return false;
		return true;
	}
	
	public boolean hasTextSource() {
		// True only for file-backed text, those starting with "text/"; hasText covers the inline
		// case.
		if (getTextSource() == null || getTextSource().equals("") || !getTextSource().startsWith("text/")) return false;
		return true;
	}
	
	public boolean hasText() {
		// True only for inline text, the complement of hasTextSource for any non-empty source.
		if (getTextSource() == null || getTextSource().equals("") || getTextSource().startsWith("text/")) return false;
		return true;
	}
	
	public boolean hasLabel() {
		if (getLabel() == null || getLabel().equals("")) return false;
		return true;
	}
	

	public void initialize() {
		super.initialize();
	}
	
	public void setCheckBoxOn(boolean enabled) {
		this.checkBoxOn = enabled;
	}

	public Enumeration allMedia() {
		Vector v = new Vector();
		v.add(this);
		return v.elements();
	}

	/**
	 * A media holds no cards, so the enumeration is always empty.
	 */
	public Enumeration allCards() {
		Vector v = new Vector();
		return v.elements();
	}
	
}
