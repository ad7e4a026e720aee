package com.daldalor.dvecursos.propertypanel;

import java.util.Collection;

/**
 * Un PropertyProvider debe tener las propiedades que van a ser mostradas en la PropertySheetPanel 
 * 
 *
 */
public interface PropertyProvider {
	/**
	 * Every element must be a Property of this package, because the helper and the listener cast
	 * to it.
	 */
	public Collection getProperties();
}
