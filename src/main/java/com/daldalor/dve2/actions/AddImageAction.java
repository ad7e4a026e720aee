package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

/**
 * Puts the main frame into add mode for an image element; it starts disabled.
 */
public class AddImageAction extends DVEAction {

    public final static String id = "addimage";

    public AddImageAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.addimage.name"),
              AppBusFactory.getStringEscenas("action.addimage.tooltip"),
              null);
    }

    /**
     * The code 2 has to match what changeToStateAdd expects for an image.
     */
    public void actionPerformed(ActionEvent evt) {
        // 2: image element
        DVE.getInstance().getMainFrame().changeToStateAdd(2);
        
    }
}
