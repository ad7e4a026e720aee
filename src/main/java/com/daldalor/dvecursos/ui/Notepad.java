package com.daldalor.dvecursos.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import org.apache.log4j.Logger;

/**
 * Editor de texto sencillo para un fichero, con barra de herramientas (guardar, deshacer, rehacer,
 * cortar, copiar, pegar y salir). Las subclases dan los iconos y textos de la barra
 * (getToolbarIcon y getToolbarToolTip, con los recursos "save", "undo", "redo", "cut", "copy",
 * "paste" y "exit") y pueden cambiar lo que hacen guardar y salir.
 */
public class Notepad extends JPanel {
	private static final Logger logger = Logger.getLogger(Notepad.class);

	/** Ventana que contiene el notepad; cerrarla equivale a salir */
	protected Frame frame;

	/** Fichero que se está editando */
	protected File file;

	/** Ediciones que se pueden deshacer desde la última carga o el último guardado */
	protected UndoManager undo = new UndoManager();

	private JTextArea editor = new JTextArea();

	private Action undoAction = new NotepadAction("undo") {
		public void actionPerformed(ActionEvent e) {
			if (undo.canUndo())
				undo.undo();
			updateUndoActions();
		}
	};

	private Action redoAction = new NotepadAction("redo") {
		public void actionPerformed(ActionEvent e) {
			if (undo.canRedo())
				undo.redo();
			updateUndoActions();
		}
	};

	private UndoableEditListener undoListener = new UndoableEditListener() {
		public void undoableEditHappened(UndoableEditEvent e) {
			undo.addEdit(e.getEdit());
			updateUndoActions();
		}
	};

	public Notepad(Frame frame) {
		super(new BorderLayout());
		this.frame = frame;
		editor.setFont(new Font("Monospaced", Font.PLAIN, 12));
		editor.getDocument().addUndoableEditListener(undoListener);

		Action saveAction = new NotepadAction("save") {
			public void actionPerformed(ActionEvent e) {
				saveFile();
			}
		};
		Action exitAction = new NotepadAction("exit") {
			public void actionPerformed(ActionEvent e) {
				exit();
			}
		};
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.add(saveAction);
		toolbar.addSeparator();
		toolbar.add(undoAction);
		toolbar.add(redoAction);
		toolbar.addSeparator();
		toolbar.add(new NotepadAction("cut") {
			public void actionPerformed(ActionEvent e) {
				editor.cut();
			}
		});
		toolbar.add(new NotepadAction("copy") {
			public void actionPerformed(ActionEvent e) {
				editor.copy();
			}
		});
		toolbar.add(new NotepadAction("paste") {
			public void actionPerformed(ActionEvent e) {
				editor.paste();
			}
		});
		toolbar.addSeparator();
		toolbar.add(exitAction);

		// Cut, copy and paste keys come with the text area; save, undo and redo are added here.
		editor.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("control S"), "save");
		editor.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("control Z"), "undo");
		editor.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("control Y"), "redo");
		editor.getActionMap().put("save", saveAction);
		editor.getActionMap().put("undo", undoAction);
		editor.getActionMap().put("redo", redoAction);

		add(toolbar, BorderLayout.NORTH);
		add(new JScrollPane(editor), BorderLayout.CENTER);
		updateUndoActions();

		// Closing the window goes through exit(), which decides whether it really closes.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
	}

	/**
	 * Carga el fichero en el editor; lo que hubiera antes no se puede deshacer.
	 */
	public void loadFile(File file) {
		this.file = file;
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			StringBuffer text = new StringBuffer();
			String line;
			while ((line = in.readLine()) != null)
				text.append(line).append('\n');
			in.close();
			editor.getDocument().removeUndoableEditListener(undoListener);
			editor.setText(text.toString());
			editor.setCaretPosition(0);
			editor.getDocument().addUndoableEditListener(undoListener);
		} catch (IOException e) {
			logger.error("No se ha podido leer el fichero " + file, e);
		}
		resetUndoManager();
	}

	public JTextComponent getEditor() {
		return editor;
	}

	/**
	 * Olvida las ediciones hechas hasta ahora, que ya no se pueden deshacer ni rehacer.
	 */
	protected void resetUndoManager() {
		undo.discardAllEdits();
		updateUndoActions();
	}

	/**
	 * Icono del botón de la barra para el recurso dado; sin icono se muestra su texto.
	 */
	protected ImageIcon getToolbarIcon(String resource) {
		return null;
	}

	protected String getToolbarToolTip(String resource) {
		return resource;
	}

	/**
	 * Guarda el texto en el fichero cargado.
	 */
	protected void saveFile() {
		new FileSaver(file, editor.getDocument()).run();
		resetUndoManager();
	}

	/**
	 * Cierra la ventana del notepad.
	 */
	protected void exit() {
		frame.setVisible(false);
		frame.dispose();
	}

	private void updateUndoActions() {
		undoAction.setEnabled(undo.canUndo());
		redoAction.setEnabled(undo.canRedo());
	}

	/**
	 * Acción de la barra con el icono y el texto de ayuda de su recurso.
	 */
	private abstract class NotepadAction extends AbstractAction {
		NotepadAction(String resource) {
			ImageIcon icon = getToolbarIcon(resource);
			putValue(SHORT_DESCRIPTION, getToolbarToolTip(resource));
			if (icon != null)
				putValue(SMALL_ICON, icon);
			else
				putValue(NAME, getToolbarToolTip(resource));
		}
	}

	/**
	 * Escribe el contenido de un documento en un fichero.
	 */
	protected static class FileSaver implements Runnable {
		private File file;
		private Document doc;

		public FileSaver(File file, Document doc) {
			this.file = file;
			this.doc = doc;
		}

		public void run() {
			try {
				FileWriter out = new FileWriter(file);
				out.write(doc.getText(0, doc.getLength()));
				out.close();
			} catch (IOException e) {
				logger.error("No se ha podido escribir el fichero " + file, e);
			} catch (BadLocationException e) {
				logger.error("No se ha podido escribir el fichero " + file, e);
			}
		}
	}
}
