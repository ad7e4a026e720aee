/*
 * Data-free event type whose class alone signals subscribers.
 */
package com.daldalor.dvecursos.eventbus;

public class ProyectFramesChangedMessage implements MessageBus {
	public ProyectFramesChangedMessage() {
		super();
	}
}
