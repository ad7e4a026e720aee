/*
 * File chooser that applies a FrameFileFilter when built with a start directory; the no-argument
 * form sets no filter.
 */
package com.daldalor.dve2.gui;

import javax.swing.JFileChooser;

@SuppressWarnings("serial")
public class FrameFileChooser extends JFileChooser {

	public FrameFileChooser(String dir) {
		super(dir);
		setFileFilter(new FrameFileFilter());
	}

	public FrameFileChooser() {
		super();
	}
}
