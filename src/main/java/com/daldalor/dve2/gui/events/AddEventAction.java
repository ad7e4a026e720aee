/*
 * Action registered under the id addevent, with a localized name and tooltip, that opens the event
 * dialog for the element shown by the presenter.
 */
package com.daldalor.dve2.gui.events;

import com.daldalor.dve2.actions.DVEAction;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class AddEventAction extends DVEAction{

	public static final String id = "addevent";
	
	private EventListPresenter presenter;
	
	public AddEventAction(EventListPresenter presenter) {
		super(id, AppBusFactory.getStringEscenas("action.addevent.name"), 
				AppBusFactory.getStringEscenas("action.addevent.tooltip"), null);

		this.presenter = presenter;
	}

	public void actionPerformed(ActionEvent e) {
		// A new dialog is built each time the action fires, so it always opens in new-event mode
		// with fresh fields.
		AddMediaEventDialog addMediaEventDialog = new AddMediaEventDialog(presenter);
		addMediaEventDialog.showDialog();
	}

}
