/*
 * Puts the main frame into its STATE_ADD_INTERNAL_RTF_TEXT add state through changeToStateAdd
 * rather than inserting anything directly; label and tooltip come from the
 * action.addinternalrtftext keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class AddInternalRtfTextAction extends DVEAction {

    /**
     * Also names the icon resource action-addinternalrtftext.png that DVEAction tries to load.
     */
    public final static String id = "addinternalrtftext";

    public AddInternalRtfTextAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.addinternalrtftext.name"),
              AppBusFactory.getStringEscenas("action.addinternalrtftext.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent evt) {
        DVE.getInstance().getMainFrame().changeToStateAdd(MainFrame.STATE_ADD_INTERNAL_RTF_TEXT);
    }
}
