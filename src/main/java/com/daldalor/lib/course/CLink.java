package com.daldalor.lib.course;

/**
 * Link of a course frame: its name, destination frame and optional condition and value.
 */
public class CLink {
	protected String condition;
	protected String value;
	protected String destination;
	protected String name;

	protected CLink(String condition, String value, String destination, String name) {
		this.condition=condition;
		this.value=value;
		this.destination=destination;
		this.name=name;
	}

	public String getCondition() {
		return condition;
	}

	public String getValue() {
		return value;
	}

	public String getDestination() {
		return destination;
	}

	public String getName() {
		return name;
	}
}
