package com.daldalor.dvecursos.ui;

import com.daldalor.dve2.util.SwingUtilities;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Clase para introducir un handler de excepciones no recogidas durante la ejecución del API gráfico
 */
public class AWTExceptionHandler {
	private static final Logger log = Logger.getLogger(AWTExceptionHandler.class);
	private static String message;
	private static String title;

	/**
	 * The handler is installed as the default uncaught exception handler, which the event thread
	 * also calls, so the message and title must be stored statically before the first uncaught
	 * exception reaches it.
	 */
	public static void register (String message, String title) {
		AWTExceptionHandler.message = message;
		AWTExceptionHandler.title = title;
		Thread.setDefaultUncaughtExceptionHandler ((t, ex) -> new AWTExceptionHandler ().handle (ex));
	}

	/**
	 * Logs the exception, then shows a modal error dialog with the registered message and title;
	 * the dialog is disposed only after it is closed.
	 */
	public void handle (Throwable ex) {
		log.error("Excepci\u00f3n no recogida en la aplicaci\u00f3n", ex);
		JDialog dialog = (new JOptionPane(message, JOptionPane.ERROR_MESSAGE)).createDialog(title);
		SwingUtilities.centerOnParentAndShow(dialog);
		dialog.dispose();
	}
}
