package com.daldalor.dve2.gui.events;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the edit dialog for the event under the pointer on a double click.
 */
public class EventListMouseListener extends MouseAdapter {
    private EventListPresenter presenter;

    public EventListMouseListener(EventListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            int index = presenter.getView().eventList.locationToIndex(e.getPoint());
            // locationToIndex returns -1 for an empty list and the nearest row for a point below
            // the last one, so the dialog is only shown when a row was hit.
            if (index >= 0 && presenter.getView().eventList.getCellBounds(index, index).contains(e.getPoint())) {
                DaldalorEvent event = (DaldalorEvent) presenter.getModel().getElementAt(index);
                AddMediaEventDialog addMediaEventDialog = new AddMediaEventDialog(presenter, event);
                addMediaEventDialog.showDialog();
            }
        }
    }
}
