/*
 * Undoable edit that changes a link's value, condition and destination in place. It saves the old
 * three values when built and sets either the new or the old set. Both directions mark the context
 * dirty and publish a DestinoModificadoMessage so that listeners can refresh.
 */
package com.daldalor.dvecursos.model.commands;

import com.daldalor.dvecursos.domain.DVELink;
import com.daldalor.dvecursos.eventbus.DestinoModificadoMessage;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.model.CourseUndoableEdit;

import org.bushe.swing.event.EventBus;

/**
 * Command para modificar un destino.
 * 
 *
 */
public class ModifyLinkCommand extends CourseUndoableEdit {

	String oldValue;
	String oldCondition;
	String oldDestination;
	String newValue;
	String newCondition;
	String newDestination;
	
	
	DVELink link;
	
	public ModifyLinkCommand(DVELink link, String value,String condition,String destination) {
		super("modifylink");
		
		// The old values are read here, so the command must be built before the link is changed;
		// undo restores the values the link had at construction.
		this.oldValue=link.getValue();
		this.oldCondition=link.getCondition();
		this.oldDestination=link.getDestination();
		
		this.newValue=value;
		this.newCondition=condition;
		this.newDestination=destination;
		
		this.link=link;
	}
	
	@Override
	public void executeRedo() {
		link.setValue(newValue);
		link.setCondition(newCondition);
		link.setDestination(newDestination);		
		
		// Undo also changes the course compared with what was saved, so both directions set the
		// dirty flag.
		AppContext.getInstance().setDirty(true);
		EventBus.publish(new DestinoModificadoMessage());
	}

	@Override
	public void executeUndo() {
		link.setValue(oldValue);
		link.setCondition(oldCondition);
		link.setDestination(oldDestination);		
		
		AppContext.getInstance().setDirty(true);
		EventBus.publish(new DestinoModificadoMessage());		
	}

}
