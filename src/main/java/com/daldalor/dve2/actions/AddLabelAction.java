package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

/**
 * Puts the main frame into add mode for a label element; it starts disabled.
 */
public class AddLabelAction extends DVEAction {

    public final static String id = "addlabel";

    public AddLabelAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.addlabel.name"),
              AppBusFactory.getStringEscenas("action.addlabel.tooltip"),
              null);
    }

    /**
     * The code 3 has to match what changeToStateAdd expects for a label.
     */
    public void actionPerformed(ActionEvent evt) {
        // 3: label element
        DVE.getInstance().getMainFrame().changeToStateAdd(3);
        
    }
}
