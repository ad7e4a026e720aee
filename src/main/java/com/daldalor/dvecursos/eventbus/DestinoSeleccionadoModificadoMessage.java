/*
 * Data-free event type whose class alone is the signal to subscribers.
 */
package com.daldalor.dvecursos.eventbus;

public class DestinoSeleccionadoModificadoMessage implements MessageBus {

}
