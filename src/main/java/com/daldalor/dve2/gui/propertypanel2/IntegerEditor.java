package com.daldalor.dve2.gui.propertypanel2;

import com.l2fprod.common.beans.editor.StringPropertyEditor;

public class IntegerEditor extends StringPropertyEditor {

	private Object goodValue;
	
	private boolean ranged = false;
	
	private int min;
	
	private int max;
	
	public IntegerEditor() {
		// getValue here runs before any value is set, so goodValue starts as whatever that gives
		// back.
		goodValue = getValue();
	}
	
	/**
	 * Range limits include both ends: with 0 and 2, the values 0, 1 and 2 pass.
	 */
	public IntegerEditor(int min, int max) {
		this.ranged = true;
		this.min = min;
		this.max = max;
	}

	/**
	 * Si el valor del integer es válido, guarda el valor.
	 * Si no lo es,asigna el último valor correcto.
	 * Si no hay ninguno, asigna el inicial.
	 */
	public void setValue(Object value) {
		// The value must be a String; any other type throws a ClassCastException.
		if (!checkInteger((String)value)) {
			value = goodValue;
		} else {
			goodValue = value;
		}
		super.setValue(value);
	}

	/**
	 * Si el valor que se obtiene es un integer, se asigna como buen valor
	 * y ese mismo valor se asigna como valor.
	 */
	public Object getValue() {
		
		String value = (String)super.getValue();
		
		if (checkInteger(value)) {
			goodValue = value;
		}
		return goodValue;

	}
	
	/**
	 * Comprueba si el valor es un integer, y si está en el rango definido
	 * @param value
	 * @return
	 */
	private boolean checkInteger(String value) {
		int intValue;
		try {
			// Null, blank or non-numeric text fails here, and so does a number outside the int
			// range.
			intValue = Integer.valueOf(value);
		} catch (Exception e) {
			return false;
		}
		if (ranged && (intValue < min || intValue > max)) {
			return false;
		}
    	return true;
	}
	
	
}
