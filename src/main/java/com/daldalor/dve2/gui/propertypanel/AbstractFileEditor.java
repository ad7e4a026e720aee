/*
 * Property-sheet editor for a media file reference held as a String. A label shows the current
 * value, and a mini button opens a media selection dialog whose media type comes from the subclass
 * through getMediaType. A non-empty choice replaces the value and fires a property change from the
 * old string to the new one.
 */
package com.daldalor.dve2.gui.propertypanel;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import com.l2fprod.common.swing.ComponentFactory;
import com.l2fprod.common.swing.PercentLayout;
import com.daldalor.dve2.gui.library.SelectMediaDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Editor abstracto que permite seleccionar un fichero multimedia del disco.
 */
public abstract class AbstractFileEditor extends AbstractPropertyEditor
{
    private JLabel   label;
    private JButton  button;

    protected String file;

    public AbstractFileEditor()
    {
        JPanel panel = new JPanel(new PercentLayout(PercentLayout.HORIZONTAL, 0));
        // The inherited editor field must point at this panel, because that is the component the
        // property sheet embeds.
        editor = panel;
        // The "*" constraint lets the label take the remaining width, leaving the button at its
        // preferred size.
        panel.add("*", label = new JLabel());
        label.setOpaque(false);
        panel.add(button = ComponentFactory.Helper.getFactory().createMiniButton());
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectFile();
            }
        });
        panel.setOpaque(false);
    }

    public Object getValue()
    {
        return file;
    }

    public void setValue(Object value)
    {
        // A non-String value throws ClassCastException; a null value is accepted and shows an
        // empty label.
        this.file = (String)value;
        label.setText(file);
    }

    protected void selectFile()
    {
        SelectMediaDialog selectMediaDialog = new SelectMediaDialog(getMediaType());
        selectMediaDialog.showDialog();
        // A null or empty source is treated as no choice: the value is left as it was and no
        // change event fires.
        if (selectMediaDialog.getMediaSrc() != null && !selectMediaDialog.getMediaSrc().equals(""))
        {
            String oldFile = this.file;
            this.file = selectMediaDialog.getMediaSrc();
            firePropertyChange(oldFile, file);
        }
    }

    /**
     * Devuelve el tipo de multimedia del que se quiere cargar el fichero,
     * por ejemplo "image" o "audio".
     *
     * @return tipo de media
     */
    protected abstract String getMediaType();
}
