package com.daldalor.lib.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JPanel;

import com.daldalor.lib.interaction.MInteraction;
import com.daldalor.lib.interaction.Null;

/**
 * Plays a scene file in a dialog. Media and card events are carried out by the scene's interaction;
 * following a link leaves the scene, which closes the dialog. A scene with fitScreen fills the screen.
 */
public class MDialog extends JDialog {

	protected Daldalor daldalor;

	/**
	 * Builds and shows the dialog; a modal one returns when it has been closed
	 * @param inDVE handed to the scene as read (MResource.inDVE)
	 * @param unused not used by this engine
	 */
	public MDialog(MResource MR, Frame owner, String title, boolean modal, URL url, boolean inDVE, boolean unused)
			throws IOException {
		super(owner, title, modal);
		boolean inDVE2 = MR.inDVE2;
		MR.inDVE2 = false;
		try {
			daldalor = new Daldalor(MR, this, url, inDVE);
		} finally {
			MR.inDVE2 = inDVE2;
		}
		daldalor.interaction = interaction(daldalor.Interaction);
		daldalor.interaction.setMResource(MR);
		daldalor.addPropertyChangeListener(MInteraction.LINK, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (e.getNewValue() != null) dispose();
			}
		});
		for (Enumeration e = daldalor.allMedia(); e.hasMoreElements();) listen((MMedia) e.nextElement());
		daldalor.resetBounds(true);
		JPanel content = new JPanel(null);
		content.setBackground(Color.black);
		Dimension size = daldalor.fitScreen ? Toolkit.getDefaultToolkit().getScreenSize() : daldalor.screenSize;
		content.setPreferredSize(size);
		daldalor.setLocation((size.width - daldalor.getWidth()) / 2, (size.height - daldalor.getHeight()) / 2);
		content.add(daldalor);
		setContentPane(content);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				daldalor.runEvent(daldalor.AA_value[MCard.ON_EXIT]);
			}
		});
		pack();
		setLocationRelativeTo(owner);
		daldalor.runEvent(daldalor.AA_value[MCard.ON_ENTER]);
		setVisible(true);
	}

	/**
	 * The interaction class of that name in com.daldalor.lib.interaction, or Null
	 */
	static MInteraction interaction(String name) {
		try {
			return (MInteraction) Class.forName("com.daldalor.lib.interaction." + name).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			return new Null();
		}
	}

	/**
	 * Click: the media's own action; entering and leaving it: its events
	 */
	void listen(final MMedia m) {
		m.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (!MMedia.isEmpty(m.action)) daldalor.interaction.doAction(m.action, m.value == null ? "" : m.value, daldalor);
			}

			public void mouseEntered(MouseEvent e) {
				daldalor.runEvent(m.OA[MMedia.ON_MOUSE_ENTER]);
			}

			public void mouseExited(MouseEvent e) {
				daldalor.runEvent(m.OA[MMedia.ON_MOUSE_EXIT]);
			}
		});
	}
}
