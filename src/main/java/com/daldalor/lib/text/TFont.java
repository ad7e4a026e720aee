/*
 * Carries one run's font as a plain value: the RTF reader and the editor canvas build it, and the
 * RTF writer and canvas read it back to emit control words or Swing attributes.
 */
package com.daldalor.lib.text;

/**
 * Font of a run of text: name, size and style flags.
 */
public class TFont {
	String name;
	boolean bold, italic, underline, overline;
	/**
	 * Size in whole points: the RTF reader halves the half-point \fs value, so \fs25 gives 12, and
	 * the writer doubles it back.
	 */
	int size;

	public TFont(String name, boolean bold, boolean italic, boolean underline, boolean overline, int size) {
		this.name=name;
		this.bold=bold;
		this.italic=italic;
		this.underline=underline;
		this.overline=overline;
		this.size=size;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isUnderline() {
		return underline;
	}

	public boolean isOverline() {
		return overline;
	}
}
