/*
 * Sheet property that carries its own editor and renderer, which the PropertyObject registries
 * return when they are set. Its setters return the property itself so that calls can be chained.
 */
package com.daldalor.dvecursos.propertypanel;

import com.l2fprod.common.propertysheet.DefaultProperty;

import java.beans.PropertyEditor;

import javax.swing.table.TableCellRenderer;

/**
 * Property de la PropertySheetPanel especifica de DVECursos, que guarda/conoce el nombre de su propiedad asociada.
 * @see PropertySheetPanel
 * 
 *
 */
public class Property extends DefaultProperty {
	
	TableCellRenderer renderer;
	PropertyEditor editor;
			
	/**
	 * The name must match the bean property name, because PropertyHelper and
	 * PropertyChangeListener read and write the bean through BeanUtils using getName.
	 */
	public Property(String name, String displayName, Class type, String category, String description)
	{
		super();
		setName(name);
		setDisplayName(displayName);
		setType(type);
		setCategory(category);
		setShortDescription(description);
	}

	public PropertyEditor getEditor() {
		return editor;
	}

	public TableCellRenderer getRenderer() {
		return renderer;
	}

	public Property setEditor(PropertyEditor editor) {
		this.editor = editor;
		return this;
	}
	
	public Property setRenderer(TableCellRenderer renderer) {
		this.renderer = renderer;
		return this;
	}
	
	/**
	 * Chainable form of setValue.
	 */
	public Property setVal(Object value){
		setValue(value);
		return this;
	}

}
