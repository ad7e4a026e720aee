/*
 * Renames the media file selected in the library and rewrites references to it in the frame files.
 * It asks for a new name, then refuses while any open frame sharing the current frame directory
 * has unsaved changes. It asks for confirmation if any of those frames has undo history. It then
 * renames the file on disk, replaces the old type/name path with the new one in the frame
 * directory and reloads each of those open frames.
 */
package com.daldalor.dve2.gui.library;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.actions.DVEAction;
import com.daldalor.dve2.data.DaldalorData;
import com.daldalor.dve2.util.FileUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;

public class RenameMediaFileAction extends DVEAction
{
    public static final String id = "renamemediafile";
    private LibraryPresenter libraryPresenter;

    public RenameMediaFileAction(LibraryPresenter libraryPresenter)
    {
        super(id,
                AppBusFactory.getStringEscenas("action.renamemediafile.name"),
                AppBusFactory.getStringEscenas("action.renamemediafile.tooltip"),
                null);
        this.libraryPresenter = libraryPresenter;
    }

    public void actionPerformed(ActionEvent event)
    {
        File mediaFile = libraryPresenter.getSelectedFile();
        // With nothing selected, no prompt is shown.
        if(mediaFile==null) return;
        
        String result = (String)JOptionPane.showInputDialog(
                DVE.getInstance().getMainFrame(),
                "Nuevo nombre de fichero",
                "Renombrar fichero",
                JOptionPane.QUESTION_MESSAGE,
                null,
                null,
                mediaFile.getName());


        // The parent folder name is the media type, matching the layout MediaManager reads;
        // proj/image/a.png gives image.
        String oldName = mediaFile.getName();
        String oldType = mediaFile.getParentFile().getName();

        // Cancel returns null, and an empty or unchanged name also does nothing.
        if(result!=null && result.length()>0 && !result.equals(oldName))
        {
            String frameDir = DVE.getInstance().getDaldalorData().getFrameDir();
            Iterator it = DVE.getInstance().getOpenFrameList().iterator();
            ArrayList framesDirty = new ArrayList();
            ArrayList framesWithUndo = new ArrayList();

            while(it.hasNext())
            {
                DaldalorData daldalorData = (DaldalorData)it.next();
                // Only frames that share the current frame directory are checked, since those are
                // the frames reloaded below.
                if (daldalorData.getFrameDir().equals(frameDir))
                {
                    if(daldalorData.getDirty()) framesDirty.add(daldalorData.getFrameName());
                    if(daldalorData.getUndoManager().getSize()>0) framesWithUndo.add(daldalorData.getFrameName());
                }
            }

            // Unsaved changes block the rename entirely; the warning lists the names of those
            // frames, joined with commas.
            if(framesDirty.size()>0)
            {
                JOptionPane.showMessageDialog(
                        DVE.getInstance().getMainFrame(),
                        AppBusFactory.getStringEscenas("frame.err2.desc") + " " + StringUtils.join(framesDirty.iterator(),", "),
                        AppBusFactory.getStringEscenas("frame.err2.title"),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }

            // Undo history needs only a confirmation; any answer but Yes, including closing the
            // dialog, cancels.
            if(framesWithUndo.size()>0)
            {
                int confirm = JOptionPane.showConfirmDialog(
                        DVE.getInstance().getMainFrame(),
                        AppBusFactory.getStringEscenas("frame.warn3.desc"),
                        AppBusFactory.getStringEscenas("frame.warn3.title"),
                        JOptionPane.YES_NO_OPTION);
                if (confirm != JOptionPane.YES_OPTION) return;
            }

            // A name already taken, or a rename that fails, leaves the file and its references as
            // they were.
            File newFile = new File(mediaFile.getParent()+File.separator+result);
            if(newFile.exists() || !mediaFile.renameTo(newFile))
            {
                JOptionPane.showMessageDialog(
                        DVE.getInstance().getMainFrame(),
                        AppBusFactory.getStringEscenas("library.error5desc"),
                        AppBusFactory.getStringEscenas("action.renamemediafile.name"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }

            // References use type/name with a forward slash, the same form SelectMediaDialog
            // stores. Renaming image/a.png to b.png asks replaceAllInDir to change image/a.png
            // into image/b.png.
            FileUtilities.replaceAllInDir(new File(DVE.getInstance().getDaldalorData().getFrameDir()), oldType+"/"+oldName, oldType + "/" + result);

            // The reload comes after the rewrite, so each open frame on this directory reads the
            // updated files.
            it = DVE.getInstance().getOpenFrameList().iterator();
            while(it.hasNext())
            {
                DaldalorData daldalorData = (DaldalorData)it.next();
                if (daldalorData.getFrameDir().equals(frameDir))
                {
                    DVE.getInstance().reloadFrame(daldalorData);
                }
            }
        }
    }
}
