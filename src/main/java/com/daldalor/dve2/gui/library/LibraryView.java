/*
 * Builds the library panel: a tabbed pane with one scrollable, single-selection list per media
 * type, stacked above a row of five small buttons. The constructor assembles everything once, and
 * getContent returns that one panel. Lists and buttons are created empty, without models, text or
 * icons. They are package-visible so other classes in this package can fill and wire them;
 * MediaListMouseListener, for one, reads the lists directly to turn a double click into an entry.
 */
package com.daldalor.dve2.gui.library;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

public class LibraryView {

    /**
     * Holds the four list tabs.
     */
    JTabbedPane libraryTabbedPane;
    /**
     * Built once in the constructor; getContent returns this same instance on every call.
     */
    JComponent content;
    JList imageList;
    JList audioList;
    JList videoList;
    JList textList;

    private JPanel buttonPanel;
    
    JButton addButton;
    JButton removeButton;
    private JScrollPane imageScrollList;
    private JScrollPane audioScrollList;
    private JScrollPane videoScrollList;
    private JScrollPane textScrollList;
    
    JButton refreshButton;
    JButton renameButton;
    JButton editButton;

    /**
     * Building in the constructor means every field is set before getContent can be called.
     */
    public LibraryView() {
        content = buildContent();
    }

    /**
     * Puts each list in its own borderless scroll pane, with the shared MediaListRenderer and
     * single selection, so at most one entry per tab can be selected.
     */
    private void initFields() {

        libraryTabbedPane=new JTabbedPane();
        
        imageList=new JList();
        imageScrollList=new JScrollPane(imageList);
        imageScrollList.setBorder(BorderFactory.createEmptyBorder());
        imageList.setCellRenderer(new MediaListRenderer());
        imageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        audioList=new JList();
        audioScrollList=new JScrollPane(audioList);
        audioScrollList.setBorder(BorderFactory.createEmptyBorder());
        audioList.setCellRenderer(new MediaListRenderer());
        audioList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        videoList=new JList();
        videoScrollList=new JScrollPane(videoList);
        videoScrollList.setBorder(BorderFactory.createEmptyBorder());
        videoList.setCellRenderer(new MediaListRenderer());
        videoList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        textList=new JList();
        textScrollList=new JScrollPane(textList);
        textScrollList.setBorder(BorderFactory.createEmptyBorder());
        textList.setCellRenderer(new MediaListRenderer());
        textList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The buttons never take focus, so clicking one does not pull keyboard focus away from the
        // list, and the one-pixel margin keeps them compact.
        addButton=new JButton();
        addButton.setFocusable(false);
        addButton.setMargin(new Insets(1, 1, 1, 1));
        removeButton=new JButton();
        removeButton.setFocusable(false);
        removeButton.setMargin(new Insets(1, 1, 1, 1));
        refreshButton=new JButton();
        refreshButton.setFocusable(false);
        refreshButton.setMargin(new Insets(1, 1, 1, 1));
        renameButton=new JButton();
        renameButton.setFocusable(false);
        renameButton.setMargin(new Insets(1, 1, 1, 1));
        editButton=new JButton();
        editButton.setFocusable(false);
        editButton.setMargin(new Insets(1, 1, 1, 1));
    }

    private JComponent buildContent() {

        // Must run first: every step below adds components this call creates, and without it they
        // would still be null.
        initFields();

        buttonPanel=new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);
        buttonPanel.add(refreshButton);
        buttonPanel.add(renameButton);
        buttonPanel.add(editButton);
        // The trailing glue takes the spare width, so the buttons stay packed at the left.
        buttonPanel.add(Box.createHorizontalGlue());

        // Tabs have empty titles and show only an icon. This order puts text at tab index 0, then
        // image, audio and video, which matters to any code that picks a tab by index. The icons
        // are loaded from the classpath, so the images must be packaged with the classes.
        libraryTabbedPane.addTab("", new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/medialist-text-16.png")), textScrollList);
        libraryTabbedPane.addTab("", new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/medialist-image-16.png")), imageScrollList);        
        libraryTabbedPane.addTab("", new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/medialist-audio-16.png")), audioScrollList);
        libraryTabbedPane.addTab("", new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/medialist-video-16.png")), videoScrollList);

        JPanel componentPanel=new JPanel();
        // Uses the look and feel's menu bar background, so the area around the tabs and buttons
        // matches the menu bar.
        componentPanel.setBackground((Color)UIManager.get("MenuBar.background"));
        // Vertical box: the tabs on top, the buttons underneath.
        componentPanel.setLayout(new BoxLayout(componentPanel, BoxLayout.Y_AXIS));
        componentPanel.add(libraryTabbedPane);
        componentPanel.add(buttonPanel);

        return componentPanel;
    }

    public JComponent getContent() {
        return content;
    }

}
