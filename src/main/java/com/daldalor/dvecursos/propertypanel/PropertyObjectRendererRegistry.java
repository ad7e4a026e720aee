/*
 * Renderer factory for the sheet. A Property with its own renderer gets that renderer; otherwise
 * the factory uses its own private PropertyRendererRegistry.
 */
package com.daldalor.dvecursos.propertypanel;

import com.l2fprod.common.propertysheet.PropertyRendererFactory;
import com.l2fprod.common.propertysheet.PropertyRendererRegistry;

import javax.swing.table.TableCellRenderer;

/**
 * Para asignar el renderer indicado a las propiedades
 * del tipo de objeto Property
 * 
 *
 */
class PropertyObjectRendererRegistry implements PropertyRendererFactory {
	private final PropertyRendererRegistry registry = new PropertyRendererRegistry();

	/**
	 * Lookup by type never checks a Property's own renderer and goes straight to the registry.
	 */
	public TableCellRenderer createTableCellRenderer(Class type) {
		return registry.createTableCellRenderer(type);
	}

	public synchronized TableCellRenderer createTableCellRenderer(
			com.l2fprod.common.propertysheet.Property property) {
		if (property instanceof Property) {
			Property prop = (Property) property;
			if (prop.getRenderer() != null) {
				return prop.getRenderer();
			}
		}
		return registry.createTableCellRenderer(property);
	}
}
