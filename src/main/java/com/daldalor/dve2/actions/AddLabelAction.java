/*
 * Puts the main frame into its STATE_ADD_LABEL add state through changeToStateAdd rather than
 * inserting a label directly; label and tooltip come from the action.addlabel keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class AddLabelAction extends DVEAction {

    /**
     * Also names the icon resource action-addlabel.png that DVEAction tries to load.
     */
    public final static String id = "addlabel";

    public AddLabelAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.addlabel.name"),
              AppBusFactory.getStringEscenas("action.addlabel.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent evt) {
        DVE.getInstance().getMainFrame().changeToStateAdd(MainFrame.STATE_ADD_LABEL);
        
    }
}
