package com.daldalor.dve2.data;

import com.daldalor.lib.gui.MAppearance;
import com.daldalor.lib.gui.MCard;
import com.daldalor.lib.gui.MContainer;
import com.daldalor.lib.gui.MMedia;
import com.daldalor.lib.gui.MPanel;
import com.daldalor.lib.gui.MParser;
import com.daldalor.lib.gui.MResource;
import com.daldalor.lib.gui.Daldalor;

import java.net.URL;

/**
 * Parser that creates the DVE versions of the Daldalor elements
 */
public class DVEMParser extends MParser {
    
	/**
	 * Owner passed to every DVE element, so file checks reach the right document.
	 */
	private DVEDaldalor M;

	/**
	 * reads the Daldalor script at url into M
	 */
	public static void readDaldalor(Daldalor M, URL url, boolean inDVE) {
		// Order matters: resource and inDVE are set before parsing, and the asset list is built
		// only after createDaldalor.
		DVEMParser mP = new DVEMParser();
		mP.MR = M.MR;
		M.MR.inDVE = inDVE;
		mP.D = M.MR.getScriptDocument(url);
		// The target must be a DVEDaldalor or this cast fails.
		mP.M = (DVEDaldalor) M;
		mP.createDaldalor(M);
		M.assetList = mP.createAssetList();
	}
	
	protected MContainer newMContainer(MResource MR,  
			 String containerID,
			 String name,
			 int x,
			 int y,
	         int width,
	         int height,
	         int orgw,
	         int orgh) {
		return new DVEMContainer(M, MR, containerID, name, x, y, width, height, orgw, orgh);
	}
    
	protected MContainer newMContainer(MResource MR, String containerID,
										      String name,
											  String params) {
		return new DVEMContainer(M, MR, containerID, name, params);
	}
    
    protected MMedia newMMedia(MResource mResource, String id
    		, MAppearance appearance, String label, String image_source, String rollover_source
    		, String audio_source, String video_source, String text_source
    		, String name, String value, String action, String[] originalAA_value, String[][] ta_array
    		, boolean checkBox, boolean scrollBarAsNeeded) {
    	return new DVEMMedia(M, MR, id, appearance, label, image_source, rollover_source, audio_source, video_source,
    			text_source, name, value, action, originalAA_value,ta_array, checkBox, scrollBarAsNeeded);
    }
    
    protected MCard newMCard(Daldalor M, MAppearance map, String ID, String name, String[] AA_value) {
    	return new DVEMCard(M, map, ID, name, AA_value);
    }
    
    
    protected MPanel newMPanel(MResource mResource, MAppearance appearance, String id,
			String name) {
		return new DVEMPanel(M, mResource, appearance, id, name);
	}
}
