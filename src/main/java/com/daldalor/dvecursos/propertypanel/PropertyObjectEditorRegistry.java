package com.daldalor.dvecursos.propertypanel;

import com.l2fprod.common.propertysheet.PropertyEditorRegistry;

import java.beans.PropertyEditor;

/**
 * Para asignar el editor indicado a las propiedades del tipo de objecto
 * Property
 * 
 *
 */
class PropertyObjectEditorRegistry extends PropertyEditorRegistry {

	/**
	 * A custom editor set on a Property takes priority; otherwise the registry's usual lookup is
	 * used.
	 */
	public synchronized PropertyEditor getEditor(
			com.l2fprod.common.propertysheet.Property property) {
		if (property instanceof Property) {
			Property prop = (Property) property;
			if (prop.getEditor() != null) {
				return prop.getEditor();
			}
		}
		return super.getEditor(property);
	}
}
