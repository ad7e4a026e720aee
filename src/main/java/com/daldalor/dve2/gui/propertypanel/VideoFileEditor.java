package com.daldalor.dve2.gui.propertypanel;

/**
 * Para edición de la propiedad de mediavideo del media
 * No debe permitir en blanco
 *
 */
public class VideoFileEditor extends AbstractFileEditor {

	@Override
	protected String getMediaType() {
		// Video media type; the parent class for this one does not accept a blank value.
		return "video";
	}
	
	

}
