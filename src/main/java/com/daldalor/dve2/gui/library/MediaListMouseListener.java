/*
 * Opens a preview when an entry in a library list is double-clicked. Each listener is bound to one
 * media type and picks the matching list from the LibraryView. It turns the click point into an
 * index, fetches the file at that index from MediaManager and passes it to preview. Images and
 * text open in a dialog, and audio and video open in MPlayer.
 */
package com.daldalor.dve2.gui.library;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.ErrorDialog;
import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.lib.gui.MPlayer;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.MalformedURLException;

import javax.swing.JDialog;
import javax.swing.JList;

public class MediaListMouseListener extends MouseAdapter {

    private String media_type;
    private LibraryView view;

    public MediaListMouseListener(LibraryView view, String media_type)
    {
    	this.media_type=media_type;
    	this.view=view;
    }	
			
    @Override
     public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2){
            // Any type other than audio, video or text falls back to the image list.
            JList list = view.imageList;
            if (media_type.equals("audio")) list = view.audioList;
            if (media_type.equals("video")) list = view.videoList;
            if (media_type.equals("text")) list = view.textList;
            // locationToIndex returns -1 for an empty list and the nearest entry for a point below
            // the last one, so the check below skips both. The index is used on the manager's
            // list, so it relies on the list's model matching that list.
            int index = list.locationToIndex(e.getPoint());
            if (index >= 0 && list.getCellBounds(index, index).contains(e.getPoint())){
                File value = ((MediaListElement)MediaManager.getInstance().getMedias(media_type).get(index)).getFile();
                preview(value);
            }
        }
    }
	   
    /**
     * Returns null in every case. Each dialog is disposed as soon as centerOnParentAndShow
     * returns.
     */
    private JDialog preview(File file)
    {
   	 if (media_type.equals("image")) {
				   JDialog jDialog = new ImagePreview(file).getJDialog();
				   if(jDialog != null)
				   {
						SwingUtilities.centerOnParentAndShow(jDialog);
						jDialog.dispose();
				   }
      } 
			if (media_type.equals("text")) {
				JDialog jDialog = new TextPreview(file).getJDialog();
				if(jDialog != null)
				{
					SwingUtilities.centerOnParentAndShow(jDialog);
					jDialog.dispose();
				}
			}
	 	if (media_type.equals("video") || media_type.equals("audio")) {
       try {
     	 		// Audio and video go to MPlayer as a file URL, with the main frame as parent.
     	 		new MPlayer(DVE.getInstance().getDaldalorData().getMResource(),DVE.getInstance().getMainFrame(),file.toURI().toURL(),new Point(150,150));
				} catch (MalformedURLException e) {
					// Converting the file to a URL failed, so a localized error dialog is shown
					// instead of a player.
					JDialog jDialog = new ErrorDialog(AppBusFactory.getStringEscenas("library.error3desc"),AppBusFactory.getStringEscenas("library.error3title")).getJDialog();
					if(jDialog!=null){
					SwingUtilities.centerOnParentAndShow(jDialog);
			    jDialog.dispose();
					}
				}   	
      }
	    return null;
    }
}
