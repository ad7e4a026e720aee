package com.daldalor.dve2.gui.propertypanel;

/**
 * Para edición de la propiedad de mediatext del mediatext
 * Debe permitir en blanco
 *
 */
public class TextFileEditorWithBlank extends AbstractFileEditorWithBlank {

	@Override
	protected String getMediaType() {
		// Text media type; the parent class for this one accepts a blank value.
		return "text";
	}
}
