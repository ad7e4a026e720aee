package com.daldalor.dvecursos.eventbus;

/**
 * Interface que deben implementar todos los mensajes de la mensajería.
 */
public interface MessageBus {
	
}
