package com.daldalor.dve2.gui.propertypanel;

import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor;
import com.daldalor.dve2.DVE;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Un editor que carga las interacciones definidas en un fichero
 */
public class InteractionEditor extends ComboBoxPropertyEditor
{
    /**
     * Crea un editor con las interacciones que se definen en un fichero
     * Interactions.list situado en la ruta de las plantillas.
     * Si no se define dicho fichero, no se mostrara nada.
     */
    public InteractionEditor()
    {
        // Read once per editor instance; a missing or unreadable file gives an empty combo box and
        // no error.
        Vector<String> listInteractions = getInteractionList();
        setAvailableValues(listInteractions.toArray());
    }

    /**
     * Obtiene una lista con las interacciones definidas en las plantillas
     * @return Vector con las interacciones definidas en las plantillas
     */
    private static Vector<String> getInteractionList()
    {
        Vector<String> list = new Vector<String>();
        try
        {
            String line = null;
            BufferedReader inData = null;
            //Obtenemos el fichero .list con las interacciones
            File file = new File(new File(DVE.getInstance().getDaldalorData().getFrameDir()).getParentFile().getParentFile() +
                File.separator + "templates" + File.separator + "xml" + File.separator + "Interactions.list");
            if(file.exists())
            {
                // The default charset is used; each line, including blank ones, becomes one entry.
                inData = new BufferedReader( new InputStreamReader( new FileInputStream(file) ) );
                while((line = inData.readLine()) != null)
                {
                    list.addElement(line);
                }
                // Skipped if readLine throws, so on a read error the stream stays open and the
                // lines read so far are still returned.
                inData.close();
            }
        }
        catch(Exception ex){
            System.err.println("Exception '" + ex.getClass().getName() + "' in class: Language -> " + ex.getLocalizedMessage());
        }
        catch(Error err){
            System.err.println("Error of the System (" + err.getClass().getName() + ") in class: Language -> "+ err.getLocalizedMessage());
        }
        return list;
    }
}
