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
public class BackgroundDisplayEditor extends ComboBoxPropertyEditor
{
	/**
	 * Valores por defecto con las configuraciones de repeticion de la imagen
	 * de fondo de un componente.
	 */
	public static ComboBoxPropertyEditor.Value[] backGroundDisplayValues =
    {
        new ComboBoxPropertyEditor.Value(new Integer(0), AppBusFactory.getStringEscenas("properties.background.no")),
        new ComboBoxPropertyEditor.Value(new Integer(1), AppBusFactory.getStringEscenas("properties.background.center")),
        new ComboBoxPropertyEditor.Value(new Integer(2), AppBusFactory.getStringEscenas("properties.background.patch")),
        new ComboBoxPropertyEditor.Value(new Integer(3), AppBusFactory.getStringEscenas("properties.background.stretch"))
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
    public BackgroundDisplayEditor()
    {
        // Codes 0 to 3 must match those in BackgroundDisplayRenderer, or a stored value will
        // render with no label.
        setAvailableValues(backGroundDisplayValues);
    }
}
