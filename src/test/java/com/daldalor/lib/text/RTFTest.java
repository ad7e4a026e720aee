/*
 * Converts plain text into RTF and back. It checks that the braces and the backslash survive, that
 * the newline after the backslash starts a second paragraph, and that the runs get
 * RTF.DEFAULT_FONT, not bold.
 */
package com.daldalor.lib.text;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RTFTest {

	@Test
	void plainTextConvertedToRTFKeepsTextAndFont() {
		Text plain=new Text();
		RTF.parseRTF("Año {1}\\\nsegunda", plain);
		String rtf=new RTF(plain).toRTF(false);
		assertTrue(rtf.startsWith("{\\rtf1\\"));

		Text back=new Text();
		RTF.parseRTF(rtf, back);
		assertEquals(2, back.paragraphs.size());
		Text.Run first=(Text.Run)((Text.Paragraph)back.paragraphs.get(0)).runs.get(0);
		Text.Run second=(Text.Run)((Text.Paragraph)back.paragraphs.get(1)).runs.get(0);
		assertEquals("Año {1}\\", first.text);
		assertEquals("segunda", second.text);
		assertEquals(RTF.DEFAULT_FONT.getName(), first.font.getName());
		assertEquals(RTF.DEFAULT_FONT.getSize(), first.font.getSize());
		assertFalse(first.font.isBold());
	}
}
