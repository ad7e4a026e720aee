/*
 * Swing action that opens a new frame by calling newFrame on the DVE singleton itself, not its
 * main frame; label and tooltip come from the action.newframe keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class NewFrameAction extends DVEAction {

    public final static String id = "newframe";

    public NewFrameAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.newframe.name"),
              AppBusFactory.getStringEscenas("action.newframe.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent e) {
        DVE.getInstance().newFrame();
    }
}
