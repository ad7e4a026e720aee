/*
 * Builds a dialog with a labelled multi-line text area and centred OK and Cancel buttons, owned by
 * the main frame. The caller builds it with a title and modality, calls showDialog, then reads
 * getResult and the text from getTextArea. Only OK sets the result to 0; it starts at 1, so Cancel
 * or closing the window leaves 1.
 */
package com.daldalor.dve2.gui;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.daldalor.dve2.DVE;
import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class TextDialog {
    private JTextArea textArea;
    private JButton okButton;
    private JButton cancelButton;
    
    private JDialog jDialog;
    
    // 0 when accepted with OK, 1 otherwise
    private int result;
    
    /**
     * The result starts as 1 so any way of closing the dialog other than OK reads as not accepted.
     */
    public TextDialog(String title, boolean isModal){
        this.result = 1;
        buildContent(title, isModal);
    }
    
    /**
     * Creates the dialog and its widgets; buildContent calls it first because the layout adds
     * these components.
     */
    private void initComponents(String title, boolean isModal){
        jDialog = new JDialog(DVE.getInstance().getMainFrame(), title, isModal);
        textArea = new JTextArea(15, 40);
        okButton = new JButton(AppBusFactory.getStringEscenas("common.ok"));
        cancelButton = new JButton(
                AppBusFactory.getStringEscenas("common.cancel"));
        cancelButton.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        // The dialog is hidden and disposed; the text area object stays reachable
                        // through getTextArea after this.
                        jDialog.setVisible(false);
                        jDialog.dispose();
                    }
                }
        );
        okButton.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        // The result is set before the dialog closes, so code that runs once the
                        // dialog hides already sees 0.
                        result = 0;
                        jDialog.setVisible(false);
                        jDialog.dispose();
                    }
                }
        );
    }
    
    private void buildContent(String title, boolean isModal){
        initComponents(title, isModal);
        // Three columns, with margins around a centre column at least 50dlu wide that grows; rows
        // hold the label at 2, the text area at 4, which fills and grows, and the buttons at 6.
        FormLayout layout = new FormLayout(
                "7dlu,max(pref;50dlu):grow(1),7dlu",
                "7dlu,pref,3dlu,fill:max(pref;50dlu):grow(1),3dlu,pref,7dlu");
        jDialog.getContentPane().setLayout(layout);
        // Glue on both sides centres the buttons, and gridded buttons get equal widths.
        ButtonBarBuilder bbb = new ButtonBarBuilder();
        bbb.addGlue();
        bbb.addGriddedButtons(new JButton[] {okButton, cancelButton});
        bbb.addGlue();
        
        CellConstraints cc = new CellConstraints();
        DefaultComponentFactory dcf = DefaultComponentFactory.getInstance();
        jDialog.getContentPane().add(
                dcf.createLabel(AppBusFactory.getStringEscenas("frame.contenido") + ":"),
                cc.xy(2, 2));
        jDialog.getContentPane().add(
                new JScrollPane(textArea),
                cc.xy(2, 4));
        jDialog.getContentPane().add(bbb.getPanel(), cc.xy(2, 6));
    }
    
    public void showDialog(){
        // pack sizes the dialog from the layout's preferred sizes before it is placed and shown.
        jDialog.pack();
        SwingUtilities.centerOnParentAndShow(jDialog);
    }
    
    public int getResult(){
        return result;
    }
    
    public JTextArea getTextArea(){
        return textArea;
    }
}
