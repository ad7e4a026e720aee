/*
 * Data-free event published each time a frame is selected or deselected.
 */
package com.daldalor.dvecursos.eventbus;

public class FrameSelectedChangedMessage implements MessageBus {

}
