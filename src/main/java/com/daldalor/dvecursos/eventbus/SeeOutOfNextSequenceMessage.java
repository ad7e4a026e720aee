/*
 * Data-free event published each time the see-out-of-next-sequence flag is set.
 */
package com.daldalor.dvecursos.eventbus;

public class SeeOutOfNextSequenceMessage implements MessageBus {

}
