package com.daldalor.dvecursos.model.actions;

import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;

/**
 * Accion para mostrar las ayudas personalizadas, en caso que estén
 * disponibles
 *
 */
public class ShowHelp  extends DVECourseAction{

	public static final String id="showhelp";
	
    public void actionPerformed(ActionEvent e) {
    	try{      
    		//Desktop se obtiene por reflexion
    		Class c=Class.forName("java.awt.Desktop");
    		
    		// Desktop is reached by reflection, so this class still loads when java.awt.Desktop is
    		// missing; that case throws ClassNotFoundException and shows the error dialog.
    		Method m_desktopsupported=c.getMethod("isDesktopSupported",null);
    		Object ret_desktopsupported=m_desktopsupported.invoke(null, null);
    		
    		// Without a desktop nothing can open the help file, so the action quietly does
    		// nothing.
    		if (!ret_desktopsupported.equals(Boolean.TRUE))return;
    		
    		//comprobamos si existen las ayudas: en el directorio contenedor del jar existe una carpeta llamada dve2_help
    		//y en su interior segun idioma: paginas_es es la ayuda en castellano
    		//el punto de entrada a las ayudas es el archivo index3.htm
    		
    		//primero en el idioma actual
    		File f=new File(getPathFromJar()+"/dve2_help/paginas_"+AppBusFactory.getAppBus().getLocale().toString()+"/index3.htm");
    		//si no hay ayudas, buscamos en el castellano
    		if (!f.exists()) f=new File(getPathFromJar()+ "/dve2_help/paginas_es/index3.htm");
    		    		
    		// If neither the current locale's help nor the Spanish help exists, nothing opens and
    		// no message is shown. If getPathFromJar returned null, the path starts with "null"
    		// and normally does not exist.
    		if (f.exists()){
    			Method m_getdesktop= c.getMethod("getDesktop",null);
    			Object ret_getdesktop=m_getdesktop.invoke(null, null);
    			
    			Method m_open= c.getMethod("open",File.class);
    			m_open.invoke(ret_getdesktop, f);
    		}    		
    	}
    	catch (ClassNotFoundException cl)
    	{
    		// A missing Desktop class reaches the dialog; so does, through the next catch, a help
    		// file that the desktop cannot open.
    		SwingUtilities.showErrorDialog(AppBusFactory.getStringCursos("frame.err2.title"), AppBusFactory.getStringCursos("frame.err2.desc"));    		
    	}
    	catch (Exception ex){
    		SwingUtilities.showErrorDialog(AppBusFactory.getStringCursos("frame.err2.title"), AppBusFactory.getStringCursos("frame.err2.desc"));
    	}
    }

    public ActionStatusChecker getStatusChecker() {
        return CheckerAllwaysAllow.instance;
    }

    /**
     * Obtiene el path del elemento contenedor del jar.
     * Se obtiene a partir del recurso strings.properties de com.daldalor.dve2.resources
     * @return el path decodificado, o null si no se puede obtener
     */
    private String getPathFromJar(){
    	try{
        	String s=getClass().getResource("/com/daldalor/dve2/resources/strings.properties").toString();
        	String prefix;
        	// On Windows the slash after "file:" is skipped too, so the result starts at the drive
        	// letter rather than at "/".
        	if (System.getProperty("os.name").toUpperCase().indexOf("WINDOWS")!=-1) prefix="file:/";
        	else prefix="file:";

        	int pos1=s.indexOf(prefix)+prefix.length();
        	// Resource loaded from a class folder: the path up to the resources package is cut,
        	// and then the last folder is dropped to reach the containing directory.
        	if (s.startsWith("file:/")){            	
        		//la ruta es de tipo: file:/ruta/dentro/del/jar            	
        		int pos2=s.lastIndexOf("/com/daldalor/dve2/resources");                   
        		s=s.substring(pos1,pos2);                       
        		int pos3=s.lastIndexOf("/");
        		try{
        			// Percent escapes such as %20 are decoded back to their characters so that
        			// File can find the folder.
        			return URLDecoder.decode(s.substring(0,pos3),"UTF-8");
        		}
        		catch (UnsupportedEncodingException e){
        			return null;
        		}
        	}
        	else if (s.startsWith("jar:")){
        		//ruta tipo jar:file:/ruta/dentro/del/jar/dve2.jar!ruta/dentro del strings.properties
        		int pos2=s.lastIndexOf("/classes_dve");
        		try{
        			return URLDecoder.decode(s.substring(pos1, pos2),"UTF-8");
        		}
        		catch (UnsupportedEncodingException e){}
        	}
        	return null;        	
    	}
    	catch (StringIndexOutOfBoundsException e){
    		return null;
    	}
    }

}
