/*
 * Puts the main frame into its STATE_ADD_INTERNAL_TEXT add state through changeToStateAdd rather
 * than inserting anything directly; label and tooltip come from the action.addinternaltext keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class AddInternalTextAction extends DVEAction {

    /**
     * Also names the icon resource action-addinternaltext.png that DVEAction tries to load.
     */
    public final static String id = "addinternaltext";

    public AddInternalTextAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.addinternaltext.name"),
              AppBusFactory.getStringEscenas("action.addinternaltext.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent evt) {
        DVE.getInstance().getMainFrame().changeToStateAdd(MainFrame.STATE_ADD_INTERNAL_TEXT);
        
    }
}
