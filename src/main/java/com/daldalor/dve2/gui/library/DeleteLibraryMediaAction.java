/*
 * Action that deletes the file selected in the visible library tab after a yes/no confirmation. It
 * then reloads MediaManager and refreshes the presenter's lists.
 */
package com.daldalor.dve2.gui.library;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.actions.DVEAction;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

public class DeleteLibraryMediaAction extends DVEAction {
    public final static String id = "deletelibrarymedia";

    private LibraryPresenter libraryPresenter;

    public DeleteLibraryMediaAction(LibraryPresenter libraryPresenter) {
        super(id,
                AppBusFactory.getStringEscenas("action.deletelibrarymedia.name"),
                AppBusFactory.getStringEscenas("action.deletelibrarymedia.tooltip"),
                null);
        this.libraryPresenter = libraryPresenter;
    }

    public void actionPerformed(ActionEvent event)
    {
        // The confirmation text is written inline here rather than looked up through
        // AppBusFactory.
        int result =
                JOptionPane.showConfirmDialog(DVE.getInstance().getMainFrame(),
                                              "\u00bfEst\u00e1 seguro de que quiere eliminar el fichero seleccionado?",
                                              "Confirmaci\u00f3n de la eliminaci\u00f3n",
                                              JOptionPane.YES_NO_OPTION);
        if (result == JOptionPane.YES_OPTION)
        {
            // The selection is read after the prompt. With nothing selected the action returns
            // without reloading, and checkActionStatus normally keeps it disabled in that case.
            File mediaFile = libraryPresenter.getSelectedFile();
            if (mediaFile == null)
            {
                return;
            }

            mediaFile.delete();
            // Reloading and then firing makes the lists drop the deleted entry and clears the
            // selection.
            MediaManager.getInstance().reloadData();
            libraryPresenter.fireContentsChanged();
        }
    }
}
