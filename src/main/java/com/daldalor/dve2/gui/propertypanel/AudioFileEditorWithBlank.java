package com.daldalor.dve2.gui.propertypanel;

/**
 * Editor que muestra los ficheros de audio y que permite abrir el dialogo de seleccion
 * de fichero.
 */
public class AudioFileEditorWithBlank extends AbstractFileEditorWithBlank
{
    /**
     * @see AbstractFileEditorWithBlank#getMediaType()
     */
    protected String getMediaType()
    {
        // Same media key as AudioFileEditor; the blank-capable behaviour comes from the parent
        // class.
        return "audio";
    }
}
