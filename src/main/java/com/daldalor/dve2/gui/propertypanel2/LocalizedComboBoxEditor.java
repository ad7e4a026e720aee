/*
 * Combo-box editor that pairs each raw value with the localized label at the same index.
 */
package com.daldalor.dve2.gui.propertypanel2;

import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor;

public class LocalizedComboBoxEditor extends ComboBoxPropertyEditor {
	
	/**
	 * localeString must be at least as long as values.
	 */
	public LocalizedComboBoxEditor(Object[] values, String[] localeString) {
		Value[] localizedValues = new Value[values.length];
		for (int icont = 0; icont < values.length; icont++) {
			localizedValues[icont] = new Value(values[icont], localeString[icont]);
		}
		setAvailableValues(localizedValues);
	}
	
}
