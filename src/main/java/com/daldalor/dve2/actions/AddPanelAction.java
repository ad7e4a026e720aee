/*
 * Puts the main frame into its STATE_ADD_PANEL add state through changeToStateAdd rather than
 * inserting a panel directly; label and tooltip come from the action.addpanel keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class AddPanelAction extends DVEAction {

    /**
     * Also names the icon resource action-addpanel.png that DVEAction tries to load.
     */
    public final static String id = "addpanel";

    public AddPanelAction() {
        super(id,
                AppBusFactory.getStringEscenas("action.addpanel.name"),
                AppBusFactory.getStringEscenas("action.addpanel.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent evt) {
        DVE.getInstance().getMainFrame().changeToStateAdd(MainFrame.STATE_ADD_PANEL);
    }
}
