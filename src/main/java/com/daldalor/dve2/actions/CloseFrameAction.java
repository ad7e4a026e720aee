/*
 * Swing action that closes the current frame by calling closeFrame on the DVE singleton itself,
 * not on its main frame; label and tooltip come from the action.closeframe keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class CloseFrameAction extends DVEAction {

    public final static String id = "closeframe";

    public CloseFrameAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.closeframe.name"),
              AppBusFactory.getStringEscenas("action.closeframe.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent e) {
        DVE.getInstance().closeFrame();
    }

}
