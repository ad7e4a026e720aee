package com.daldalor.dvecursos.ui.jlist;

/**
 * Mutable list model filled with the elements of an array
 */
public class ArrayMutableListModel extends DefaultMutableListModel {
    /**
     * Elements are added in array order; a null array throws.
     */
    public ArrayMutableListModel (Object []data) {
        for (int icont = 0; icont < data.length; icont++)
            addElement (data [icont]);
    }
}
