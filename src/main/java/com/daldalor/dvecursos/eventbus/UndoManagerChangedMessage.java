/*
 * Data-free event published whenever the undo manager is replaced or its edits change.
 */
package com.daldalor.dvecursos.eventbus;

public class UndoManagerChangedMessage implements MessageBus {

}
