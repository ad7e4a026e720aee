/*
 * Finds a project's frames by listing its directory for names ending in ".xml" and wrapping each
 * in a DVEFrame that gets this manager and the file name.
 */
package com.daldalor.dvecursos.domain;

import java.io.File;
import java.io.FilenameFilter;

public class ProyectManager {
    String dirProyecto;

    public ProyectManager(String dirProyecto) {
        this.dirProyecto = dirProyecto;        
    }

    /**
     * @return Returns the dirProyecto.
     */
    public String getDirProyecto() {
        return dirProyecto;
    }

    public DVEFrame[] getFrameNames() {
        File directorio = new File(dirProyecto);
        String[] frameName = directorio.list(new FilenameFilter() {            
            public boolean accept(File dir, String name) {
                // The match is case-sensitive, so ".XML" is skipped, and a subdirectory whose name
                // ends in ".xml" is accepted.
                if(name.endsWith(".xml"))
                    return true;
                else
                    return false;
            }
        }
        );
        // File.list returns null for a missing or unreadable directory, which yields an empty
        // array here.
        DVEFrame[] returnValue = new DVEFrame[frameName!=null?frameName.length:0];
        if(frameName!=null)
        {
            for(int icont=0;icont<frameName.length;icont++)
                returnValue[icont]=new DVEFrame(this,frameName[icont]);
        }
        return returnValue;
    }    
}
