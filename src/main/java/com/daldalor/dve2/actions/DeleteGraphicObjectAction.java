/*
 * Deletes the selected elements through the main frame's deleteSelectedElements, with no selection
 * check of its own, unlike CutAction; label and tooltip come from the action.deletegraphicobject
 * keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class DeleteGraphicObjectAction extends DVEAction {

    public final static String id = "deletegraphicobject";

    public DeleteGraphicObjectAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.deletegraphicobject.name"),
              AppBusFactory.getStringEscenas("action.deletegraphicobject.tooltip"),
              null );
    }

    public void actionPerformed(ActionEvent evt) {
        DVE.getInstance().getMainFrame().deleteSelectedElements();        
    }
}
