/*
 * Swing action that shows the main frame's next card and then puts focus in the panel, in that
 * order, so focus is set after the card switch; text comes from the action.nextcard keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class NextCardAction extends DVEAction {

    public final static String id = "nextcard";

    public NextCardAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.nextcard.name"),
              AppBusFactory.getStringEscenas("action.nextcard.tooltip"),
              null);

    }

    public void actionPerformed(ActionEvent e) {
        DVE.getInstance().getMainFrame().showNextCard();
        DVE.getInstance().getMainFrame().setFocusInPanel();
    }
}
