/*
 * Lets the user choose a projects-home directory with a chooser that starts in the working
 * directory's projects folder. It records the chosen path and one of three outcome codes, which
 * the caller reads after showDialog returns.
 */
package com.daldalor.dvecursos.view;

import com.l2fprod.common.swing.JDirectoryChooser;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class ProyectsHomeDialog {

	private JDialog jDialog;
	private String proyectsHome = null;
	/**
	 * Stays CANCEL_OPTION when the chooser is closed without approval.
	 */
	private int returnCode = CANCEL_OPTION;
	static final int OK_OPTION = 1;
	static final int CANCEL_OPTION = 0;
	static final int ERROR_OPTION = 2;

	public int getReturnCode() {
		return returnCode;
	}

	public String getProyectsHome() {
		return proyectsHome;
	}

	public void showDialog() {
		JDirectoryChooser chooser = new JDirectoryChooser(System.getProperty("user.dir") + File.separator
		    + "projects");
		chooser.setAccessory(new JLabel(AppBusFactory.getStringCursos("frame.msg1")));
		int returnVal = chooser.showOpenDialog(jDialog);
		if (returnVal == JDirectoryChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			// An approved directory that fails checkProyectsHome yields ERROR_OPTION and leaves
			// proyectsHome unchanged.
			if (checkProyectsHome(f.getAbsolutePath())) {
				proyectsHome = f.getAbsolutePath();
				returnCode = OK_OPTION;
			} else {
				returnCode = ERROR_OPTION;
			}

		}
	}

	/**
	 * A valid projects home holds a "templates" directory and a "projects.cfg"
	 * file.
	 */
	public static boolean checkProyectsHome(String path) {
		File f = new File(path);
		if (f.exists() && f.isDirectory()) {
			File[] listFiles = f.listFiles();
			// listFiles returns null on an I/O error, and that counts as invalid.
			if (listFiles == null) {
				return false;
			}
			boolean projectsExists = false;
			boolean templatesExists = false;
			// Every entry is checked, so their order does not matter: a folder holding a templates
			// directory and a projects.cfg file passes, but one whose projects.cfg is a directory
			// fails.
			for (int icont = 0; icont < listFiles.length; icont++) {
				if (listFiles[icont].getName().equals("templates") && listFiles[icont].isDirectory()) {
					templatesExists = true;
				}
				if (listFiles[icont].getName().equals("projects.cfg") && listFiles[icont].isFile()) {
					projectsExists = true;
				}
			}
			if (templatesExists && projectsExists) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

}
