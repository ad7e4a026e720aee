/*
 * Copies the first selected element's MDisplay to the clipboard, deletes the selection, and then
 * fires a clipboard-changed notification; with nothing selected it does nothing.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class CutAction extends DVEAction {

    public final static String id = "cut";

    public CutAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.cut.name"),
              AppBusFactory.getStringEscenas("action.cut.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent e) {
        if (DVE.getInstance().getMainFrame().getSelectedElements().size() > 0) {
            // The lookup runs before deleteSelectedElements, from the selection as it stood when
            // the action fired; only index 0 is copied even when more elements are selected.
            DVE.getInstance().getMainFrame().setClipboard(DVE.getInstance().getDaldalorData().getDaldalorElement((GraphicElement)DVE.getInstance().getMainFrame().getSelectedElements().get(0)));
            DVE.getInstance().getMainFrame().deleteSelectedElements();

            DVE.getInstance().getMainFrame().fireClipboardChanged();
        }
            
    }    
}
