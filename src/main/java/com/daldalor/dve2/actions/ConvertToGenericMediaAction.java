/*
 * Sets the generic-media flag on the first selected element when it is an MMediaElement, running a
 * ChangeGraphicElementProperty command that calls setGenericMedia, then tells the main frame the
 * selected element's properties changed.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.commands.ChangeGraphicElementProperty;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.dve2.gui.widgets.MMediaElement;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class ConvertToGenericMediaAction extends DVEAction {

    public final static String id = "converttogenericmedia";

    public ConvertToGenericMediaAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.converttogenericmedia.name"),
              AppBusFactory.getStringEscenas("action.converttogenericmedia.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent e) {
        // An empty selection does nothing; with several elements selected, only the one at index 0
        // is converted, and any other type is ignored.
        if (DVE.getInstance().getMainFrame().getSelectedElements().size() > 0 ) {
            GraphicElement ge = (GraphicElement)DVE.getInstance().getMainFrame().getSelectedElements().get(0);
            if (ge instanceof MMediaElement) {
                // New value true, previous value false, the mirror of
                // ConvertFromGenericMediaAction.
                new ChangeGraphicElementProperty(ge, "setGenericMedia", new Boolean(true),
                                                                         new Boolean(false)).execute();       
                DVE.getInstance().getMainFrame().fireSelectedElementPropertiesChanged();                     
            }
        }
    }

}
