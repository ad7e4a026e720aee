package com.daldalor.dve2.gui.propertypanel;

/**
 * Editor que muestra los ficheros de audio y que permite abrir el dialogo de seleccion
 * de fichero.
 */
public class AudioFileEditor extends AbstractFileEditor
{
    /**
     * @see AbstractFileEditor#getMediaType()
     */
    protected String getMediaType()
    {
        // This key selects which kind of file the media dialog lists.
        return "audio";
    }
}
