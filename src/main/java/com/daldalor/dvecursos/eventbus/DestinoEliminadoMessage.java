/*
 * Data-free event published after a link is removed from a frame.
 */
package com.daldalor.dvecursos.eventbus;

public class DestinoEliminadoMessage implements MessageBus {

}
