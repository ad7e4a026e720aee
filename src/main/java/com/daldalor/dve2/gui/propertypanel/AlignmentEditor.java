package com.daldalor.dve2.gui.propertypanel;

import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Un editor que permite cargar los posibles valores de alineacion de un componente y
 * lo pasa a un JComboBox.
 * 
 * @see AlignmentRenderer
 */
public class AlignmentEditor extends ComboBoxPropertyEditor
{
    /**
     * Valores por defecto con las configuraciones de alineacion disponibles para
     * un componente.
     */
    public static ComboBoxPropertyEditor.Value[] alignmentValues =
    {
        new ComboBoxPropertyEditor.Value(new Integer(SwingConstants.LEFT), "left"),
        new ComboBoxPropertyEditor.Value(new Integer(SwingConstants.CENTER), "center"),
        new ComboBoxPropertyEditor.Value(new Integer(SwingConstants.RIGHT), "right")
    };

    /**
     * Inicializa el editor con los valores siguientes:
     * <ul>
     *   <li>Izquierda
     *   <li>Centro
     *   <li>Derecha
     * </ul>
     */
    public AlignmentEditor()
    {
        // Values and icons are matched by position, so these arrays must stay in the same left,
        // center, right order.
        setAvailableValues(alignmentValues);

        Icon icons[] = {
           new ImageIcon(getClass().getResource("/com/daldalor/dve2/images/align_left.png"))   ,
           new ImageIcon(getClass().getResource("/com/daldalor/dve2/images/align_center.png")) ,
           new ImageIcon(getClass().getResource("/com/daldalor/dve2/images/align_right.png"))  };
        setAvailableIcons(icons);
    }
}
