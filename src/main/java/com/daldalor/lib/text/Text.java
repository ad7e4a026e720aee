package com.daldalor.lib.text;

import java.util.Vector;

/**
 * Rich-text model: a list of paragraphs, each with an alignment and a list of runs of text that
 * share font and colours. It travels between {@link RTF#parseRTF(String, Text)}, {@link RTF} and
 * {@link EditorCanvas}.
 */
public class Text {
	/** Paragraph alignments, the same codes as MAppearance.ALIGNMENT. */
	static final int CENTER=0, LEFT=2, RIGHT=4;

	/** The paragraphs, in order. */
	Vector paragraphs=new Vector();

	public Text() {
	}

	/** A paragraph: its alignment and its runs. */
	static class Paragraph {
		int alignment=LEFT;
		Vector runs=new Vector();
	}

	/** A run of text with one font and one pair of colours. */
	static class Run {
		String text;
		TFont font;
		TColors colors;

		Run(String text, TFont font, TColors colors) {
			this.text=text;
			this.font=font;
			this.colors=colors;
		}
	}

	/** Starts a new paragraph with the given alignment and returns it. */
	Paragraph addParagraph(int alignment) {
		Paragraph p=new Paragraph();
		p.alignment=alignment;
		paragraphs.add(p);
		return p;
	}
}
