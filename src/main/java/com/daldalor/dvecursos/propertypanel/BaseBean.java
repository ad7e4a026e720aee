package com.daldalor.dvecursos.propertypanel;

/**
 * Bean con propiedades observables. Toda la gestión de listeners y firePropertyChange se hereda
 * del BaseBean del editor de escenas; esta clase sólo lo presenta con el BaseBeanInterface del
 * editor de cursos, cuyos métodos son los mismos.
 */
public class BaseBean extends com.daldalor.dve2.gui.propertypanel2.BaseBean implements BaseBeanInterface {
}
