package com.daldalor.dvecursos.propertypanel;

/**
 * Beans necesarios para usar rellenable de properties, y con reflection.
 * 
 *
 */
public interface CompleteBean extends BaseBeanInterface, PropertyProvider {
}
