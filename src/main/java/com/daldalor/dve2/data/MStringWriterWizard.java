package com.daldalor.dve2.data;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.wizards.WizardModel_I;
import com.daldalor.lib.util.MStringWriter;

public class MStringWriterWizard extends MStringWriter {

    public void println(String string) {

        // The match ignores surrounding whitespace and case, so "  </daldalor>" also gets the wizard
        // parameter written just before it.
        if (string.trim().equalsIgnoreCase("</DALDALOR>")) {
            //si la llamada a un println tiene ser&lt;/DALDALOR&gt;, imprimimos antes la propiedad wizard
            WizardModel_I wm = DVE.getInstance().getWizard();
            if (wm!=null){
                //si realmente hay un asistente lo guardamos
                string =
                    "<PARAM NAME=\"wizard\" VALUE=\"" + wm.getWizardName()
                            + "\" />"
                            + LS
                            + string;
            }
        }
        // Every call writes exactly one line terminated by LS; when a wizard is present the
        // parameter line and the closing tag go out in a single write.
        super.write(string + LS);
    }
}
