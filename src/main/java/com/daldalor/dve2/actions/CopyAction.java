/*
 * Puts the data element behind the first selected graphic element on the main frame's clipboard,
 * then fires a clipboard-changed notification; the selection and the document are left as they
 * are.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DaldalorData;
import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.lib.gui.MDisplay;

import java.awt.event.ActionEvent;

public class CopyAction extends DVEAction {

    public final static String id = "copy";

    public CopyAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.copy.name"),
              AppBusFactory.getStringEscenas("action.copy.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent e) {
        final MainFrame frame = DVE.getInstance().getMainFrame();
        // Returning here means get(0) below never runs on an empty list.
        if (frame.getSelectedElements().isEmpty()) {
            return;
        }
        final DaldalorData daldalorData = DVE.getInstance().getDaldalorData();
        GraphicElement gElement = (GraphicElement) frame.getSelectedElements().get(0);
        // Maps the on-screen GraphicElement to its MDisplay, which is what the clipboard holds.
        MDisplay mDisplay = daldalorData.getDaldalorElement(gElement);
        frame.setClipboard(mDisplay);
        frame.fireClipboardChanged();
    }
}
