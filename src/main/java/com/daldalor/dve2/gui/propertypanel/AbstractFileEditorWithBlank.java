package com.daldalor.dve2.gui.propertypanel;

import com.l2fprod.common.swing.ComponentFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Editor abstracto que permite seleccionar un fichero multimedia del disco o dejar la propiedad en
 * blanco con un segundo boton.
 */
public abstract class AbstractFileEditorWithBlank extends AbstractFileEditor
{
    public AbstractFileEditorWithBlank()
    {
        JButton blankButton = ComponentFactory.Helper.getFactory().createMiniButton();
        blankButton.setText("X");
        blankButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                clearFile();
            }
        });
        ((JPanel) editor).add(blankButton);
    }

    /**
     * Blank is the empty string, the same value the model uses for "no file".
     */
    protected void clearFile()
    {
        String oldFile = this.file;
        setValue("");
        firePropertyChange(oldFile, file);
    }

    /**
     * Devuelve el tipo de multimedia del que se quiere cargar el fichero,
     * por ejemplo "image" o "audio".
     *
     * @return tipo de media
     */
    protected abstract String getMediaType();
}
