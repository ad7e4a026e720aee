package com.daldalor.dve2.gui.propertypanel;

/**
 * Editor que muestra los ficheros de imagen y que permite abrir el dialogo de seleccion
 * de fichero.
 */
public class ImageFileEditorWithBlank extends AbstractFileEditorWithBlank
{
    /**
     * @see AbstractFileEditorWithBlank#getMediaType()
     */
	protected String getMediaType()
    {
        // Same media key as ImageFileEditor; the blank-capable behaviour comes from the parent
        // class.
        return "image";
    }
}
