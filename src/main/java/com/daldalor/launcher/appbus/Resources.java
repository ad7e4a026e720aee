/*
 * Loads localized and non-localized string bundles for two modules and reads typed values from
 * them, using the localized bundle first.
 */
package com.daldalor.launcher.appbus;

import java.awt.Dimension;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class Resources {

	private static final Logger logger = Logger.getLogger(Resources.class);

	public static final int DVEEscenas = 0;
	public static final int DVECursos = 1;

	/**
	 * Both arrays are indexed by the module constants DVEEscenas and DVECursos.
	 */
	private ResourceBundle[] localeResources = new ResourceBundle[2];
	private ResourceBundle[] resources = new ResourceBundle[2];

	/**
	 * The AppBus must already be registered, because its locale selects the localized bundles.
	 */
	public Resources() {
		localeResources[DVEEscenas] = ResourceBundle.getBundle("com.daldalor.dve2.resources.strings",
				AppBusFactory.getAppBus().getLocale());

		resources[DVEEscenas] = ResourceBundle.getBundle("com.daldalor.dve2.resources.nonlocalstrings");

		localeResources[DVECursos] = ResourceBundle.getBundle("com.daldalor.dvecursos.resources.strings",
				AppBusFactory.getAppBus().getLocale());
		resources[DVECursos] = ResourceBundle.getBundle("com.daldalor.dvecursos.resources.nonlocalstrings");
	}

	/**
	 * A missing or empty localized value falls back to the non-localized bundle; for example, if
	 * key "title" is in neither bundle, a warning is logged and "<<<title>>>" is returned.
	 */
	public String getString(int module, String key) {
		String value = null;
		try {
			value = localeResources[module].getString(key);
			if (value != null && !value.equals("")) {
				return value;
			}
		} catch (Exception e) {
		}
		try {
			value = resources[module].getString(key);
		} catch (Exception e) {
			logger.warn("No se ha encontrado la cadena: " + key);
			return "<<<" + key + ">>>";
		}
		return value;
	}

	/**
	 * The lookup order matches getString, but a key missing from both bundles returns false.
	 */
	public boolean isString(int module, String key) {
		try {
			if (localeResources[module].getString(key) != null
					&& !localeResources[module].getString(key).equals(""))
				return true;
		} catch (Exception e) {
		}
		try {
			if (resources[module].getString(key) == null)
				return false;
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public int getInt(int module, String key) {
		// A missing key comes back as "<<<key>>>", which makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(getString(module, key));
	}

	public Dimension getDimension(int module, String key) {
		// For key "panel", the values come from "panel.width" and "panel.height".
		String width = getString(module, key + ".width");
		String height = getString(module, key + ".height");
		return new Dimension(Integer.parseInt(width), Integer.parseInt(height));
	}

	public ImageIcon getImageIcon(int module, String key) {
		String fileName = getString(module, key);
		// Icons are always loaded from the courses images folder, whatever the module, and null is
		// returned when the file is not found.
		URL urlIcon = getClass().getResource("/com/daldalor/dvecursos/images/" + fileName);
		if (urlIcon == null)
			return null;
		return new ImageIcon(urlIcon);
	}
}
