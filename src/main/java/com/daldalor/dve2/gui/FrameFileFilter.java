package com.daldalor.dve2.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and frame files (*.xml) in a file chooser.
 */
public class FrameFileFilter extends FileFilter {

	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".xml");
	}

	public String getDescription() {
		return "XML (*.xml)";
	}
}
