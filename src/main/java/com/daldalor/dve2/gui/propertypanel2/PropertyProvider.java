package com.daldalor.dve2.gui.propertypanel2;

import java.util.Collection;

/** Interfaz para crear un provedor de propiedades en el PropertySheetTable.
 */
public interface PropertyProvider
{
	/** Devuelve la colección de propiedades.
	 * @return La colección de propiedades
	 */
	public Collection getProperties();
}
