package com.daldalor.lib.course;

import java.util.Vector;

/**
 * A frame of a course: its name (the frame number), the scene file it plays, relative to the
 * course's xml folder, and its links to other frames.
 */
public class CFrame {
	/** Conditions a link may carry; each compares the frame's result with the link's value. */
	private static final String[] CONDITIONS={"equal", "notEqual", "greater", "less"};

	public String name;
	public String script;
	/** The CLinks, in order. */
	public Vector link=new Vector();

	protected CFrame(String name, String script) {
		this.name=name;
		this.script=script;
	}

	public void addLink(CLink l) {
		link.add(l);
	}

	/** The destinations of the links with that name, in order; empty when there is none. */
	public String[] getDestinations(String linkName) {
		Vector v=new Vector();
		for (int i=0; i<link.size(); i++) {
			CLink l=(CLink)link.get(i);
			if (linkName.equals(l.getName())) v.add(l.getDestination());
		}
		return (String[])v.toArray(new String[v.size()]);
	}

	/** The names of the link conditions. */
	public static String[] getLinkConditionList() {
		return CONDITIONS.clone();
	}
}
