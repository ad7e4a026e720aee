/*
 * Action that opens the selected library file in the desktop's registered editor. java.awt.Desktop
 * is reached only through reflection, so this class still loads where Desktop is missing.
 * isSupported lets the presenter hide the edit button in that case.
 */
package com.daldalor.dve2.gui.library;

import com.daldalor.dve2.actions.DVEAction;
import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Method;

public class EditLibraryMediaAction extends DVEAction {
    public final static String id = "editlibrarymedia";

    private LibraryPresenter libraryPresenter;

    public EditLibraryMediaAction(LibraryPresenter libraryPresenter) {
        super(id,
                AppBusFactory.getStringEscenas("action.editlibrarymedia.name"),
                AppBusFactory.getStringEscenas("action.editlibrarymedia.tooltip"),
                null);
        this.libraryPresenter = libraryPresenter;
    }

    public boolean isSupported()
    {
        // isSupported returns true when the Desktop class can be loaded. It does not check whether
        // the desktop offers an edit action, so that problem only shows up in actionPerformed.
        Class klass = null;
        try
        {
            klass = Class.forName("java.awt.Desktop");
        }
        catch(ClassNotFoundException cnfe)
        {
            // Ignore the exception;
        }

        if (klass != null)
        {
            return true;
        }

        return false;
    }

    public void actionPerformed(ActionEvent event)
    {
        // With nothing selected the action does nothing.
        File mediaFile = libraryPresenter.getSelectedFile();
        if (mediaFile == null)
        {
            return;
        }

        try
        {
            // Open the file with the registered application.
            Class klass = Class.forName("java.awt.Desktop");
            Method mGetDesktop = klass.getDeclaredMethod("getDesktop");
            Method mEdit = klass.getDeclaredMethod("edit", File.class);

            // getDesktop is static, so it is invoked with a null receiver. edit is then called on
            // the returned desktop with the file.
            Object desktopObject = mGetDesktop.invoke(null);
            mEdit.invoke(desktopObject, mediaFile);
        }
        catch(Exception e)
        {
            // No editor, no edit action on this desktop, or an I/O error: the user is told.
            SwingUtilities.showErrorDialog(AppBusFactory.getStringEscenas("common.error"), AppBusFactory.getStringEscenas("library.error6desc"));
        }
    }
}
