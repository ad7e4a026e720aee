package com.daldalor.dve2.data;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.lib.gui.MContainer;
import com.daldalor.lib.gui.MResource;
import com.daldalor.lib.gui.Daldalor;
import com.daldalor.lib.interaction.MInteraction;
import com.daldalor.lib.interaction.Null;
import com.daldalor.lib.util.MStringWriter;

import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Document root for the DVE; tracks which referenced files are missing from the media list.
 */
public class DVEDaldalor extends Daldalor {
	//fitscreen original
	boolean original_fitScreen;
	private ArrayList medias;
	private Set missingMedias = new HashSet();

	/*
	 * Anota como ausente un fichero que no está en la lista de medias
	 */
	public void checkFileExists(String mediaFile) {
		// Null, blank and the literal "null" mean no file and are skipped.
		if (mediaFile != null && !mediaFile.trim().equals("") && !mediaFile.equals("null")) {
			// Requires medias to be set; the constructor without a media list leaves it null, so a
			// real file name would throw here.
			if (medias.contains(mediaFile)) return;
			// A set, so a file referenced several times is recorded once.
			missingMedias.add(mediaFile);
		}
	}
	
	public Set getMissingMedias() {
		return missingMedias;
	}
	
	/**
	 * Constructor by default
	 * @param MR
	 * @param parent
	 */
    public DVEDaldalor(MResource MR, Window parent, boolean inDVE) {
        super(MR, parent, inDVE);
        /* almacenamos el fitscreen para evitar mostrar el daldalor completamente en la pantalla y dejarlo listo para
         * poder guardar posteriormente y mantener este valor de fitScreen
         */
        original_fitScreen = fitScreen;
        // Display never fits to screen in the editor; the real value lives in original_fitScreen.
        fitScreen = false;
		if (getName() == null || getName().equals("")) 
			this.setName(getID());
    }
    
    /**
     * The default new constructor designed for the DVE
     */
    public DVEDaldalor(ArrayList medias, MResource MR, Window parent, URL url, boolean inDVE) {
        super(MR, parent, inDVE);
        this.medias = medias;
        // Parsing runs before the fitScreen swap, so fitScreen still holds the value read from the
        // script.
        DVEMParser.readDaldalor(this, url, inDVE);
        // The correct and wrong resources are checked like any other media.
        checkFileExists(correct);
        checkFileExists(wrong);
        /* almacenamos el fitscreen para evitar mostrar el daldalor completamente en la pantalla y dejarlo listo para
         * poder guardar posteriormente y mantener este valor de fitScreen
         */
        original_fitScreen = fitScreen;
        fitScreen = false;
		if (getName() == null || getName().equals("")) 
			this.setName(getID());
    }
    
    protected void removeContainer(MContainer containerToDelete) {
		container.removeElement(containerToDelete);
		this.remove(containerToDelete);
	}
    
    /**
     * Escribimos el xml con el valor original del fitscreen
     */
    protected Vector writeXML(MStringWriter outData) {
    	// Restores the stored value only while writing, so saved XML keeps the document's setting,
    	// then turns it off again.
    	fitScreen = original_fitScreen;
    	Vector vector = super.writeXML(outData);
        fitScreen = false;
        return vector;
    }
    
	public boolean getFitScreen() {
        return original_fitScreen;
    }
    
	/**
	 * Changes only the saved value; the editor display stays unfitted.
	 */
	public void setFitScreen(boolean fitScreen) {
        original_fitScreen = fitScreen;
    }
	
	public void reset(){
		super.reset();
	}
	
	/**
	 * gets the interaction bundle description
	 * @param value the value of the interaction bundle you want the description of.
	 * @return the interaction bundle description
	 */
	public String getValueDescription(String value){
		return getInteractionBundlesValue(value + ".valuedesc");
	}

	/**
	 * gets the interaction bundle description
	 * @param action the action of the interaction bundle you want the description of.
	 * @return the interaction bundle description
	 */
	public String getActionDescription(String action){
		return getInteractionBundlesValue(action + ".desc");
	}
	
	/**
	 * gets the interaction bundle description for a parameter
	 * @param param the parameter you want the description of.
	 * @return the interaction bundle description
	 */
	public String getInteractionParamDescription(String param){
		return getInteractionBundlesValue("param." + param + ".desc");
	}

	/**
	 * gets the interaction bundle description for a value inside a parameter
	 * @param param the parameter the value belongs to.
	 * @param value the value of the interaction bundle you want the description of.
	 * @return the interaction bundle description
	 */
	public String getInteractionParamValueDescription(String param,String value){
		return getInteractionBundlesValue("param." + param + "." + value + ".desc");
	}
	
	/**
	 * Searches for a key value in a bundle and returns the value associated to this key value.
	 * First searches into the bundle associated to the current interaction, and if not found,
	 * it searches for the dafult value bundle.
	 * 
	 * @param key The string to be searched in the bundle 
	 * @return the associated value, or null if not found
	 */
	
	private String getInteractionBundlesValue(String key){
        // Looks first for a key specific to the current interaction, then for the general one;
        // returns null if neither exists.
        if (AppBusFactory.getAppBus().getResources().isString(0, "interaction." + Interaction + "." + key) )
        	return AppBusFactory.getStringEscenas("interaction." + Interaction + "." + key); 
		else if (AppBusFactory.getAppBus().getResources().isString(0, "interaction.general." + key))
			return AppBusFactory.getStringEscenas("interaction.general." + key);
		
		// else
		return null;
	}//getInteractionBundlesValue
	
	/**
	 * builds the associated interaction
	 * @return the associated interaction
	 */
	public MInteraction getInteraction(){
		try {
			// The interaction name is resolved to a class in the interaction package by
			// reflection.
			Class tmpClass = Class.forName("com.daldalor.lib.interaction." + Interaction);
			if (tmpClass != null) {
				try {
					MInteraction theInteraction = (MInteraction) tmpClass.newInstance();
					theInteraction.setMResource(DVE.getInstance().getDaldalorData().getMResource());
					return theInteraction;
				} catch (InstantiationException e) {
				} catch (IllegalAccessException e) {}
			}
		} catch (ClassNotFoundException e) {
		}//try
		// Any lookup or instantiation failure falls back to the Null interaction, so this never
		// returns null.
		return new Null();
	}//getInteraction
	
	
}
