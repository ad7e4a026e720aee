/*
 * Puts the main frame into its STATE_ADD_EMBEDDED_VIDEO add state through changeToStateAdd rather
 * than inserting anything directly; label and tooltip come from the action.addembeddedvideo keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class AddEmbeddedVideoAction extends DVEAction {

    /**
     * Also names the icon resource action-addembeddedvideo.png that DVEAction tries to load.
     */
    public final static String id = "addembeddedvideo";

    public AddEmbeddedVideoAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.addembeddedvideo.name"),
              AppBusFactory.getStringEscenas("action.addembeddedvideo.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent evt) {
        DVE.getInstance().getMainFrame().changeToStateAdd(MainFrame.STATE_ADD_EMBEDDED_VIDEO);
    }
}
