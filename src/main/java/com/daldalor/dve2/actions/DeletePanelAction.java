/*
 * Swing action that calls deletePanel on the DVE singleton's main frame when fired; label and
 * tooltip come from the action.deletepanel keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class DeletePanelAction extends DVEAction {

    public final static String id = "deletepanel";

    public DeletePanelAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.deletepanel.name"),
              AppBusFactory.getStringEscenas("action.deletepanel.tooltip"),
              null );
    }

    public void actionPerformed(ActionEvent evt) {
        DVE.getInstance().getMainFrame().deletePanel();
    }

}
