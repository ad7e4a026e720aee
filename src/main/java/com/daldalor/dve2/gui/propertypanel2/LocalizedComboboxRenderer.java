/*
 * Renders a value as the localized string at its index in the parallel arrays, or else falls back
 * to the default rendering.
 */
package com.daldalor.dve2.gui.propertypanel2;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;

import java.util.Arrays;
import java.util.List;

public class LocalizedComboboxRenderer extends DefaultCellRenderer {
	
	private List values;
	private String[] localizedStrings;
	
	public LocalizedComboboxRenderer(Object[] values, String[] localizedStrings) {
		this.values = Arrays.asList(values);
		this.localizedStrings = localizedStrings;
	}

	
	protected String convertToString(Object value) {
		
		// indexOf compares with equals, so on duplicates the first matching entry wins.
		int pos = values.indexOf(value);
		if (pos != -1) {
			return localizedStrings[pos];
		} else {
			//No lo encuentra, se ejecuta el convertToString del padre
			return super.convertToString(value);
		}
		
		    
	}
	

	
}
