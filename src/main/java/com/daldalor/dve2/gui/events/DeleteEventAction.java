/*
 * Clears the event selected in the presenter by storing an event of the same type with an empty
 * action and value, through the same AddEvent command used for adding.
 */
package com.daldalor.dve2.gui.events;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.actions.DVEAction;
import com.daldalor.dve2.gui.commands.AddEvent;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class DeleteEventAction extends DVEAction{

	public static final String id = "deleteevent";
	
	private EventListPresenter presenter;
	
	public DeleteEventAction(EventListPresenter presenter) {
		super(id, AppBusFactory.getStringEscenas("action.deleteevent.name"), 
				AppBusFactory.getStringEscenas("action.deleteevent.tooltip"), null);

		this.presenter = presenter;
	}

	public void actionPerformed(ActionEvent e) {
		DaldalorEvent event = presenter.getSelectedEvent();
		// The event dialog treats an empty action as an unset slot, so a later add for this type
		// raises no overwrite warning.
		DaldalorEvent newEvent = new DaldalorEvent(event.getType(), "", "");
		AddEvent addEvent = new AddEvent(
				presenter, 
				DVE.getInstance().getDaldalorData().getDaldalorElement(presenter.getModel().getGraphicElement()), 
				newEvent);
		addEvent.execute();
	}

}
