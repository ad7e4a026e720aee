/*
 * Builds the event list panel: a borderless scrolling JList drawn by EventListRenderer above a row
 * with the add and remove buttons, pushed left by horizontal glue. The list and buttons are
 * package-visible so the presenter and mouse listener in this package can attach the model,
 * actions and listeners.
 */
package com.daldalor.dve2.gui.events;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EventListView {

    JComponent content;
    private JPanel buttonPanel;
    JList eventList;
    JButton addButton;
    JButton removeButton;
    private JScrollPane eventScrollList;

    public EventListView() {
        // Components exist once the constructor returns, so the presenter can use the fields
        // straight away.
        content = buildContent();
    }

    private void initFields() {
    	buttonPanel = new JPanel();
        eventList = new JList();
        eventScrollList = new JScrollPane(eventList);
        eventScrollList.setBorder(BorderFactory.createEmptyBorder());
        eventList.setCellRenderer(new EventListRenderer());
        addButton = new JButton();
        // A non-focusable button does not take keyboard focus when clicked, so focus stays with
        // the list.
        addButton.setFocusable(false);
        addButton.setMargin(new Insets(1, 1, 1, 1));
        removeButton = new JButton();
        removeButton.setFocusable(false);
        removeButton.setMargin(new Insets(1, 1, 1, 1));
    }

    private JComponent buildContent() {
        // Must run first, since the layout below adds the components it creates.
        initFields();

        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);
        buttonPanel.add(Box.createHorizontalGlue());

        JPanel componentPanel = new JPanel();
        componentPanel.setLayout(new BoxLayout(componentPanel, BoxLayout.Y_AXIS));

        componentPanel.add(eventScrollList);
        componentPanel.add(buttonPanel);

        return componentPanel;
    }

    public JComponent getContent() {
        return content;
    }

}
