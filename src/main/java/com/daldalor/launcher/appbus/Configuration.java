/*
 * Picks the configuration file path and holds the selected language, whose list of options comes
 * from the scenes resource strings.
 */
package com.daldalor.launcher.appbus;

import java.io.File;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class Configuration {

	private static String FILE_PATH = null;

	/**
	 * Languages
	 */
	public static final String PREFIX = "configuration.languages";
	public static final String DEFAULT_LANG = "es";
	/**
	 * This is evaluated when the class is loaded, so an AppBus with its Resources must already be
	 * registered.
	 */
	public static final String[] LANGUAGES = StringUtils.split(AppBusFactory.getStringEscenas("languages"), ",");

	/**
	 * The result is computed once and cached: dve2.conf in the working directory if it exists,
	 * otherwise the hidden .dve2.conf in the user's home directory.
	 */
	public static String getFilePath() {
		if (FILE_PATH == null) {
			File f = null;
			try { // Puede saltar una Exception de seguridad
				f = new File(System.getProperty("user.dir") + File.separator + "dve2.conf");
			} catch (Exception e) {
			}
			if (f != null && f.exists()) {
				FILE_PATH = f.getAbsolutePath();
			} else {
				// homePath ~/
				FILE_PATH = System.getProperty("user.home") + File.separator + ".dve2.conf";
			}
		}
		return FILE_PATH;
	}

	/**
	 * Configuration: Language
	 */
	public String language = DEFAULT_LANG;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Only the language code is used, so "es" gives a Locale with no country part.
	 */
	public Locale getLocale() {
		return new Locale(language);
	}
}
