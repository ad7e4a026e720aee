/*
 * Modal dialog that copies a chosen file into the project's media folder for a chosen type, then
 * refreshes the library. The constructor creates and lays out the components, then wires the
 * listeners, and showDialog packs and centres the dialog. The "..." button fills the read-only
 * path field through a file chooser. OK checks that a path and a type are set, copies the file
 * into the type-named folder beside the frame directory, reloads MediaManager, tells the presenter
 * to refresh, and disposes the dialog. Cancel only disposes it.
 */
package com.daldalor.dve2.gui.library;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.daldalor.dve2.DVE;
import com.daldalor.dve2.util.FileUtilities;
import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class AddMediaFileDialog {

    private JTextField fileNameTextField;
    private JButton selectFileButton;
    private JComboBox mediaType;
    private JButton okButton;
    private JButton cancelButton;

    private JDialog addMediaDialog;

    private LibraryPresenter libraryPresenter;

    public AddMediaFileDialog(LibraryPresenter libraryPresenter)
    {
        this.libraryPresenter = libraryPresenter;
        // buildContent creates the components through initComponents, so it must run before
        // addListeners, which uses them.
        buildContent();
        addListeners();
    }

    public void showDialog()
    {
        // pack sizes the dialog to its form before it is centred on its parent.
        addMediaDialog.pack();
        SwingUtilities.centerOnParentAndShow(addMediaDialog);
    }

    private void addListeners() {
        selectFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                JFileChooser jFileChooser = new JFileChooser();
                // The chooser is parented to the main frame. If the user cancels or the chooser
                // fails, the path field keeps its old text.
                int returnVal = jFileChooser.showOpenDialog(DVE.getInstance().getMainFrame());
                if (returnVal == JFileChooser.APPROVE_OPTION)
                {
                    fileNameTextField.setText(jFileChooser.getSelectedFile().getPath());
                }
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                addMediaDialog.setVisible(false);
                addMediaDialog.dispose();
            }
        });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Index 0 is the null entry of the type combo, so an index below 1 means no type
                // was chosen. That case, or an empty path, shows the error and leaves the dialog
                // open.
                if ((mediaType.getSelectedIndex() < 1) ||
                    (fileNameTextField.getText() == null) ||
                    (fileNameTextField.getText().equals("")))
                {
                    JOptionPane.showMessageDialog(DVE.getInstance().getMainFrame(),
                                                  AppBusFactory.getStringEscenas("library.error1desc"),
                                                  AppBusFactory.getStringEscenas("library.error1titulo"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    // The project folder is the parent of the frame directory, and the file goes
                    // into its subfolder named after the type. Example: frame dir /p/frames, type
                    // "image" and file /x/a.png give /p/image/a.png.
                    File frameFileDir = new File(DVE.getInstance().getDaldalorData().getFrameDir());
                    String proyectDir = frameFileDir.getParent();
                    // The combo's type strings are used as folder names as they stand.
                    String subdir = (String)mediaType.getSelectedItem();

                    File origFile = new File(fileNameTextField.getText());
                    File destFile = new File(proyectDir + File.separator + subdir + File.separator + origFile.getName());

                    // An existing file of the same name is replaced only after the user confirms;
                    // declining leaves the dialog open and copies nothing. The copy writes over it,
                    // so a copy that cannot start leaves it as it was.
                    if (destFile.exists())
                    {
                        int result =
                            JOptionPane.showConfirmDialog(DVE.getInstance().getMainFrame(),
                                                          AppBusFactory.getStringEscenas("library.confirmacioneliminacion"),
                                                          AppBusFactory.getStringEscenas("library.confirmacioneliminaciontitulo"),
                                                          JOptionPane.YES_NO_OPTION);
                        // Closing the confirmation window without answering returns something
                        // other than YES_OPTION, so it is treated as a no.
                        if (result != JOptionPane.YES_OPTION)
                        {
                            return;
                        }
                    }
                    
                    try
                    {
                        // On a failed copy an error is shown, but the reload and close below still
                        // run. A file chosen from the target folder itself is already in place.
                        if (!origFile.getCanonicalFile().equals(destFile.getCanonicalFile()))
                            FileUtilities.copy(origFile, destFile);
                        // A replaced image is read again, not taken from the AWT image cache.
                        Toolkit.getDefaultToolkit().getImage(destFile.getPath()).flush();
                    }
                    catch(IOException ioe)
                    {
                        JOptionPane.showMessageDialog(DVE.getInstance().getMainFrame(),
                                                      AppBusFactory.getStringEscenas("library.error2desc"),
                                                      AppBusFactory.getStringEscenas("library.error2titulo"),
                                                      JOptionPane.ERROR_MESSAGE);
                    }

                    // The reload comes before the presenter's fireContentsChanged, which also
                    // clears every list selection and re-checks which actions are enabled.
                    MediaManager.getInstance().reloadData();

                    libraryPresenter.fireContentsChanged();

                    addMediaDialog.setVisible(false);
                    addMediaDialog.dispose();
                }
            }
        });

    }

    private void initComponents() {
        // The dialog is owned by the main frame and modal. DISPOSE_ON_CLOSE makes the title-bar
        // close button dispose it, as Cancel does.
        addMediaDialog = new JDialog(DVE.getInstance().getMainFrame(), true);
        addMediaDialog.setTitle(AppBusFactory.getStringEscenas("library.addmedia"));
        addMediaDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        fileNameTextField = new JTextField();
        // The field is disabled, so the path can only come from the file chooser and cannot be
        // typed.
        fileNameTextField.setEnabled(false);
        selectFileButton = new JButton("...");
        selectFileButton.setFocusable(false);
        // Zero margins keep the "..." button narrow beside the path field.
        selectFileButton.setMargin(new Insets(0, 0, 0, 0));

        // The leading null is the "no type chosen" entry that OK rejects. The other items are also
        // folder names, so their spelling matters.
        mediaType = new JComboBox(new Object[] { null, "audio", "video", "text", "image" });
        mediaType.setRenderer(new MediaTypeComboBoxRenderer());

        okButton = new JButton(AppBusFactory.getStringEscenas("common.ok"));
        cancelButton = new JButton(AppBusFactory.getStringEscenas("common.cancel"));
    }

    private void buildContent() {
        initComponents();

        // Build the form.
        FormLayout layout = new FormLayout("right:max(40dlu;pref), 3dlu, 120dlu, 3dlu, pref", "p, 3dlu, p");
        PanelBuilder panelBuilder = new PanelBuilder(layout);
        panelBuilder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        panelBuilder.addLabel(AppBusFactory.getStringEscenas("common.fichero"), cc.xy(1, 1));
        panelBuilder.add(fileNameTextField, cc.xy(3, 1));
        panelBuilder.add(selectFileButton, cc.xy(5, 1));

        panelBuilder.addLabel(AppBusFactory.getStringEscenas("common.tipofichero"), cc.xy(1, 3));
        panelBuilder.add(mediaType, cc.xy(3, 3));

        // Glue on both sides centres OK and Cancel, which are added as equal-width gridded
        // buttons.
        ButtonBarBuilder buttonBuilder = new ButtonBarBuilder();
        buttonBuilder.addGlue();
        buttonBuilder.addGriddedButtons(new JButton[] { okButton, cancelButton });
        buttonBuilder.addGlue();

        // The form fills the centre and the button bar sits along the bottom.
        addMediaDialog.getContentPane().setLayout(new BorderLayout());
        addMediaDialog.getContentPane().add(panelBuilder.getPanel());
        addMediaDialog.getContentPane().add(buttonBuilder.getPanel(), BorderLayout.SOUTH);
    }
}
