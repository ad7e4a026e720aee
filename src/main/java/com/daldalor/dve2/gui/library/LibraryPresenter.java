/*
 * Presenter for the media library panel. It owns the LibraryView, one MediaListModel per media
 * type (image, video, audio, text), and the five actions behind the view's buttons. Selection
 * changes in any list and tab switches both re-run checkActionStatus. That method enables actions
 * depending on whether project data is loaded and whether the visible tab has a selection. Add and
 * Delete call fireContentsChanged after changing files, which redraws the lists and resets every
 * selection.
 */
package com.daldalor.dve2.gui.library;

import com.daldalor.dve2.DVE;

import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LibraryPresenter implements ListSelectionListener, ChangeListener {
    private LibraryView libraryView;
    private MediaListModel imageListModel;
    private MediaListModel videoListModel;
    private MediaListModel audioListModel;
    private MediaListModel textListModel;

    private AbstractAction addAction;
    private AbstractAction deleteAction;
    private AbstractAction refreshAction;
    private RenameMediaFileAction renameAction;
    private EditLibraryMediaAction editAction;

    public LibraryPresenter() {
        libraryView = new LibraryView();

        imageListModel = new MediaListModel("image");
        // Each list uses the presenter as its selection listener and gets its own
        // LibraryTransferHandler. Entries can be dragged out onto graphic elements, but the
        // handler refuses drops onto the lists.
        libraryView.imageList.setModel(imageListModel);
        libraryView.imageList.addListSelectionListener(this);
        libraryView.imageList.setDragEnabled(true);
        libraryView.imageList.setTransferHandler(new LibraryTransferHandler());

        videoListModel = new MediaListModel("video");
        libraryView.videoList.setModel(videoListModel);
        libraryView.videoList.addListSelectionListener(this);
        libraryView.videoList.setDragEnabled(true);
        libraryView.videoList.setTransferHandler(new LibraryTransferHandler());

        audioListModel = new MediaListModel("audio");
        libraryView.audioList.setModel(audioListModel);
        libraryView.audioList.addListSelectionListener(this);
        libraryView.audioList.setDragEnabled(true);
        libraryView.audioList.setTransferHandler(new LibraryTransferHandler());

        textListModel = new MediaListModel("text");
        libraryView.textList.setModel(textListModel);
        libraryView.textList.addListSelectionListener(this);
        libraryView.textList.setDragEnabled(true);
        libraryView.textList.setTransferHandler(new LibraryTransferHandler());

        libraryView.imageList.addMouseListener(new MediaListMouseListener(libraryView, "image"));
        libraryView.textList.addMouseListener(new MediaListMouseListener(libraryView, "text"));
        libraryView.audioList.addMouseListener(new MediaListMouseListener(libraryView, "audio"));
        libraryView.videoList.addMouseListener(new MediaListMouseListener(libraryView, "video"));

        // The actions keep a reference back to this presenter. Add, Delete and Edit use it for
        // getSelectedFile or fireContentsChanged.
        addAction = new AddLibraryMediaAction(this);
        deleteAction = new DeleteLibraryMediaAction(this);
        refreshAction = new RefreshLibraryMediaAction(this);
        renameAction = new RenameMediaFileAction(this);
        editAction = new EditLibraryMediaAction(this);

        libraryView.addButton.setAction(addAction);
        // setAction copies the action's name into the button text, and clearing it leaves the
        // button with no text.
        libraryView.addButton.setText("");
        libraryView.removeButton.setAction(deleteAction);
        libraryView.removeButton.setText("");
        libraryView.refreshButton.setAction(refreshAction);
        libraryView.refreshButton.setText("");
        libraryView.renameButton.setAction(renameAction);
        libraryView.renameButton.setText("");

        // If java.awt.Desktop is missing, the edit button is hidden rather than disabled and never
        // gets its action.
        if (editAction.isSupported())
        {
            libraryView.editButton.setAction(editAction);
            libraryView.editButton.setText("");
        }
        else
        {
            libraryView.editButton.setVisible(false);
        }

        libraryView.libraryTabbedPane.addChangeListener(this);

        // This sets the initial enabled states. Before project data exists, every action is off.
        checkActionStatus();
    }

    public void fireContentsChanged()
    {
        imageListModel.fireContentsChanged();
        videoListModel.fireContentsChanged();
        textListModel.fireContentsChanged();
        audioListModel.fireContentsChanged();
        // With the selections cleared, getSelectedFile returns null until the user picks again, so
        // delete, rename and edit end up disabled.
        libraryView.imageList.clearSelection();
        libraryView.videoList.clearSelection();
        libraryView.textList.clearSelection();
        libraryView.audioList.clearSelection();
        checkActionStatus();
    }

    public void checkActionStatus()
    {
        // Add and refresh need only loaded project data. Delete, rename and edit also need a
        // selection in the visible tab.
        if (DVE.getInstance().getDaldalorData() != null)
        {
            addAction.setEnabled(true);
            refreshAction.setEnabled(true);
            if (getSelectedFile() != null)
            {
                deleteAction.setEnabled(true);
                renameAction.setEnabled(true);
                editAction.setEnabled(true);
            }
            else
            {
                deleteAction.setEnabled(false);
                renameAction.setEnabled(false);
                editAction.setEnabled(false);
            }
        }
        else
        {
            addAction.setEnabled(false);
            deleteAction.setEnabled(false);
            refreshAction.setEnabled(false);
            renameAction.setEnabled(false);
            editAction.setEnabled(false);
        }
    }

    public File getSelectedFile()
    {
        // Every tab must be a JScrollPane whose viewport holds the JList as its first component,
        // or these casts throw ClassCastException. Only the visible tab's selection counts.
        JScrollPane selectedScrollPane = (JScrollPane)libraryView.libraryTabbedPane.getSelectedComponent();
        JList jList = (JList)selectedScrollPane.getViewport().getComponent(0);
        if (!jList.isSelectionEmpty())
        {
            // List entries are MediaListElements, and the file comes from the first selected
            // value.
            return ((MediaListElement)jList.getSelectedValue()).getFile();
        }

        return null;
    }

    public JComponent getContent()
    {
        return libraryView.getContent();
    }

    public LibraryView getLibraryView()
    {
        return libraryView;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        checkActionStatus();
    }

    /**
     * Switching tabs changes which list getSelectedFile reads, so the action states are checked
     * again.
     */
    public void stateChanged(ChangeEvent e)
    {
        checkActionStatus();
    }
}
