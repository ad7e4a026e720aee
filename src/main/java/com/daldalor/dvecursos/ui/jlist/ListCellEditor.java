package com.daldalor.dvecursos.ui.jlist;

import java.awt.Component;

import javax.swing.CellEditor;
import javax.swing.JList;

/**
 * The list cell editor is the "interface" used to supply the editing component to the List.
 */
public interface ListCellEditor extends CellEditor {
    /**
     * Returns the component that should be placed in a list for editing
     */
    public Component getListCellEditorComponent (JList list,
                                                 Object value,
                                                 boolean isSelected,
                                                 int index);
}
