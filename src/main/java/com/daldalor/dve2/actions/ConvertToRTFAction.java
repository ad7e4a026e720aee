/*
 * Rewrites the text of the first selected MMediaElement by parsing it as RTF into a Text model and
 * writing that model back out with toRTF(false), then applies the result through a
 * ChangeGraphicElementProperty command that calls setTextWithoutUpdate.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.commands.ChangeGraphicElementProperty;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.dve2.gui.widgets.MMediaElement;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.lib.text.RTF;
import com.daldalor.lib.text.Text;

import java.awt.event.ActionEvent;

public class ConvertToRTFAction extends DVEAction {

    public final static String id = "converttortf";

    public ConvertToRTFAction() {
        super(id,
              AppBusFactory.getStringEscenas("action.converttortf.name"),
              AppBusFactory.getStringEscenas("action.converttortf.tooltip"),
              null);
    }

    public void actionPerformed(ActionEvent e) {
        if ( DVE.getInstance().getMainFrame().getSelectedElements().size() > 0 ) {
            GraphicElement ge = (GraphicElement)DVE.getInstance().getMainFrame().getSelectedElements().get(0);
            if (ge instanceof MMediaElement) {                
                // The font toolbar is detached before the text is replaced and reattached to the
                // same element only after the properties-changed notification.
                DVE.getInstance().getMainFrame().fontToolbar.setGraphicElement(null);
               
                String oldValue = ((MMediaElement)ge).getTextFile();
                Text t = new Text();    
                // parseRTF fills t in place; oldValue is kept unchanged as the previous value for
                // the command.
                RTF.parseRTF( oldValue, t);

                RTF rtf = new RTF(t);
                String newValue = rtf.toRTF(false);
                
                // Argument order is new value, then old value.
                new ChangeGraphicElementProperty(ge, "setTextWithoutUpdate", newValue, oldValue).execute(); 
                DVE.getInstance().getMainFrame().fireSelectedElementPropertiesChanged();
                DVE.getInstance().getMainFrame().fontToolbar.setGraphicElement(ge);
            }
        }
    }

}
