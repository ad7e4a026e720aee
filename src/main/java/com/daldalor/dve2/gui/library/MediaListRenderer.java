/*
 * Renders each library entry by having one shared default renderer style the cell with the entry's
 * text, selection and focus, then putting the entry's thumbnail on the returned label.
 */
package com.daldalor.dve2.gui.library;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws a library entry as its thumbnail followed by its html label (name and size).
 */
public class MediaListRenderer implements ListCellRenderer {

    private DefaultListCellRenderer renderer = new DefaultListCellRenderer();

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        MediaListElement element = (MediaListElement) value;
        JLabel label = (JLabel) renderer.getListCellRendererComponent(list, element.getText(), index,
                isSelected, cellHasFocus);
        // The same label serves every cell, so the icon is set on each call.
        label.setIcon(element.getThumb());
        return label;
    }
}
