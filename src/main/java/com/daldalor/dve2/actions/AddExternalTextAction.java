package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

/**
 * Puts the main frame into add mode for an external text element; it starts disabled.
 */
public class AddExternalTextAction extends DVEAction {

    public final static String id = "addexternaltext";

    public AddExternalTextAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.addexternaltext.name"),
              AppBusFactory.getStringEscenas("action.addexternaltext.tooltip"),
              null);
    }

    /**
     * The code 5 has to match what changeToStateAdd expects for external text.
     */
    public void actionPerformed(ActionEvent evt) {
        // 5: external text element
        DVE.getInstance().getMainFrame().changeToStateAdd(5);
        
    }
}
