/*
 * Data-free event type; subscribers react only to its class.
 */
package com.daldalor.dvecursos.eventbus;

public class DestinoModificadoMessage implements MessageBus {

}
