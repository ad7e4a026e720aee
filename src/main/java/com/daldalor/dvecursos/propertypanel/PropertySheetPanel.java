/*
 * Property sheet panel whose factories prefer each Property's own renderer and editor.
 */
package com.daldalor.dvecursos.propertypanel;

public class PropertySheetPanel extends com.l2fprod.common.propertysheet.PropertySheetPanel {
	public PropertySheetPanel(){
		super();
		
		setRendererFactory(new PropertyObjectRendererRegistry());
		setEditorFactory(new PropertyObjectEditorRegistry());
	}
}
