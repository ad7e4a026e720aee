/*
 * Editor factory for the sheet. A Property with its own editor gets that same editor instance each
 * time; any other property falls back to the library's shared editor registry.
 */
package com.daldalor.dvecursos.propertypanel;

import com.l2fprod.common.propertysheet.PropertyEditorFactory;
import com.l2fprod.common.propertysheet.PropertyEditorRegistry;

import java.beans.PropertyEditor;

/**
 * Para asignar el editor indicado a las propiedades del tipo de objecto
 * Property
 * 
 *
 */
class PropertyObjectEditorRegistry implements PropertyEditorFactory {

	public synchronized PropertyEditor createPropertyEditor(
			com.l2fprod.common.propertysheet.Property property) {
		if (property instanceof Property) {
			Property prop = (Property) property;
			if (prop.getEditor() != null) {
				return prop.getEditor();
			}
		}
		return PropertyEditorRegistry.Instance.createPropertyEditor(property);
	}
}
