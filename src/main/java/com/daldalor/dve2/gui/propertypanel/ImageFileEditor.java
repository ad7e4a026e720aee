package com.daldalor.dve2.gui.propertypanel;

/**
 * Editor que muestra los ficheros de imagen y que permite abrir el dialogo de seleccion
 * de fichero.
 */
public class ImageFileEditor extends AbstractFileEditor
{
    /**
     * @see AbstractFileEditor#getMediaType()
     */
	protected String getMediaType()
    {
        // This key selects which kind of file the media dialog lists.
        return "image";
    }
}
