/*
 * Transferable that carries one MediaListElement during a drag from a library list. It offers a
 * single flavor whose representation class is MediaListElement.
 */
package com.daldalor.dve2.gui.library;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/** A Transferable object to hold a media list element. */
class LibraryTransferable implements Transferable
{
    /**
     * The second argument is only the flavor's display name. DataFlavor equality compares the MIME
     * type and class, so both sides match against this same constant.
     */
    public static final DataFlavor MEDIA_LIST_FLAVOR = new DataFlavor(MediaListElement.class, "AWT Image");
    private static DataFlavor[] flavors = { MEDIA_LIST_FLAVOR };

    // The dragged media element.
    private MediaListElement element;

    public LibraryTransferable(MediaListElement element)
    {
        this.element = element;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return flavor.equals(MEDIA_LIST_FLAVOR);
    }

    /**
     * Returns the dragged element object itself. Any other flavor throws
     * UnsupportedFlavorException.
     */
    public synchronized Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException
    {
        if (flavor.equals(MEDIA_LIST_FLAVOR))
            return element;

        throw new UnsupportedFlavorException(flavor);
    }
}
