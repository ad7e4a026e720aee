package com.daldalor.dve2.gui.tabbedpane;

import net.infonode.tabbedpanel.TabbedPanel;

/**
 * Tira de pestanhas de los frames abiertos. No tiene area de contenido: el frame actual se edita
 * en el area de trabajo, debajo.
 */
public class TabbedPane extends TabbedPanel {

    public TabbedPane() {
        super(null);
    }

    /**
     * Position of the selected tab, in the order the tabs were added; -1 if none is selected.
     */
    public int getSelectedIndex() {
        return getTabIndex(getSelectedTab());
    }

    public void removeAllTabs() {
        while (getTabCount() > 0) {
            removeTab(getTabAt(0));
        }
    }
}
