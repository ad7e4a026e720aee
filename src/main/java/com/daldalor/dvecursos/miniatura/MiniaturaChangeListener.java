/*
 * Callback told the key of a thumbnail that has changed.
 */
package com.daldalor.dvecursos.miniatura;

public interface MiniaturaChangeListener {
	public void fireMiniaturaChange(Object clave);
}
