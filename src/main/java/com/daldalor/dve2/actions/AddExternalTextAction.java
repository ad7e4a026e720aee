/*
 * Puts the main frame into its STATE_ADD_EXTERNAL_TEXT add state through changeToStateAdd rather
 * than inserting anything directly; label and tooltip come from the action.addexternaltext keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class AddExternalTextAction extends DVEAction {

    /**
     * Also names the icon resource action-addexternaltext.png that DVEAction tries to load.
     */
    public final static String id = "addexternaltext";

    public AddExternalTextAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.addexternaltext.name"),
              AppBusFactory.getStringEscenas("action.addexternaltext.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent evt) {
        DVE.getInstance().getMainFrame().changeToStateAdd(MainFrame.STATE_ADD_EXTERNAL_TEXT);
        
    }
}
