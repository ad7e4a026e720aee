package com.daldalor.dve2;

import com.l2fprod.common.swing.JDirectoryChooser;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

/**
 * Asks the user for a projects home directory and validates it; the result is read through
 * getReturnCode and getProyectsHome.
 */
public class ProyectsHomeDialog {

	private JDialog jDialog;

	private String proyectsHome = null;

	private int returnCode = 0;

	// Dialog return codes
	static final int OK_OPTION = 1;

	static final int CANCEL_OPTION = 0;

	static final int ERROR_OPTION = 2;

	/**
	 * Return the dialog return code
	 * 
	 * @return OK_OPTION, CANCEL_OPTION or ERROR_OPTION
	 */
	public int getReturnCode() {
		return returnCode;
	}

	/**
	 * Return the user choosen proyects home
	 * 
	 * @return the chosen proyects home path, or null if none was accepted
	 */
	public String getProyectsHome() {
		return proyectsHome;
	}

	/**
	 * Show the proyects home dialog and waits for return code
	 * 
	 */
	public void showDialog() {

		JDirectoryChooser chooser = new JDirectoryChooser(
				System.getProperty("user.dir") + File.separator + "projects");
		chooser.setAccessory(new JLabel(AppBusFactory.getStringEscenas("frame.msg7"))); 
		// jDialog is never assigned, so the chooser opens with a null parent.
		int returnVal = chooser.showOpenDialog(jDialog);
		// Closing the chooser without approval leaves returnCode as CANCEL_OPTION.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			if (checkProyectsHome(f.getAbsolutePath())) {
				proyectsHome = f.getAbsolutePath();
				returnCode = ProyectsHomeDialog.OK_OPTION;
			} else
				returnCode = ProyectsHomeDialog.ERROR_OPTION;
		}
	}

	/**
	 * A valid projects home is an existing directory that holds both a "templates" subdirectory
	 * and a "projects.cfg" file; the name matches are case-sensitive.
	 */
	public static boolean checkProyectsHome(String path) {
		File f = new File(path);
		// Comprueba si la ruta de trabajo configurada es correcta
		// Hay un subdirectorio llamado "templates" ?
		// Un fichero llamado projects.cfg ?
		if (!f.exists() || !f.isDirectory())
			return false;
		// Null when the directory cannot be read, and then it is no projects home.
		File[] listFiles = f.listFiles();
		if (listFiles == null)
			return false;
		boolean projectsExists = false;
		boolean templatesExists = false;
		for (int icont = 0; icont < listFiles.length; icont++) {
			if (listFiles[icont].getName().equals("templates")
					&& listFiles[icont].isDirectory())
				templatesExists = true;
			if (listFiles[icont].getName().equals("projects.cfg")
					&& listFiles[icont].isFile())
				projectsExists = true;
		}
		if (templatesExists && projectsExists)
			return true;
		return false;
	}

}
