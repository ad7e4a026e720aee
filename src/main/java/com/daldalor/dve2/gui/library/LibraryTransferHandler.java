/*
 * Drag-and-drop handler set on each library list. As a source it wraps the selected
 * MediaListElement in a LibraryTransferable; as a target it accepts that flavor only on a
 * GraphicElement. On a drop it turns the element's type into a relative path such as image/a.png
 * plus an MMediaElement type code, then asks the main frame to add the media at the target's drop
 * point.
 */
package com.daldalor.dve2.gui.library;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.dve2.gui.widgets.MMediaElement;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

public class LibraryTransferHandler extends TransferHandler {

    @Override
    protected Transferable createTransferable(JComponent c)
    {
        JList jList = (JList)c;
        // Only the first selected entry is dragged. With an empty selection the transferable
        // carries null.
        MediaListElement element = (MediaListElement) jList.getSelectedValue();
        return new LibraryTransferable(element);
    }

    @Override
    public int getSourceActions(JComponent c)
    {
        // Both copy and move are offered to the drop target.
        return TransferHandler.COPY_OR_MOVE;
    }

    @Override
    public boolean importData(JComponent c, Transferable t)
    {
        if (canImport(c, t.getTransferDataFlavors()))
        {
            // If we have the flavor and it's supported, get the data and add it to the graphic element.
            try
            {
                MediaListElement element = (MediaListElement) t.getTransferData(LibraryTransferable.MEDIA_LIST_FLAVOR);

                // canImport lets only GraphicElements through.
                GraphicElement graphicElement = (GraphicElement)c;

                // If the type matches none of the four strings, the path stays empty and the code
                // stays -1, and both are passed on as they are.
                String file = "";
                int mediaType = -1;

                if(element.getType() == "image")
                {
                    // The path is built from the element's type and file name, e.g. "image/a.png".
                    // This matches the type-named subfolder layout that AddMediaFileDialog copies
                    // into.
                    file = "image/" + element.getFile().getName();
                    mediaType = MMediaElement.IMAGE_TYPE;
                }
                if(element.getType() == "text")
                {
                    file = "text/" + element.getFile().getName();
                    mediaType = MMediaElement.EXTERNAL_TEXT_TYPE;
                }
                if(element.getType() == "audio")
                {
                    file = "audio/" + element.getFile().getName();
                    mediaType = MMediaElement.EMBEDDED_AUDIO_TYPE;
                }
                if(element.getType() == "video")
                {
                    file = "video/" + element.getFile().getName();
                    mediaType = MMediaElement.EMBEDDED_VIDEO_TYPE;
                }

                // The drop point is read from the target element, and the drop reports success
                // once this call returns.
                DVE.getInstance().getMainFrame().addMediaFromData(graphicElement, graphicElement.getDragAndDropPoint(), file, mediaType);

                return true;
            }
            catch(UnsupportedFlavorException ufe)
            {
                // Either exception makes the drop report failure, with nothing added.
                return false;
            }
            catch(IOException ioe)
            {
                return false;
            }
        }

        return false;
    }

    /**
     * Nothing is removed from the source list after a drop, even when the action was MOVE.
     */
    @Override
    protected void exportDone(JComponent c, Transferable data, int action)
    {

    }

    /**
     * Accepts data offering the media list flavor on a GraphicElement; the library lists, which
     * share this handler, take no drop.
     */
    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors)
    {
        if (!(c instanceof GraphicElement))
            return false;
        // The method returns true as soon as any offered flavor equals the media list flavor.
        for (int i = 0; i < flavors.length; i++)
        {
            if (LibraryTransferable.MEDIA_LIST_FLAVOR.equals(flavors[i]))
            {
                return true;
            }
        }

        return false;
    }
}
