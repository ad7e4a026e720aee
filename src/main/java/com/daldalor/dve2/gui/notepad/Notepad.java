package com.daldalor.dve2.gui.notepad;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DaldalorData;
import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * Editor de texto del XML de un frame, tal como esta guardado en disco. Al guardar se escribe el
 * fichero y, si el frame esta abierto en el editor, se vuelve a cargar desde el.
 */
public class Notepad extends JPanel {

    private JFrame frame;

    private File file;

    private DaldalorData data;

    private JTextArea editor = new JTextArea();

    /**
     * Ediciones desde la ultima vez que se cargo o guardo el fichero.
     */
    private UndoManager undo = new UndoManager();

    /**
     * Abre en una ventana nueva el fichero XML del frame. Si no se puede leer, solo muestra el
     * error.
     */
    public static void openFrame(File frameXml, DaldalorData data) {
        JFrame frame = new JFrame(frameXml.getName());
        final Notepad notepad = new Notepad(frame, frameXml, data);
        try {
            notepad.loadFile();
        } catch (IOException e) {
            SwingUtilities.showErrorDialog(AppBusFactory.getStringEscenas("common.error"), e.getMessage());
            frame.dispose();
            return;
        }
        frame.getContentPane().add(notepad, BorderLayout.CENTER);
        frame.setSize(750, 600);
        frame.setLocationRelativeTo(DVE.getInstance().getMainFrame());
        // Closing goes through exit(), which asks about unsaved edits.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                notepad.exit();
            }
        });
        frame.setVisible(true);
    }

    private Notepad(JFrame frame, File file, DaldalorData data) {
        super(new BorderLayout());
        this.frame = frame;
        this.file = file;
        this.data = data;

        editor.setFont(new Font("Monospaced", Font.PLAIN, 12));

        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.add(createButton("action.saveframe.name", new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                saveFile();
            }
        }));
        toolbar.add(createButton("action.undo.name", new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (undo.canUndo())
                    undo.undo();
            }
        }));
        toolbar.add(createButton("action.redo.name", new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (undo.canRedo())
                    undo.redo();
            }
        }));
        toolbar.add(createButton("common.cerrar", new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                exit();
            }
        }));

        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(editor), BorderLayout.CENTER);
    }

    private JButton createButton(String key, ActionListener listener) {
        JButton button = new JButton(AppBusFactory.getStringEscenas(key));
        button.setFocusable(false);
        button.addActionListener(listener);
        return button;
    }

    /**
     * Reads the file in the platform charset, the one the editor writes frames with. Reading
     * replaces the document, so the undo listener goes on the new one.
     */
    private void loadFile() throws IOException {
        Reader reader = new FileReader(file);
        try {
            editor.read(reader, file);
        } finally {
            reader.close();
        }
        editor.getDocument().addUndoableEditListener(new UndoableEditListener() {

            public void undoableEditHappened(UndoableEditEvent e) {
                undo.addEdit(e.getEdit());
            }
        });
        editor.setCaretPosition(0);
        undo.discardAllEdits();
    }

    /**
     * Writes the text and reloads the frame if it is open. A reload would lose unsaved changes of
     * the frame, so those must be saved first, and it loses its undo history, which the user must
     * accept. Returns false when nothing was written.
     */
    private boolean saveFile() {
        boolean loaded = DVE.getInstance().isLoaded(data);
        if (loaded && data.getDirty()) {
            JOptionPane.showMessageDialog(frame,
                    AppBusFactory.getStringEscenas("frame.err2.desc") + " " + data.getFrameName(),
                    AppBusFactory.getStringEscenas("frame.err2.title"), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (loaded && data.getUndoManager().getSize() > 0) {
            int confirm = JOptionPane.showConfirmDialog(frame,
                    AppBusFactory.getStringEscenas("frame.warn3.desc"),
                    AppBusFactory.getStringEscenas("frame.warn3.title"), JOptionPane.YES_NO_OPTION);
            if (confirm != JOptionPane.YES_OPTION)
                return false;
        }
        try {
            Writer writer = new FileWriter(file);
            try {
                editor.write(writer);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            SwingUtilities.showErrorDialog(AppBusFactory.getStringEscenas("common.error"), e.getMessage());
            return false;
        }
        undo.discardAllEdits();
        if (loaded)
            DVE.getInstance().reloadFrame(data);
        return true;
    }

    /**
     * With unsaved edits, asks to save and close, close without saving, or cancel.
     */
    private void exit() {
        if (undo.canUndo()) {
            Object[] options = { AppBusFactory.getStringEscenas("frame.warn0.guardarcerrar"),
                    AppBusFactory.getStringEscenas("frame.warn0.singuardarcerrar"),
                    AppBusFactory.getStringEscenas("frame.warn0.cancelar") };
            int result = JOptionPane.showOptionDialog(frame, AppBusFactory.getStringEscenas("frame.warn0.desc"),
                    AppBusFactory.getStringEscenas("frame.warn0.title"), JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options, options[2]);
            if (result == 0 && !saveFile())
                return;
            if (result != 0 && result != 1)
                return;
        }
        frame.dispose();
    }
}
