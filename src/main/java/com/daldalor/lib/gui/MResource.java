package com.daldalor.lib.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.MediaTracker;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Resource context of a scene: where the system home and the project (asset base) are, the project
 * configuration read from project.cfg, and the images loaded for the scene.
 */
public class MResource {

	/** Configuración de proyecto leida de project.cfg */
	public static class ProjectConfig {
		public int resizable = 1;
		public int menu = 0;
		public Dimension pSz = new Dimension(800, 600);
		public boolean fullscreen = false;
		public String start_course, feedback_image, popout_image, popout_oktext, recorder;
		public String target = "_self";
		public Color popout_fgcolor = Color.black;
		public Color popout_bgcolor = Color.white;
		public int RTF_leftMargin = 5;
		public int RTF_topMargin = 5;
		public boolean wrapOn = true;
		public double popout_frame_size = 0.75;
		public boolean checkBoxEast = false;
		public boolean[] ba = new boolean[16];
		public String[] LangsCfg = new String[0];
	}

	public boolean inDVE;
	public boolean inDVE2;
	public String DVEActiveLang;
	public ProjectConfig pc = new ProjectConfig();

	protected String systemHome;
	protected URL assetBase;
	protected Map images = new HashMap();

	public MResource() {
	}

	/**
	 * Loads the engine's own messages: this engine shows no text of its own, so there are none
	 */
	public void setMessages() {
	}

	/**
	 * false: back to the default configuration; true: reads project.cfg of the asset base project
	 */
	public void readProjectsCfg(boolean project) {
		pc = new ProjectConfig();
		File file = getProjectDir() == null ? null : new File(getProjectDir(), "project.cfg");
		if (!project || file == null || !file.exists()) return;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			try {
				for (String line; (line = in.readLine()) != null;) {
					int p = line.indexOf('=');
					if (line.startsWith("#") || p < 0) continue;
					setConfig(line.substring(0, p).trim(), line.substring(p + 1).trim());
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			System.err.println("project.cfg: " + e);
		}
	}

	public void refreshProjectsCfg(boolean project) {
		readProjectsCfg(project);
	}

	private static final String[] BUTTONS = {null, "open_course", "edit_course", "open_frame", "edit_frame",
			"home_home", "prev", "home", "next", "reload", null, "print", "help", "about", "minimize", "exit"};

	private void setConfig(String key, String v) {
		String s = v.equals("null") ? null : v;
		for (int i = 0; i < BUTTONS.length; i++) {
			if (key.equals(BUTTONS[i])) {
				pc.ba[i] = v.equals("true");
				return;
			}
		}
		if (key.equals("resizable")) pc.resizable = v.equals("true") ? 1 : 0;
		else if (key.equals("menu")) pc.menu = v.equals("hidden") ? 1 : v.equals("fixed") ? 2 : 0;
		else if (key.equals("frame_size")) {
			pc.fullscreen = v.equals("fullscreen");
			if (!pc.fullscreen) pc.pSz = MParser.parseDimension(v, pc.pSz);
		}
		else if (key.equals("start_course")) pc.start_course = s;
		else if (key.equals("feedback_image")) pc.feedback_image = s;
		else if (key.equals("popout_image")) pc.popout_image = s;
		else if (key.equals("popout_oktext")) pc.popout_oktext = s;
		else if (key.equals("recorder")) pc.recorder = s;
		else if (key.equals("target")) pc.target = s;
		else if (key.equals("popout_fgcolor")) pc.popout_fgcolor = MParser.parseColor(v, pc.popout_fgcolor);
		else if (key.equals("popout_bgcolor")) pc.popout_bgcolor = MParser.parseColor(v, pc.popout_bgcolor);
		else if (key.equals("RTF_leftMargin")) pc.RTF_leftMargin = MParser.parseInt(v, pc.RTF_leftMargin);
		else if (key.equals("RTF_topMargin")) pc.RTF_topMargin = MParser.parseInt(v, pc.RTF_topMargin);
		else if (key.equals("wrapon")) pc.wrapOn = v.equals("true");
		else if (key.equals("popout_frame_size")) pc.popout_frame_size = MParser.parseInt(v.replace("%", ""), 75) / 100.0;
		else if (key.equals("check_box_right")) pc.checkBoxEast = v.equals("true");
		else if (key.equals("languages")) pc.LangsCfg = v.length() == 0 ? new String[0] : v.split(",");
	}

	public void setSystemHome(String systemHome) {
		this.systemHome = systemHome;
	}

	/**
	 * The project directory as a URL string, or only the project folder name, which is then looked for
	 * in the folders of the system home (the projects homes)
	 */
	public void setAssetBase(String base) {
		try {
			if (base.indexOf(':') > 1) {
				assetBase = new URL(base.endsWith("/") ? base : base + "/");
				return;
			}
			File[] homes = systemHome == null ? null : new File(systemHome).listFiles();
			for (int i = 0; homes != null && i < homes.length; i++) {
				if (new File(homes[i], base).isDirectory()) {
					assetBase = new File(homes[i], base).toURI().toURL();
					return;
				}
			}
		} catch (MalformedURLException e) {
			System.err.println("asset base: " + e);
		}
		assetBase = null;
	}

	/**
	 * The project directory, or null when the asset base is not a local folder
	 */
	public File getProjectDir() {
		try {
			return assetBase == null ? null : new File(assetBase.toURI());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A path below the system home ("/ws/P/xml/f.xml", with '/' or the platform separator)
	 */
	public URL getURL(String path) throws MalformedURLException {
		String p = path.replace('\\', '/');
		return new File(systemHome, p.startsWith("/") ? p.substring(1) : p).toURI().toURL();
	}

	/**
	 * A project file ("image/a.png") against the asset base; null for no file
	 */
	public URL getAssetURL(String file) {
		if (file == null || file.trim().length() == 0 || file.equals("null") || assetBase == null) return null;
		try {
			return new URL(assetBase, file.replace('\\', '/'));
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * A project image, loaded completely and kept until flush(); null when there is none
	 */
	public Image getImage(String file) {
		URL url = getAssetURL(file);
		if (url == null) return null;
		Image im = (Image) images.get(url.toString());
		if (im == null) {
			im = Toolkit.getDefaultToolkit().createImage(url);
			MediaTracker mt = new MediaTracker(new JLabel());
			mt.addImage(im, 0);
			try {
				mt.waitForAll();
			} catch (InterruptedException e) {
			}
			if (mt.isErrorAny()) return null;
			images.put(url.toString(), im);
		}
		return im;
	}

	/**
	 * Releases the cached images; the resource stays usable
	 */
	public void flush() {
		images.clear();
	}

	/**
	 * Parses a scene file; null (and a message) when it cannot be read
	 */
	public Document getScriptDocument(URL url) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.toString());
		} catch (Exception e) {
			System.err.println("Cannot read " + url + ": " + e);
			return null;
		}
	}

	public static boolean osIsLinux() {
		return System.getProperty("os.name").toLowerCase().startsWith("linux");
	}
}
