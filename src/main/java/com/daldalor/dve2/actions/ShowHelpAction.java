package com.daldalor.dve2.actions;

import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;

public class ShowHelpAction extends DVEAction {

	/** The action identifier */
	public static final String id = "showhelp";
	
	/**
	 * Default constructor
	 */
	public ShowHelpAction() {
		super(id, AppBusFactory.getStringEscenas("action.showhelp.name"),
            AppBusFactory.getStringEscenas("action.showhelp.tooltip"), null);
	}	
	
	public void actionPerformed( ActionEvent e ) {		
		try {
			
			// java.awt.Desktop is looked up by reflection so the class loads on older runtimes
			Class<?> c = Class.forName("java.awt.Desktop");
			Method m_desktopsupported = c.getMethod("isDesktopSupported", (Class[])null);
			Object ret_desktopsupported = m_desktopsupported.invoke(null, (Object[])null);
			// Without desktop support the help cannot be opened, so the action returns without any
			// message.
			if(!ret_desktopsupported.equals(Boolean.TRUE))
				return;
			
			// The help page is looked up per locale, for example paginas_es_ES, and falls back to
			// the Spanish pages when the localized page is missing.
			File f = new File( getPathFromJar()+"/dve2_help/paginas_"+AppBusFactory.getAppBus().getLocale().toString()+"/index2.htm");
			if(!f.exists())
				f = new File( getPathFromJar()+"/dve2_help/paginas_es/index2.htm");
			// When neither page exists nothing is shown; a missing Desktop class shows an error
			// dialog, and all other failures are ignored.
			if(f.exists()) {
				Method m_getdesktop = c.getMethod("getDesktop", (Class[])null);
				Object ret_getdesktop = m_getdesktop.invoke(null, (Object[])null);
				Method m_open = c.getMethod("open", File.class);
				m_open.invoke(ret_getdesktop, f);
			}
		} catch( ClassNotFoundException cl ) {
        	SwingUtilities.showErrorDialog(AppBusFactory.getStringEscenas("common.err1.title"), AppBusFactory.getStringEscenas("common.err1.desc"));
		} catch( Exception ex ) {			
        	// Nothing to do
		}
		
	}
	
	/**
	 * Derives the install directory from the URL of a bundled resource; returns null when the
	 * layout is not recognized or decoding fails.
	 */
	private String getPathFromJar() {
        try {
            // Número que nos indica donde empieza el directorio.
            int pathStart = 0;
            // Cargamos el nombre del ARchivo contenido en el mismo paquete.
            String s = getClass().getResource("/com/daldalor/dve2/resources/strings.properties").toString();
            // Recogemos la posición donde empieza el nombre.
            String fileStartBy = "";

            // On Windows the "file:/" prefix is skipped whole so the drive letter begins the path;
            // elsewhere only "file:" is skipped so the leading slash stays.
            if (System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") != -1) {
                fileStartBy = "file:/";
            } else {
                fileStartBy = "file:";
            }

            // For a jar URL such as jar:file:/x/y.jar!/..., indexOf finds the nested "file:"
            // prefix, so the path starts after it.
            pathStart = s.indexOf(fileStartBy) + fileStartBy.length();

            if (s.startsWith("file:/")) {
                // Recogemos el último '/' que es el que encierra el directorio.
                int pathEnd = s.lastIndexOf("/com/daldalor/dve2/resources");
                // Cargamos solamente la parte inicial de la linea.
                s = s.substring(pathStart, pathEnd);
                // Eliminamos el resto a partir de la última '/'
                pathEnd = s.lastIndexOf("/");

                // Decodificamos la string por si hay algún caracter especial.
                try {
                    // Drops the last path segment above the resources package, so
                    // .../dir/classes/com/daldalor/... yields .../dir.
                    return URLDecoder.decode(s.substring(0, pathEnd), "UTF-8");
                } catch (UnsupportedEncodingException ex) {
					return null;
                }

            } else if (s.startsWith("jar:")) {
                // From a jar, the path is cut at the last "/classes_dve", so that directory's
                // parent is returned; an absent marker gives -1 and an index exception.
                int pathEnd = s.lastIndexOf("/classes_dve");

                // Decodificamos la string por si hay algún caracter especial.
                try {
                    return URLDecoder.decode(s.substring(pathStart, pathEnd), "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                }
            }
        } catch (StringIndexOutOfBoundsException n) {
            // El fichero se ejecuta desde aplicación.
        }

        return null;
    }
	
}
