package com.daldalor.lib.text;

import java.awt.Color;

/**
 * Colours of a run of text; a null background means none.
 */
public class TColors {
	Color back, text;

	public TColors(Color back, Color text) {
		this.back=back;
		this.text=text;
	}

	public Color getBackColor() {
		return back;
	}

	public Color getTextColor() {
		return text;
	}
}
