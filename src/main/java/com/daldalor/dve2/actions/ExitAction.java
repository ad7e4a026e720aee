/*
 * Swing action that hands control to shutdown on the DVE singleton when fired; its label and
 * tooltip come from the action.exit keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class ExitAction extends DVEAction {

    public final static String id = "exit";

    public ExitAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.exit.name"),
              AppBusFactory.getStringEscenas("action.exit.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent e) {
        DVE.getInstance().shutdown();
    }
}
