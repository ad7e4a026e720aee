/*
 * Puts the main frame into its STATE_ADD_MEDIA add state through changeToStateAdd rather than
 * inserting anything directly; label and tooltip come from the action.addgenericmedia keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class AddGenericMediaAction extends DVEAction {

    /**
     * Also names the icon resource action-addgenericmedia.png that DVEAction tries to load.
     */
    public final static String id = "addgenericmedia";

    public AddGenericMediaAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.addgenericmedia.name"),
              AppBusFactory.getStringEscenas("action.addgenericmedia.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent e) {
        DVE.getInstance().getMainFrame().changeToStateAdd(MainFrame.STATE_ADD_MEDIA);
    }
}
