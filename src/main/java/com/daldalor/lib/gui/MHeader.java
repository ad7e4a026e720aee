package com.daldalor.lib.gui;

import java.util.Vector;

/**
 * Header of a scene file: what can be known of a scene without building it
 */
public class MHeader {

	/** Names of the links the scene can fire */
	public Vector linksKeyName = new Vector();
}
