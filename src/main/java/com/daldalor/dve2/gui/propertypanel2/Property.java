/*
 * Extends DefaultProperty with an optional PropertyEditor and TableCellRenderer, which this
 * package's factories return in place of type-based defaults. The setters return this so calls can
 * be chained.
 */
package com.daldalor.dve2.gui.propertypanel2;

import com.l2fprod.common.propertysheet.DefaultProperty;

import java.beans.PropertyEditor;

import javax.swing.table.TableCellRenderer;

public class Property extends DefaultProperty
{
	/**
	 * Stays null unless set, and null makes the factories fall back to a registry.
	 */
	TableCellRenderer renderer;
	PropertyEditor editor;

	public Property(String name,String displayName, Class type)
	{
		setName(name);
		setDisplayName(displayName);
		setType(type);
	}

	public Property(String name,String displayName, Class type, String category)
	{
		setName(name);
		setDisplayName(displayName);
		setType(type);
		setCategory(category);
	}
	
	public PropertyEditor getEditor()
	{
		return editor;
	}
	
	public TableCellRenderer getRenderer()
	{
		return renderer;
	}
	
	public Property setEditor(PropertyEditor editor)
	{
		this.editor=editor;
		return this;
	}
	
	public Property setRenderer(TableCellRenderer renderer)
	{
		this.renderer=renderer;
		return this;
	}
	
	public Property setVal(Object value)
	{
		setValue(value);
		return this;
	}
}
