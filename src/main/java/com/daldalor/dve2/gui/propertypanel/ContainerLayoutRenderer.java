/*
 * Renders a ContainerLayout in a property cell as the localized manual text when it is not uniform
 * and as the automatic text when it is; any other value renders as null.
 */
package com.daldalor.dve2.gui.propertypanel;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.daldalor.launcher.appbus.AppBusFactory;

public class ContainerLayoutRenderer extends DefaultCellRenderer 
{
    protected String convertToString(Object value)
    {
        if (value instanceof ContainerLayout)
        {
        	ContainerLayout layout = (ContainerLayout)value;
        	if (!layout.isUniform())
        		return AppBusFactory.getStringEscenas("properties.layout.manual");
        	else
        		return AppBusFactory.getStringEscenas("properties.layout.automatico");
        }
        else
        	return null;
    }
}
