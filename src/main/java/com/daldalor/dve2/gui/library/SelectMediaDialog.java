/*
 * Lets the user pick one media file of a given type from a modal dialog. The list is backed by a
 * MediaListModel, so it shows MediaManager's current entries for that type. Pressing OK with a
 * selection stores a path of the form type/name, such as audio/intro.mp3, and closes the dialog.
 * Cancel or closing the window leaves that path null, and getMediaSrc reports it as it is.
 */
package com.daldalor.dve2.gui.library;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.daldalor.dve2.DVE;
import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class SelectMediaDialog
{
    private JDialog selectMediaDialog;

    private MediaListModel mediaListModel;
    private JList mediaList;
    private JScrollPane mediaScrollList;  
    
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Null until OK is pressed with an entry selected.
     */
    private String mediaSrc;

    public SelectMediaDialog(String media_type) {
        // buildContent creates the buttons, so it must run before addListeners attaches to them.
        buildContent(media_type);
        addListeners(media_type);
    }

    private void initFields(String media_type)
    {
      // Modal and owned by the main frame.
      selectMediaDialog=new JDialog(DVE.getInstance().getMainFrame(),true);
      selectMediaDialog.setTitle(AppBusFactory.getStringEscenas("library.addmedia"));
      selectMediaDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

      mediaListModel=new MediaListModel(media_type);
      mediaList=new JList(mediaListModel);
      mediaScrollList=new JScrollPane(mediaList);
      mediaScrollList.setBorder(BorderFactory.createEmptyBorder());
      mediaList.setCellRenderer(new MediaListRenderer());

      okButton=new JButton(AppBusFactory.getStringEscenas("common.ok"));
      cancelButton=new JButton(AppBusFactory.getStringEscenas("common.cancel"));
    }
    
    private void buildContent(String media_type)
    {
      initFields(media_type);
      // The content pane uses BorderLayout by default, so the list fills the centre and the button
      // bar goes south.
      selectMediaDialog.getContentPane().add(mediaScrollList);
      ButtonBarBuilder buttonBuilder = new ButtonBarBuilder();
      // Glue on both sides centres the OK and Cancel buttons, which the builder sizes equally.
      buttonBuilder.addGlue();
      buttonBuilder.addGriddedButtons(
              new JButton[] {
                  okButton,
                  cancelButton});
      buttonBuilder.addGlue();
      selectMediaDialog.getContentPane().add(buttonBuilder.getPanel(), BorderLayout.SOUTH);
    }

    public void showDialog() {
        // Packing sizes the dialog to its contents before it is centred on the parent and shown.
        selectMediaDialog.pack();
        SwingUtilities.centerOnParentAndShow(selectMediaDialog);
    }

    private void addListeners(final String media_type)
    {
       cancelButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e){
              selectMediaDialog.setVisible(false);
              selectMediaDialog.dispose();
          }
       });

       okButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e){
              if(mediaList.getSelectedValue()!=null)
              {
              File mediaFile = ((MediaListElement)mediaList.getSelectedValue()).getFile();
              mediaSrc = media_type + "/"+ mediaFile.getName();
              selectMediaDialog.setVisible(false);
              selectMediaDialog.dispose();
              }
              else
              {
                // With no selection, an error is shown and the dialog stays open so the user can
                // still choose.
                JOptionPane.showMessageDialog(
                DVE.getInstance().getMainFrame(),
    	  		AppBusFactory.getStringEscenas("library.seleccioneunelemento"),
    	  		AppBusFactory.getStringEscenas("common.error"),
                JOptionPane.ERROR_MESSAGE);      	  	
              }
          }
  	    });
    }

    public String getMediaSrc() {
        return mediaSrc;
    }

}
