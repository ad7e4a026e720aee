/*
 * Helpers that wizard models use to read and change the media and containers of a DaldalorData
 * document. Media and containers are found by name through getDVEDaldalor(). Text and labels are
 * written through the graphic element that draws the media, which is cast to MMediaElement. The
 * init methods link a Swing component to a media: the component is disabled when the media is
 * missing, otherwise filled from it. Removal builds a delete command from the item and the
 * daldalor element of its graphic parent, runs it, then refreshes the UI.
 */
package com.daldalor.dve2.wizards;

import com.daldalor.dve2.data.DVEMContainer;
import com.daldalor.dve2.data.DVEMMedia;
import com.daldalor.dve2.data.DaldalorData;
import com.daldalor.dve2.gui.commands.DeleteContainerElement;
import com.daldalor.dve2.gui.commands.DeleteMediaElement;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.dve2.gui.widgets.MContainerElement;
import com.daldalor.dve2.gui.widgets.MMediaElement;
import com.daldalor.lib.gui.MContainer;
import com.daldalor.lib.gui.MMedia;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.text.JTextComponent;

import org.netbeans.modules.wizard.MergeMap;

/**
 * WizardModelBase (almacen)
 *
 */
public class WizardModelBase {

    //-----------
    //ACTUACIONES
    //-----------
    protected void changeMMediaLabel(DaldalorData daldalorData, String newText, MMedia mediaAux)
    {
        // A null media, which the init methods return when the lookup fails, is ignored, so their
        // result can be passed here without a check.
        if (mediaAux==null)
        {
            return;
        }
        // The label is set on the drawing element, not on the MMedia; the cast throws
        // ClassCastException if the element registered for this media is not an MMediaElement.
        MMediaElement gElementAux=(MMediaElement)daldalorData.getGraphicElement(mediaAux);
        gElementAux.setLabel(newText);
    }

    protected void changeMMediaText(DaldalorData daldalorData, String newText, MMedia mediaAux)
    {
        if (mediaAux==null)
        {
            return;
        }
        MMediaElement gElementAux=(MMediaElement)daldalorData.getGraphicElement(mediaAux);
        gElementAux.setText(newText);
    }


    protected MMedia getMMedia(DaldalorData daldalorData, String mediaName) {
        return daldalorData.getDVEDaldalor().getMMedia(mediaName);
    }


    /**
     * A missing media reads as an empty string, so a caller can always use the result as text.
     */
    protected String getMMediaText(DaldalorData daldalorData, MMedia mediaAux) {
        if (mediaAux==null)
        {
            return "";
        }
        MMediaElement gElementAux=(MMediaElement)daldalorData.getGraphicElement(mediaAux);
        return gElementAux.getText();
    }

  
    /**
     * The media is null both when no name is given and when the name finds nothing; in either case
     * the checkbox is cleared and disabled.
     */
    protected MMedia initAsocMediaExist(DaldalorData daldalorData, String mediaName,JCheckBox wizardComponent)
    {
        MMedia media=null;
        if (mediaName!=null)
        {
            media=getMMedia(daldalorData, mediaName);
        }
        if (media==null)
        {
            wizardComponent.setSelected(false);
            wizardComponent.setEnabled(false);
        }
    
        return media;
    }


    /**
     * Unlike initAsocMediaExist, the name is looked up without a null check; the starting text is
     * read from the MMedia itself, while changeMMediaText writes it through the graphic element.
     */
    protected MMedia initAsocMediaText(DaldalorData daldalorData, String mediaName,JTextComponent wizardComponent)
    {
        MMedia media=getMMedia(daldalorData, mediaName);
        
        if (media==null)
        {//no tiene mi funcionalidad
            wizardComponent.setEnabled(false);
        }else
        {//le asigno a mi componente de wizard su valor
            wizardComponent.setText(media.getText());
        }
        
        return media;
    }
    
    /**
     * Same as initAsocMediaText, but the field is filled from the media's label.
     */
    protected MMedia initAsocMediaLabel(DaldalorData daldalorData, String mediaName,JTextComponent wizardComponent)
    {
        MMedia media=getMMedia(daldalorData, mediaName);
        if (media==null)
        {//no tiene mi funcionalidad
            wizardComponent.setEnabled(false);
        }else
        {//le asigno a mi componente de wizard su valor
            wizardComponent.setText(media.getLabel());
        }
        return media;
    }
    
    

    /**
     * The name is looked up as a container, not a media; an unknown name does nothing.
     */
    protected void quitarContainer(DaldalorData daldalorData, String mediaName)
    {
        MContainer containerAux=daldalorData.getDVEDaldalor().getMContainer(mediaName);
        if (containerAux==null)
        {
            return;
        }
        MContainerElement gElementAux=(MContainerElement)daldalorData.getGraphicElement(containerAux);
        new DeleteContainerElement((DVEMContainer)containerAux, daldalorData.getDaldalorElement((GraphicElement)daldalorData.getGraphicElement(containerAux).getParent())).execute();
        containerAux.updateUI();
    }


    /**
     * The graphic element is fetched before the delete command runs, and that same element is
     * refreshed afterwards.
     */
    protected void quitarMedia(DaldalorData daldalorData, MMedia mediaAux)
    {
        if (mediaAux==null)
        {
            return;
        }
        MMediaElement gElementAux=(MMediaElement)daldalorData.getGraphicElement(mediaAux);
        new DeleteMediaElement((DVEMMedia)mediaAux, daldalorData.getDaldalorElement((GraphicElement)daldalorData.getGraphicElement(mediaAux).getParent())).execute();
        gElementAux.updateUI();
        
        
    }


    protected void quitarMediasDe(DaldalorData daldalorData, String mediaNamePadre)
    {
        MContainer containerAux=daldalorData.getDVEDaldalor().getMContainer(mediaNamePadre);
        if (containerAux==null)
        {
            return;
        }
        quitarMediasDe(daldalorData, containerAux);
    }

    
    /**
     * The enumeration is copied into a list before anything is deleted, so no removal happens
     * while the container is still being enumerated. Only direct MMedia children are removed;
     * nested containers and their contents stay.
     */
    protected void quitarMediasDe(DaldalorData daldalorData, MContainer containerAux)
    {
        Enumeration en=containerAux.getMComponents();
        ArrayList lista=new ArrayList();
            
        while (en.hasMoreElements())
        {
            lista.add(en.nextElement());
        }

        for (int i=0;i<lista.size();i++)
        {
            Object component=lista.get(i);
            if (component instanceof MMedia)
            {
                MMedia mediaAux=(MMedia)component;
                quitarMedia(daldalorData, mediaAux);
            }
        }
    
    }
    
    
    /**
     * Debug dump to stderr of every key and value the wizard collected.
     */
    protected void pintaWizardResults(MergeMap result)
    {
        System.err.println("INIT pintaWizardResults--------------->");
        Iterator iter=result.keySet().iterator();

        while (iter.hasNext())
        {
            String key=iter.next().toString();
            String value=result.get(key).toString();
            System.err.println("2---->"+key+":::"+value);
        }    
        System.err.println("FIN pintaWizardResults--------------->");
    
    }
}
