/*
 * Holds one shared AppBus in a static field and reads strings for both resource modules through
 * its Resources, so setAppBus must run before any getter is used.
 */
package com.daldalor.launcher.appbus;

public class AppBusFactory {

	private static AppBus appBus;

	public static AppBus getAppBus() {
		return appBus;
	}

	public static void setAppBus(AppBus notifier) {
		appBus = notifier;
	}

	public static String getStringEscenas(String key) {
		return appBus.getResources().getString(Resources.DVEEscenas, key);
	}

	public static String getStringCursos(String key) {
		return appBus.getResources().getString(Resources.DVECursos, key);
	}

}
