/*
 * Rereads every media folder from disk, then notifies the library presenter so the list views show
 * added, removed or renamed files.
 */
package com.daldalor.dve2.gui.library;

import com.daldalor.dve2.actions.DVEAction;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;

public class RefreshLibraryMediaAction extends DVEAction
{
    public static final String id = "refreshlibrarymedia";
    private LibraryPresenter libraryPresenter;

    public RefreshLibraryMediaAction(LibraryPresenter libraryPresenter) {
        super(id,
                AppBusFactory.getStringEscenas("action.refreshlibrarymedia.name"),
                AppBusFactory.getStringEscenas("action.refreshlibrarymedia.tooltip"),
                null);
        this.libraryPresenter = libraryPresenter;
    }

    public void actionPerformed(ActionEvent event) {
        // The reload comes first so that whatever is notified reads the new lists.
        MediaManager.getInstance().reloadData();
        libraryPresenter.fireContentsChanged();

    }

}
