/*
 * Renders Integer cell values 0 to 3 as the localized text under one fixed resource key each;
 * other integers and non-Integer values yield null.
 */
package com.daldalor.dve2.gui.propertypanel;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.daldalor.launcher.appbus.AppBusFactory;

public class MediaImageDisplayRenderer extends DefaultCellRenderer {

	@Override
	protected String convertToString(Object value) {
		
		if (value instanceof Integer) {
			
			Integer valueInt = (Integer) value;
			
			// Switching on the Integer unboxes it, and the instanceof check above rules out null,
			// so this cannot throw.
			switch (valueInt) {
				case 1: return AppBusFactory.getStringEscenas("properties.media.center");
				case 2: return AppBusFactory.getStringEscenas("properties.media.patch");
				case 3: return AppBusFactory.getStringEscenas("properties.media.stretch");
				case 0: return AppBusFactory.getStringEscenas("properties.media.no");
				default: return null;
			}
			
			
			
		} else {
			return null;
		}
		
	}

	
	
}
