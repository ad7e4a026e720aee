/*
 * Event carrying the course display name, published whenever the modified flag is set.
 */
package com.daldalor.dvecursos.eventbus;

public class CourseDirtyMessage implements MessageBus {
	String name;
	public CourseDirtyMessage(String name) {
		super();
		this.name=name;
	}
	public String getName() {
		return name;
	}
}
