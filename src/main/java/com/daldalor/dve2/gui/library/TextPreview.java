/*
 * Builds a modal, non-resizable preview dialog for a text file. Files whose name ends in .rtf are
 * parsed through an RTF editor kit into a styled document, and every other file is read as plain
 * text into a text area. Each read runs inside a try/finally that closes the stream, and any
 * exception while reading returns an error dialog built from localized strings in place of the
 * preview. The resulting read-only component is wrapped in a fixed-size scroll pane and stacked
 * above a label that shows the file's formatted size.
 */
package com.daldalor.dve2.gui.library;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.ErrorDialog;
import com.daldalor.dve2.util.FileUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Clase para obtener un JDialog con una previsualizacion de un fichero de texto (RTF o TXT) dentro de una ventana
 */
public class TextPreview
{
    /**
     * Set once by the constructor and read on every getJDialog call, so each call reads the file
     * from disk again.
     */
    private File file;

    /**
     * Constructor utilizado para crear un visualizardor para un fichero de tipo texto (RTF o TXT)
     * @param file Fichero de texto a previsualizar
     */
    public TextPreview (File file)
    {
        this.file = file;
    }

    /**
     * Metodo para obtener un cuadro de dialogo con una previsualizacion de un fichero de texto
     * @return JDialog
     */
    public JDialog getJDialog()
    {
        // Owned by the main frame and modal; if reading fails, this dialog is dropped and the
        // error dialog is returned instead.
        JDialog jDialog = new JDialog(DVE.getInstance().getMainFrame(), true);
        jDialog.getContentPane().setLayout(new BorderLayout());
        jDialog.setTitle(AppBusFactory.getStringEscenas("library.textpreview"));

        JTextComponent textArea;

        // The extension is compared ignoring case, so ".RTF" is shown formatted too.
        if(file.getName().toLowerCase().endsWith(".rtf"))
        {
            RTFEditorKit editor = new RTFEditorKit();
            editor.createDefaultDocument();
            DefaultStyledDocument defaultStyledDocument = new DefaultStyledDocument();
            JEditorPane editorPane = new JEditorPane();
            editorPane.setEditorKit(editor);
            editorPane.setAutoscrolls(true);
            editorPane.setEditable(false);
            // This is the same document instance the kit reads into below, so the pane displays
            // exactly what was parsed.
            editorPane.setDocument(defaultStyledDocument);

            FileInputStream fileInputStream = null;
            try
            {
                fileInputStream = new FileInputStream(file);
                editor.read(fileInputStream, defaultStyledDocument, 1);
            }
            catch (Exception e)
            {
                // The caller receives a JDialog either way, so a read failure shows the localized
                // error in place of the preview.
                ErrorDialog dialog = new ErrorDialog(AppBusFactory.getStringEscenas("library.error4desc"), AppBusFactory.getStringEscenas("library.error3title"));
                return dialog.getJDialog();
            }
            finally
            {
                // Null when the FileInputStream constructor itself threw; an IOException on close
                // is ignored because the outcome (content or error dialog) is already decided.
                if (fileInputStream != null)
                {
                    try
                    {
                        fileInputStream.close();
                    }
                    catch (IOException e) {}
                }
            }

            textArea = editorPane;
        }
        else
        {
            JTextArea editor = new JTextArea();
            editor.setDocument(new PlainDocument());
            editor.setAutoscrolls(true);
            editor.setEditable(false);
            Reader fileReader = null;
            try
            {
                // FileReader decodes with the platform default charset, so a file saved in another
                // encoding may show wrong characters.
                fileReader = new BufferedReader(new FileReader(file));
                // The file name is passed as the stream description, which JTextComponent.read
                // stores as the document's stream description property.
                editor.read(fileReader, file.getName());
            }
            catch (Exception e)
            {
                ErrorDialog dialog = new ErrorDialog(AppBusFactory.getStringEscenas("library.error4desc"), AppBusFactory.getStringEscenas("library.error3title"));
                return dialog.getJDialog();
            }
            finally
            {
                if (fileReader != null)
                {
                    try
                    {
                        fileReader.close();
                    }
                    catch (IOException e) {}
                }
            }

            textArea = editor;

        }

        //Anadimos la barra de scroll para el panel
        JScrollPane jScrollPane = new JScrollPane(textArea);
        // The 500x400 preferred viewport, together with setResizable(false) and pack below, fixes
        // the dialog size whatever the length of the file.
        jScrollPane.setPreferredSize(new Dimension(500, 400));
        jScrollPane.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        //Creamos el trazador de texto y anadimos la informacion sobre del fichero al panel
        FormLayout layout = new FormLayout(
            "fill:max(100dlu;pref):grow",
            /*  1     2    3  */
            "fill:p:grow, 3dlu, p");
        // The single column grows; row 1 holds the scroll pane and takes the extra height, row 2
        // is a 3dlu gap and row 3 holds the size label.
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        //creamos un jLabel
        ImageIcon imageIcon = new ImageIcon(file.getPath());
        JLabel label = new JLabel(imageIcon);
        label.setPreferredSize(new Dimension(imageIcon.getIconWidth() + 50, imageIcon.getIconHeight() + 50));
        label.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        // The label text is the localized prefix, then ": ", then FileUtilities' formatting of the
        // byte count from file.length().
        String size = AppBusFactory.getStringEscenas("library.tamanhofichero") + ": " + FileUtilities.getFormattedSize(file.length());

        //preparamos el layout del panel
        builder.add(jScrollPane, cc.xy(1, 1));
        builder.addLabel(size,   cc.xy(1, 3));
        jDialog.getContentPane().add(builder.getPanel());
        jDialog.setResizable(false);
        // pack has to run after the panel is added, so the dialog takes its size from the scroll
        // pane, the label row and the dialog border.
        jDialog.pack();
        return jDialog;
    }
}
