package com.daldalor.lib.interaction;

import com.daldalor.lib.gui.Daldalor;

/**
 * No interaction: no actions, no parameters
 */
public class Null extends MInteraction {

	public Null() {
	}

	public String[] getMediaActions() {
		return new String[0];
	}

	public void doAction(String action, String value, Daldalor M) {
	}
}
