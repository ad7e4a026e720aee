package com.daldalor.dvecursos.ui.jlist;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * The default editor for list cells, built on DefaultCellEditor the same way as the table one.
 */
public class DefaultListCellEditor extends DefaultCellEditor implements ListCellEditor {
    public DefaultListCellEditor (JComboBox comboBox) {
        super (comboBox);
    }

    public Component getListCellEditorComponent (JList list, Object value, boolean isSelected, int index) {
        delegate.setValue (value);
        return editorComponent;
    }
}
