/*
 * Event announcing that the course frame list changed, with a status code saying whether new
 * frames were added.
 */
package com.daldalor.dvecursos.eventbus;

public class CourseFramesChangedMessage implements MessageBus {
	public static final int NO_NEW_FRAMES=0;
	public static final int NEW_FRAMES_IN_NEXT_SEQUENCE=1;
	public static final int NEW_FRAMES_OUT_OF_NEXT_SEQUENCE=2;
	/**
	 * Stays NO_NEW_FRAMES under the no-argument constructor.
	 */
	private int addStatus=NO_NEW_FRAMES;
	public CourseFramesChangedMessage() {
		super();
	}
	public CourseFramesChangedMessage(int addStatus) {
		super();
		this.addStatus = addStatus;
	}
	public int getAddStatus() {
		return addStatus;
	}
}
