// Stand-in for the media player (audio and video playback is a device's job, not rebuilt here).
package com.daldalor.lib.gui;

import java.awt.Frame;
import java.awt.Point;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Opens a small window at the given point showing the name of the media file.
 */
public class MPlayer {

	public MPlayer(MResource MR, Frame owner, URL media, Point location) {
		JDialog window = new JDialog(owner, "MPlayer");
		String path = media.getPath();
		window.add(new JLabel(path.substring(path.lastIndexOf('/') + 1), SwingConstants.CENTER));
		window.setSize(240, 80);
		window.setLocation(location);
		window.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		window.setVisible(true);
	}
}
