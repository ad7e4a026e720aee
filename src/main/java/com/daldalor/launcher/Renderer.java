package com.daldalor.launcher;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Muestra en el combo de lenguas la etiqueta localizada de cada KeyValue en lugar de su clave.
 */
class Renderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // Anything that is not a KeyValue (e.g. null with no selection) is shown as it comes.
        return super.getListCellRendererComponent(list, value instanceof KeyValue ? ((KeyValue) value).value : value,
                index, isSelected, cellHasFocus);
    }
}
