package com.daldalor.dvecursos.model;

import javax.swing.Action;

/**
 * Interfaz que deben implementar los manejadores de acciones.
 * <p>Tendrá un método get que recuperará la acción
 * pedida.
 *
 */
public interface ActionManager {
	public Action get(String key);
}
