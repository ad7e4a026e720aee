package com.daldalor.dve2.gui.propertypanel;

/**
 * Para edición de la propiedad de mediavideo del mediavideo
 * Debe permitir en blanco
 *
 */
public class VideoFileEditorWithBlank extends AbstractFileEditorWithBlank {

	@Override
	protected String getMediaType() {
		// Video media type; the parent class for this one accepts a blank value.
		return "video";
	}
}
