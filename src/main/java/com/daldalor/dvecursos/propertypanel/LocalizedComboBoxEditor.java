package com.daldalor.dvecursos.propertypanel;

import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor;

/**
 * Editor comboBox que muestra un texto localizado para cada valor
 * y utiliza el valor original
 * 
 *
 */
public class LocalizedComboBoxEditor extends ComboBoxPropertyEditor {

	
	
	/**
	 * crea un LocalizedComboBoxEditor con los valores indicados y sus localizaciones
	 * @param values
	 * @param localeString
	 */
	public LocalizedComboBoxEditor(Object values[], String[] localeString)
    {
		// localeString must be at least as long as values, or the loop throws
		// ArrayIndexOutOfBoundsException.
		ComboBoxPropertyEditor.Value[] localizedValues=new ComboBoxPropertyEditor.Value[values.length];
		for (int icont=0;icont<values.length;icont++){
			localizedValues[icont]=new ComboBoxPropertyEditor.Value(values[icont],localeString[icont]);
		}
		
		setAvailableValues(localizedValues);
    }

}
