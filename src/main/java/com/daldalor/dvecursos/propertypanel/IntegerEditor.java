/*
 * Text property editor that accepts only strings that parse as an int, optionally within an
 * inclusive min..max range; invalid input is replaced by the last value that passed the check.
 */
package com.daldalor.dvecursos.propertypanel;

import com.l2fprod.common.beans.editor.StringPropertyEditor;

public class IntegerEditor extends StringPropertyEditor{
	
	/**
	 * Guarda el último valor correcto
	 */
	private Object goodValue;
	
	private boolean ranged = false;
	private int min;
	private int max;	
	
	/**
	 * Crea un editor integer normal
	 *
	 */
	public IntegerEditor(){
		goodValue=getValue();
	}
	
	/**
	 * Crea un editor integer que comprueba rangos min-max
	 *
	 */
	public IntegerEditor(int min, int max){
		ranged=true;
		this.min=min;
		this.max=max;
	}
	
	public void setValue(Object value){
		// Example with range 1..10: "15" and "abc" both fail, so the editor keeps the previous
		// good value; "7" is accepted and stored.
		if (!checkInteger((String)value)){
	    	value=goodValue;
		}
		else
			goodValue = value;
	    super.setValue(value);
	}
	
	public Object getValue() {
	    String value=(String)super.getValue();
	    if (checkInteger(value)){
	    	goodValue = value;
	    }
	    
	    return goodValue;
	  }
	
	  private boolean checkInteger(String value) {
		  int intValue;
		  try {
			  intValue = Integer.valueOf(value);
		  } catch (Exception e) {
			  return false;
		  }
		  // The bounds are inclusive: with 1..10, both 1 and 10 pass and 0 fails.
		  if (ranged){
			  if (intValue<min || intValue>max) return false;
		  }
		  return true;
	  }
}
