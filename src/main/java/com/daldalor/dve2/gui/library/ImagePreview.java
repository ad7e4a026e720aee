/*
 * Builds a modal, non-resizable preview dialog for one image file. The dialog shows the image in a
 * bordered label, then the file's formatted size and its pixel width and height. The caller gets
 * the packed dialog and must show it.
 */
package com.daldalor.dve2.gui.library;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.daldalor.dve2.DVE;
import com.daldalor.dve2.util.FileUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class ImagePreview {
    private File file;

    public ImagePreview(File file) {
        this.file = file;
    }

    public JDialog getJDialog() {
        JDialog jDialog = new JDialog(DVE.getInstance().getMainFrame(), true);
        jDialog.setTitle(AppBusFactory.getStringEscenas("library.imagepreview"));
        jDialog.getContentPane().setLayout(new BorderLayout());

        // There is one centred column at least 100dlu wide. The odd rows hold the image, size,
        // width and height, and the even rows are 3dlu gaps.
        FormLayout layout = new FormLayout("center:max(100dlu;pref)", "p, 3dlu, p, 3dlu, p, 3dlu, p");
        PanelBuilder panelBuilder = new PanelBuilder(layout);
        panelBuilder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        // ImageIcon loads the image from the path. If the file cannot be read as an image, the
        // icon's width and height are -1, and the labels show -1.
        ImageIcon imageIcon = new ImageIcon(file.getPath());
        JLabel label = new JLabel(imageIcon);
        // The label is 50 pixels wider and taller than the image, so a 200x100 image gets a
        // 250x150 label.
        label.setPreferredSize(new Dimension(imageIcon.getIconWidth() + 50, imageIcon.getIconHeight() + 50));
        label.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        // The size line uses the file's length in bytes, formatted by FileUtilities.
        String size = AppBusFactory.getStringEscenas("library.tamanhofichero") + ": " + FileUtilities.getFormattedSize(file.length());
        String width = AppBusFactory.getStringEscenas("library.ancho") + ": " + imageIcon.getIconWidth() + " pixels";
        String height = AppBusFactory.getStringEscenas("library.alto") + ": " + imageIcon.getIconHeight() + " pixels";

        panelBuilder.add(label, cc.xy(1, 1));
        panelBuilder.addLabel(size, cc.xy(1, 3));
        panelBuilder.addLabel(width, cc.xy(1, 5));
        panelBuilder.addLabel(height, cc.xy(1, 7));

        jDialog.getContentPane().add(panelBuilder.getPanel());
        jDialog.setResizable(false);
        // The dialog is packed here after setResizable(false), so it has its final size when
        // returned.
        jDialog.pack();

        return jDialog;
    }
}
