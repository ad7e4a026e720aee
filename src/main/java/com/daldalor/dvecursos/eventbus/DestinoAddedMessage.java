/*
 * Data-free event published after a link is added to a frame.
 */
package com.daldalor.dvecursos.eventbus;

public class DestinoAddedMessage implements MessageBus {

}
