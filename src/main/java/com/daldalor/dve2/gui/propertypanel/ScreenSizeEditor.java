/*
 * Offers a fixed combo-box choice of three screen sizes, written as width-x-height strings.
 */
package com.daldalor.dve2.gui.propertypanel;

import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor;

public class ScreenSizeEditor extends ComboBoxPropertyEditor {
	public static String[] sizeValues = {"640x480", "800x600", "1024x768"};
	
	public ScreenSizeEditor() {

		setAvailableValues(sizeValues);
		
	}

}
