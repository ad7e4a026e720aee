package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

/**
 * Puts the main frame into add mode for a container element; it starts disabled.
 */
public class AddContainerAction extends DVEAction {

    public final static String id = "addcontainer";

    public AddContainerAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.addcontainer.name"),
              AppBusFactory.getStringEscenas("action.addcontainer.tooltip"),
              null);
    }

    /**
     * The code 9 has to match what changeToStateAdd expects for a container.
     */
    public void actionPerformed(ActionEvent e) {
        // 9: container element
        DVE.getInstance().getMainFrame().changeToStateAdd(9);
    }
}
