package com.daldalor.dve2.gui.propertypanel2;

import com.l2fprod.common.propertysheet.PropertyEditorRegistry;
import com.l2fprod.common.propertysheet.PropertyRendererRegistry;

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

	/**
	 * The registries the factories above fall back to, where per-property editors and renderers
	 * are registered.
	 */
	public PropertyEditorRegistry getEditorRegistry()
	{
		return PropertyEditorRegistry.Instance;
	}

	public PropertyRendererRegistry getRendererRegistry()
	{
		return ((PropertyObjectRendererRegistry) getRendererFactory()).registry;
	}
}
