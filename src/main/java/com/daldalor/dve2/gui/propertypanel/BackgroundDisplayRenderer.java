package com.daldalor.dve2.gui.propertypanel;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.daldalor.launcher.appbus.AppBusFactory;

/**
 * El redenderizador que permite pasar un valor de repeticion de una imagen de
 * fondo de un componente a un JComboBox. Estos valores pueden ser:
 * <ul>
 *   <li>No
 *   <li>Centro
 *   <li>Patron
 *   <li>Estirar
 * </ul>
 */
public class BackgroundDisplayRenderer extends DefaultCellRenderer
{
    protected String convertToString(Object value)
    {
        if (value instanceof Integer)
        {
            Integer valueInt = (Integer)value;
            switch(valueInt.intValue())
            {
               // The labels are fetched from the string bundle on every call, so they follow the
               // current language; codes outside 0 to 3 give null.
               case 0: return AppBusFactory.getStringEscenas("properties.background.no");
               case 1: return AppBusFactory.getStringEscenas("properties.background.center");
               case 2: return AppBusFactory.getStringEscenas("properties.background.patch");
               case 3: return AppBusFactory.getStringEscenas("properties.background.stretch");
            }            
        }

        return null;
    }
}
