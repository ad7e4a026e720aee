/*
 * Keeps a message and a title, and each getJDialog call builds a new error-style option-pane
 * dialog owned by the main frame. The caller must make it visible.
 */
package com.daldalor.dve2.gui;

import com.daldalor.dve2.DVE;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ErrorDialog {

    private String message;

    private String title;

    public JDialog getJDialog() {

        JOptionPane optionPane = new JOptionPane(message,
                JOptionPane.ERROR_MESSAGE);
        JDialog dialog = optionPane.createDialog(
                DVE.getInstance().getMainFrame(), title);
        return dialog;

    }

    public ErrorDialog(String message, String title) {
        super();

        this.message = message;
        this.title = title;

    }

}
