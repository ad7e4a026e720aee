/*
 * Supplies the sheet's editors: a package Property that carries its own editor gets that same
 * instance on every call, so it is shared across edits; any other property, or one without an
 * editor, gets whatever the global PropertyEditorRegistry.Instance creates.
 */
package com.daldalor.dve2.gui.propertypanel2;

import com.l2fprod.common.propertysheet.PropertyEditorFactory;
import com.l2fprod.common.propertysheet.PropertyEditorRegistry;

import java.beans.PropertyEditor;

/** PropertyEditorRegistry que gestiona las propiedades de Objetos (usando un PropertyEditor específico).
 */
class PropertyObjectEditorRegistry implements PropertyEditorFactory
{
	/* (Sin Javadoc).
	 * @see com.l2fprod.common.propertysheet.PropertyEditorRegistry#getEditor(com.l2fprod.common.propertysheet.Property)
	 */
	@Override
	public synchronized PropertyEditor createPropertyEditor(com.l2fprod.common.propertysheet.Property property)
	{
		if (property instanceof Property)
		{
			Property prop=(Property)property;
			if (prop.getEditor()!=null) return prop.getEditor();
		}

		return PropertyEditorRegistry.Instance.createPropertyEditor(property);
	}
}
