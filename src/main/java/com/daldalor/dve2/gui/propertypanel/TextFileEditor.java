package com.daldalor.dve2.gui.propertypanel;

/**
 * Para edición de la propiedad de media del mmedia
 * No debe permitir en blanco
 *
 */
public class TextFileEditor extends AbstractFileEditor {

	@Override
	protected String getMediaType() {
		// Media type handed to the parent file editor; this one does not accept a blank value.
		return "text";
	}
	
	
}
