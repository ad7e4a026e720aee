/*
 * Swing action that brings the selected elements to the front through the main frame's
 * moveToFrontSelectedElements; label and tooltip come from the action.movetofront keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class MoveToFrontAction extends DVEAction {

    public final static String id = "movetofront";
    
    public MoveToFrontAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.movetofront.name"),
              AppBusFactory.getStringEscenas("action.movetofront.tooltip"),
              null);
    }
    
    public void actionPerformed(ActionEvent e) {
        DVE.getInstance().getMainFrame().moveToFrontSelectedElements();
    }
}
