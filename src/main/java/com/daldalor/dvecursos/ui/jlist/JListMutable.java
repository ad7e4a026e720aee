package com.daldalor.dvecursos.ui.jlist;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * A JList whose cells can be edited in place with a ListCellEditor, the way a JTable does: a
 * double click starts editing, and the value of a stopped edit is written back to the model when
 * it is a MutableListModel.
 */
public class JListMutable extends JList implements CellEditorListener {
    protected ListCellEditor editor = null;
    protected Component editorComp = null;
    protected int editingIndex = -1;

    public JListMutable (ListModel dataModel) {
        super (dataModel);
        addMouseListener (new MouseAdapter () {
            public void mousePressed (MouseEvent e) {
                // A press anywhere on the list ends the edit in progress, as in a table.
                if (isEditing () && !editor.stopCellEditing ())
                    editor.cancelCellEditing ();
            }

            public void mouseClicked (MouseEvent e) {
                if (e.getClickCount () == 2)
                    editCellAt (locationToIndex (e.getPoint ()), e);
            }
        });
    }

    public void setListCellEditor (ListCellEditor editor) {
        this.editor = editor;
    }

    public boolean isEditing () {
        return editorComp != null;
    }

    public boolean isCellEditable (int index) {
        return getModel () instanceof MutableListModel && ((MutableListModel) getModel ()).isCellEditable (index);
    }

    /**
     * Places the editor component over the cell; false when the cell cannot be edited.
     */
    public boolean editCellAt (int index, EventObject e) {
        if (editor == null || index < 0 || !isCellEditable (index) || !editor.isCellEditable (e))
            return false;
        if (isEditing ())
            removeEditor ();
        editorComp = editor.getListCellEditorComponent (this, getModel ().getElementAt (index), isSelectedIndex (index), index);
        editorComp.setBounds (getCellBounds (index, index));
        add (editorComp);
        editorComp.validate ();
        editingIndex = index;
        editor.addCellEditorListener (this);
        repaint ();
        return true;
    }

    public void removeEditor () {
        if (editor != null)
            editor.removeCellEditorListener (this);
        if (editorComp != null)
            remove (editorComp);
        editorComp = null;
        editingIndex = -1;
        repaint ();
    }

    public void editingStopped (ChangeEvent e) {
        // Model and index are taken first: reading the value may change the list, and even replace
        // its model, before it returns.
        ListModel model = getModel ();
        int index = editingIndex;
        Object value = editor.getCellEditorValue ();
        if (model instanceof MutableListModel && index >= 0 && index < model.getSize ())
            ((MutableListModel) model).setValueAt (value, index);
        removeEditor ();
    }

    public void editingCanceled (ChangeEvent e) {
        removeEditor ();
    }
}
