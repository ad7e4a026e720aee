package com.daldalor.dvecursos.propertypanel;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;

import java.util.Arrays;
import java.util.List;

/**
 * Permite que el comboBox de un panel de opciones muestre los valores localizados
 * para un determinado valor.
 * 
 * Es necesario indicar como parametros dos arrays:
 * values: define los valores posibles que podrá tomar esta propiedad.
 * localizedStrings: define las labels a mostrar para los valores de values. Hay pues una correspondencia 1 a 1 entre array values y array localizedStrings 
 * 
 */
public class LocalizedComboboxRenderer extends DefaultCellRenderer {
	private List values;
	private String[] localizedStrings;
	
	/**
	 * crea el renderer con los valores y sus textos localizados
	 * @param values
	 * @param localizedStrings
	 */
	public LocalizedComboboxRenderer(Object[] values, String[] localizedStrings){
		this.values =Arrays.asList(values);
		this.localizedStrings=localizedStrings;
	}
	
	  @Override
	  protected String convertToString(Object value) {
		  // Matching uses equals. Values not in the list are shown with the default conversion.
		  int pos=values.indexOf(value);
		  if (pos!=-1){
			  // Index pos in values maps to the label at the same index, so both arrays must stay
			  // aligned.
			  return localizedStrings[pos];
		  }
		  
		  return super.convertToString(value);
	  }
}
