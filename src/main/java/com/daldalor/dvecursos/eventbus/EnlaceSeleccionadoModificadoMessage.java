/*
 * Data-free event type; only its class carries meaning for subscribers.
 */
package com.daldalor.dvecursos.eventbus;

public class EnlaceSeleccionadoModificadoMessage implements MessageBus {

	public EnlaceSeleccionadoModificadoMessage() {
	}

	
}
