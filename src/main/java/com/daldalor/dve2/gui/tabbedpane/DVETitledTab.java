package com.daldalor.dve2.gui.tabbedpane;

import com.daldalor.dve2.data.DaldalorData;

import net.infonode.tabbedpanel.titledtab.TitledTab;

/**
 * Pestanha de un frame abierto, titulada con el nombre del fichero del frame.
 */
public class DVETitledTab extends TitledTab {

    public DVETitledTab(DaldalorData data) {
        super(data.getFrameName(), null, null, null);
    }
}
