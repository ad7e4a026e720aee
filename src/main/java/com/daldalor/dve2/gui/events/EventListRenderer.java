package com.daldalor.dve2.gui.events;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws an event as its localized type and action, with the action's value in brackets when it
 * has one, for example "On click: Go to (3)".
 */
public class EventListRenderer implements ListCellRenderer {

    private DefaultListCellRenderer renderer = new DefaultListCellRenderer();

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        DaldalorEvent event = (DaldalorEvent) value;
        String text = event.getLocalizedType() + ": " + event.getLocalizedAction();
        if (event.getValue() != null && !event.getValue().equals(""))
            text += " (" + event.getValue() + ")";
        return renderer.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
}
