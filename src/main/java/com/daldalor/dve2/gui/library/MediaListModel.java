/*
 * Exposes MediaManager's list for one media type as a Swing list model, reading that list on every
 * call instead of keeping a copy.
 */
package com.daldalor.dve2.gui.library;

import javax.swing.AbstractListModel;

public class MediaListModel extends AbstractListModel {
    String type;

    public MediaListModel(String type) {
        this.type = type;
    }

    public Object getElementAt(int index) {
        return MediaManager.getInstance().getMedias(type).get(index);
    }

    public int getSize() {
        return MediaManager.getInstance().getMedias(type).size();
    }

    /**
     * Marks every index as changed; an empty list gives the range 0 to -1.
     */
    public void fireContentsChanged() {
        super.fireContentsChanged(this, 0, getSize()-1);
    }

    public String getType() {
        return type;
    }
}
