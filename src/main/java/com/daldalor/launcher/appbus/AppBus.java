/*
 * Interface for launcher components to report editor closing, project and frame changes and frame
 * opening, and to obtain the locale and string resources.
 */
package com.daldalor.launcher.appbus;

import java.io.File;
import java.util.Locale;

public interface AppBus {

	public void notifyCloseEditor();

	public void notifyModifyProyect(final String proyectDir);

	public void notifyModifyFrame(final String frameDir);

	public void notifyOpenFrame(File frame);

	public Locale getLocale();

	public Resources getResources();

}
