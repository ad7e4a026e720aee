package com.daldalor.dve2.gui.propertypanel2;

public class PropertySheetPanel extends com.l2fprod.common.propertysheet.PropertySheetPanel
{
	/**
	 * Installs the registries that respect editors and renderers set on each Property.
	 */
	public PropertySheetPanel()
	{
		setRendererFactory(new PropertyObjectRendererRegistry());
		setEditorFactory(new PropertyObjectEditorRegistry());
    }
}
