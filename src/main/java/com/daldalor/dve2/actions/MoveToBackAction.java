/*
 * Swing action that sends the selected elements to the back through the main frame's
 * moveToBackSelectedElements; label and tooltip come from the action.movetoback keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class MoveToBackAction extends DVEAction {

    public final static String id = "movetoback";
    
    public MoveToBackAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.movetoback.name"),
              AppBusFactory.getStringEscenas("action.movetoback.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent e) {
        DVE.getInstance().getMainFrame().moveToBackSelectedElements();
    }
}
