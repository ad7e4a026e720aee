/*
 * Switches the main frame into its STATE_ADD_CONTAINER add state through changeToStateAdd instead
 * of creating anything itself; label and tooltip come from the action.addcontainer keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class AddContainerAction extends DVEAction {

    /**
     * Also names the icon resource action-addcontainer.png that DVEAction tries to load.
     */
    public final static String id = "addcontainer";

    public AddContainerAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.addcontainer.name"),
              AppBusFactory.getStringEscenas("action.addcontainer.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent e) {
        DVE.getInstance().getMainFrame().changeToStateAdd(MainFrame.STATE_ADD_CONTAINER);
    }
}
