/*
 * Puts the main frame into its STATE_ADD_IMAGE add state through changeToStateAdd rather than
 * inserting an image directly; label and tooltip come from the action.addimage keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class AddImageAction extends DVEAction {

    /**
     * Also names the icon resource action-addimage.png that DVEAction tries to load.
     */
    public final static String id = "addimage";

    public AddImageAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.addimage.name"),
              AppBusFactory.getStringEscenas("action.addimage.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent evt) {
        DVE.getInstance().getMainFrame().changeToStateAdd(MainFrame.STATE_ADD_IMAGE);
        
    }
}
