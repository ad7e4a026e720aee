/*
 * Maps the SwingConstants values LEFT, CENTER and RIGHT to fixed text and to icons loaded from the
 * classpath for display in property cells. Any other Integer, and any non-Integer value, yields
 * null for both the text and the icon.
 */
package com.daldalor.dve2.gui.propertypanel;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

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
        if (value instanceof Integer)
        {
            Integer valueInt = (Integer)value;
            switch(valueInt.intValue())
            {
               case SwingConstants.LEFT: return "left";
               case SwingConstants.CENTER: return "center";
               case SwingConstants.RIGHT: return "right";
            }            
        }

        return null;
    }
    
    protected Icon convertToIcon(Object value)
    {        
        if (value instanceof Integer)
        {
            Integer valueInt = (Integer)value;
            switch(valueInt.intValue())
            {
               // A new ImageIcon is created from the classpath resource on each call rather than
               // being cached.
               case SwingConstants.LEFT: return new ImageIcon(getClass().getResource("/com/daldalor/dve2/images/align_left.png"));
               case SwingConstants.CENTER: return new ImageIcon(getClass().getResource("/com/daldalor/dve2/images/align_center.png"));
               case SwingConstants.RIGHT: return new ImageIcon(getClass().getResource("/com/daldalor/dve2/images/align_right.png"));
            }            
        }

        return null;
    }
}
