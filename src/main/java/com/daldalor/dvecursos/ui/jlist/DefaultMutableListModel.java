package com.daldalor.dvecursos.ui.jlist;

import javax.swing.DefaultListModel;

/**
 * DefaultListModel whose cells can all be edited; an edited value replaces the element.
 */
public class DefaultMutableListModel extends DefaultListModel implements MutableListModel {
    public boolean isCellEditable (int index) {
        return true;
    }

    public void setValueAt (Object value, int index) {
        set (index, value);
    }
}
