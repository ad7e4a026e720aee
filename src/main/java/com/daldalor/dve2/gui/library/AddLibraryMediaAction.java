/*
 * Action that opens the add-media dialog. Each time it fires it builds a new AddMediaFileDialog
 * bound to the presenter and shows it, so no dialog state carries over between uses.
 */
package com.daldalor.dve2.gui.library;

import com.daldalor.dve2.actions.DVEAction;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class AddLibraryMediaAction extends DVEAction {
    public final static String id = "addlibrarymedia";

    private LibraryPresenter libraryPresenter;

    public AddLibraryMediaAction(LibraryPresenter libraryPresenter) {
        super(id,
                AppBusFactory.getStringEscenas("action.addlibrarymedia.name"),
                AppBusFactory.getStringEscenas("action.addlibrarymedia.tooltip"),
                null);
        this.libraryPresenter = libraryPresenter;
    }

    public void actionPerformed(ActionEvent event)
    {
        // The presenter is passed in so the dialog can refresh the library lists after a file is
        // copied.
        AddMediaFileDialog addMediaFileDialog = new AddMediaFileDialog(libraryPresenter);
        addMediaFileDialog.showDialog();
    }
}
