/*
 * Wires an EventListView to an EventListModel and keeps the add and remove buttons enabled only
 * when they can act. It listens to selection changes from the list and data changes from the
 * model, and every data change clears the selection, which disables remove until an event is
 * picked again. EventListMouseListener reads the view and model back through the getters here to
 * open the edit dialog on a double-click.
 */
package com.daldalor.dve2.gui.events;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EventListPresenter implements ListSelectionListener, ListDataListener {
    private EventListView view;
    private EventListModel model;
    private AbstractAction addAction;
    private AbstractAction deleteAction;

    public EventListPresenter() {

        view = new EventListView();
        model = new EventListModel();
        view.eventList.addListSelectionListener(this);
        model.addListDataListener(this);

        view.eventList.addMouseListener(new EventListMouseListener(this));

        view.eventList.setModel(model);

        addAction = new AddEventAction(this);
        deleteAction = new DeleteEventAction(this);

        view.addButton.setAction(addAction);
        // setAction copies the action's name into the button text, so the text is cleared after it
        // and the button shows no label.
        view.addButton.setText("");

        view.removeButton.setAction(deleteAction);
        view.removeButton.setText("");

        // No element is set yet, so this starts both actions disabled.
        checkActionStatus();
    }

    public void checkActionStatus() {
        // Remove needs a non-empty list and a selected event; add needs a media, panel or card
        // element.
        if (model.getSize() > 0 &&
                getSelectedEvent() != null) {
            deleteAction.setEnabled(true);
        } else {
            deleteAction.setEnabled(false);
        }
        if (model.isValidElement()) {
            addAction.setEnabled(true);
        } else {
            addAction.setEnabled(false);
        }
    }

    public DaldalorEvent getSelectedEvent() {
        if (!view.eventList.isSelectionEmpty()) {
            return (DaldalorEvent) view.eventList.getSelectedValue();
        }
        return null;
    }

    public JComponent getContent() {
        return view.getContent();
    }

    public EventListView getView() {
        return view;
    }

    public void valueChanged(ListSelectionEvent e) {
        checkActionStatus();
    }

    public EventListModel getModel() {
        return model;
    }

    public void contentsChanged(ListDataEvent e) {
        // Positions count only non-empty slots, so after any change a kept index could point at
        // another event; clearing it also disables remove.
        view.eventList.clearSelection();
        view.eventList.repaint();
        checkActionStatus();
    }

    public void intervalAdded(ListDataEvent e) {
        view.eventList.clearSelection();
        view.eventList.repaint();
        checkActionStatus();
    }

    public void intervalRemoved(ListDataEvent e) {
        view.eventList.clearSelection();
        view.eventList.repaint();
        checkActionStatus();
    }
}
