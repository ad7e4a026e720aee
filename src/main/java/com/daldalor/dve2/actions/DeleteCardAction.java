/*
 * Swing action that removes a card by calling deleteCard on the DVE singleton's main frame; label
 * and tooltip come from the action.deletecard keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class DeleteCardAction extends DVEAction {

    public final static String id = "deletecard";
    
    public DeleteCardAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.deletecard.name"),
              AppBusFactory.getStringEscenas("action.deletecard.tooltip"),
              null);
        
    }

    public void actionPerformed(ActionEvent e) {
        DVE.getInstance().getMainFrame().deleteCard();
    }
}
