package com.daldalor.dvecursos.eventbus;

/**
 * Se ha creado, abierto, cerrado o guardado el curso.
 *
 */
public class CourseChangedMessage implements MessageBus {

}
