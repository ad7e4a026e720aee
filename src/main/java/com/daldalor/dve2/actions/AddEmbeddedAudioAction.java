/*
 * Puts the main frame into its STATE_ADD_EMBEDDED_AUDIO add state through changeToStateAdd rather
 * than inserting anything directly; label and tooltip come from the action.addembeddedaudio keys.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class AddEmbeddedAudioAction extends DVEAction {

    /**
     * Also names the icon resource action-addembeddedaudio.png that DVEAction tries to load.
     */
    public final static String id = "addembeddedaudio";

    public AddEmbeddedAudioAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.addembeddedaudio.name"),
              AppBusFactory.getStringEscenas("action.addembeddedaudio.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent evt) {
        DVE.getInstance().getMainFrame().changeToStateAdd(MainFrame.STATE_ADD_EMBEDDED_AUDIO);
    }
}
