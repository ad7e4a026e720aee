package com.daldalor.dve2.gui.propertypanel;

import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor;
import com.daldalor.launcher.appbus.AppBusFactory;

/**
 * Un editor que permite cargar los posibles valores de repeticion de una imagen de fondo
 * y lo pasa a un JComboBox. Estos valores pueden ser:
 * <ul>
 *   <li>No
 *   <li>Centro
 *   <li>Patron
 *   <li>Estirar
 * </ul>
 */
public class MediaImageDisplayEditor extends ComboBoxPropertyEditor
{
	/**
	 * Valores por defecto con las configuraciones de repeticion de la imagen
	 * de fondo de un componente.
	 */
	public static ComboBoxPropertyEditor.Value[] mediaImageDisplayValues =
    {
        new ComboBoxPropertyEditor.Value(new Integer(0), AppBusFactory.getStringEscenas("properties.media.no")),
        new ComboBoxPropertyEditor.Value(new Integer(1), AppBusFactory.getStringEscenas("properties.media.center")),
        new ComboBoxPropertyEditor.Value(new Integer(2), AppBusFactory.getStringEscenas("properties.media.patch")),
        new ComboBoxPropertyEditor.Value(new Integer(3), AppBusFactory.getStringEscenas("properties.media.stretch"))
    };

	/**
	 * Inicializa el editor con los valores siguientes:
	 * <ul>
	 *   <li>No
	 *   <li>Centro
	 *   <li>Patron
	 *   <li>Estirar
	 * </ul>
	 */
    public MediaImageDisplayEditor()
    {
        // Codes 0 to 3 follow the same scheme as BackgroundDisplayEditor, but their labels come
        // from the properties.media keys.
        setAvailableValues(mediaImageDisplayValues);
    }
}
