/*
 * Supplies table cell renderers the same way the editor factory does. A package Property's own
 * renderer is returned when it has one; otherwise the renderer comes from the registry below,
 * which the type-based overload also uses.
 */
package com.daldalor.dve2.gui.propertypanel2;

import com.l2fprod.common.propertysheet.PropertyRendererFactory;
import com.l2fprod.common.propertysheet.PropertyRendererRegistry;

import javax.swing.table.TableCellRenderer;

/** PropertyRendererRegistry que gestiona las propiedades de Objetos (usando un TableCellRenderer específico).
 */
class PropertyObjectRendererRegistry implements PropertyRendererFactory
{
	/**
	 * A separate registry per factory, not a shared one; PropertySheetPanel exposes it, so
	 * renderers registered there are used by both fallbacks.
	 */
	final PropertyRendererRegistry registry = new PropertyRendererRegistry();

	public TableCellRenderer createTableCellRenderer(Class type)
	{
		return registry.createTableCellRenderer(type);
	}

	/* (Sin Javadoc).
	 * @see com.l2fprod.common.propertysheet.PropertyRendererRegistry#getRenderer(com.l2fprod.common.propertysheet.Property)
	 */
	@Override
	public synchronized TableCellRenderer createTableCellRenderer(com.l2fprod.common.propertysheet.Property property)
	{
		if (property instanceof Property)
		{
			Property prop=(Property)property;
			if (prop.getRenderer()!=null) return prop.getRenderer();
		}

		return registry.createTableCellRenderer(property);
	}
}
