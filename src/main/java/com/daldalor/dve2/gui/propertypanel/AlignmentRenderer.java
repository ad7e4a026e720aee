package com.daldalor.dve2.gui.propertypanel;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * El redenderizador que permite pasar un valor de alineacion de un componente
 * a un JComboBox.
 * 
 * @see AlignmentEditor
 */
public class AlignmentRenderer extends DefaultCellRenderer
{
    protected String convertToString(Object value)
    {
        // Converts the integers 2, 0 and 4 to names; any other value or type gives null, and the
        // cell shows no text.
        if (value instanceof Integer)
        {
            Integer valueInt = (Integer)value;
            switch(valueInt.intValue())
            {
               case 2: return "left";
               case 0: return "center";
               case 4: return "right";
            }            
        }

        return null;
    }
    
    /**
     * Uses the same codes and image paths as AlignmentEditor; a new image is loaded on every
     * render call.
     */
    protected Icon convertToIcon(Object value)
    {        
        if (value instanceof Integer)
        {
            Integer valueInt = (Integer)value;
            switch(valueInt.intValue())
            {
               case 2: return new ImageIcon(getClass().getResource("/com/daldalor/dve2/images/align_left.png"));
               case 0: return new ImageIcon(getClass().getResource("/com/daldalor/dve2/images/align_center.png"));
               case 4: return new ImageIcon(getClass().getResource("/com/daldalor/dve2/images/align_right.png"));
            }            
        }

        return null;
    }
}
