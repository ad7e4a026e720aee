package com.daldalor.dvecursos.ui.jlist;

import javax.swing.ListModel;

/**
 * The mutable list model extends the list model to allow the user to determine which
 * cells of a list are editable. It also allows the user to update cell values.
 */
public interface MutableListModel extends ListModel {
    /**
     * This answers the question: can I edit that cell?
     */
    public boolean isCellEditable (int index);
     /**
     * And if I can edit, how to update the model to reflect it.
     */

    public void setValueAt (Object value, int index);

}
