/*
 * Swing action that asks the DVE singleton's main frame to add a card when fired; its label and
 * tooltip are read through AppBusFactory.getStringEscenas under the action.newcard keys, and it
 * sets no keystroke.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class AddCardAction extends DVEAction {

    public final static String id = "newcard";

    public AddCardAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.newcard.name"),
              AppBusFactory.getStringEscenas("action.newcard.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent e) {
        DVE.getInstance().getMainFrame().addCard();
    }
}
