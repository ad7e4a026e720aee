/*
 * Round-trip tests for Daldalor scene XML. scene builds a scene with a container, a two-card
 * panel, media, events and parameters, and writeXML turns it into text. The Daldalor constructor
 * taking a URL parses a file back, and the result must write the same text and hold the same
 * objects. Other tests cover MParser's header of fired links, a missing file, and null or "null"
 * values.
 */
package com.daldalor.lib.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.daldalor.lib.util.MStringWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SceneTest {
	@TempDir
	Path tmp;

	/**
	 * readProjectsCfg is called both before and after the system home and asset base point at the
	 * temp dir.
	 */
	MResource mr() throws Exception {
		MResource mr=new MResource();
		mr.setMessages();
		mr.readProjectsCfg(false);
		mr.setSystemHome(tmp+File.separator);
		mr.setAssetBase(tmp.toUri().toURL().toString());
		mr.readProjectsCfg(true);
		return mr;
	}

	/**
	 * Media created here get the id "id"+name, the image image/<name>.png and the shared sound
	 * audio/a.wav.
	 */
	static MMedia media(MResource mr, String name, String label, String text, String action, String value) {
		return new MMedia(mr, "id"+name, new MAppearance(), label, "image/"+name+".png", "", "audio/a.wav", "", text, name,
				value, action, MMedia.OA_def(), MMedia.TA_def(mr), false, true);
	}

	static String xml(Daldalor d) {
		MStringWriter w=new MStringWriter();
		d.writeXML(w);
		return w.toString();
	}

	URL file(String text) throws Exception {
		File f=Files.createTempFile(tmp, "s", ".xml").toFile();
		Files.writeString(f.toPath(), text);
		return f.toURI().toURL();
	}

	/** A scene with a container, a panel of two cards, media, events and parameters */
	static Daldalor scene(MResource mr) {
		Daldalor d=new Daldalor(mr, null, false);
		d.setName("escena");
		d.ID="s1";
		d.Interaction="MInteraction";
		d.screenSize=new Dimension(1024, 768);
		d.fitScreen=true;
		d.correct="audio/ok.wav";
		d.getMAppearance().BGCOLOR=Color.blue;
		d.getMAppearance().DISPLAY=3;
		// Auto action 0 is the one MDialogTest sees showing card c2 when the scene opens.
		d.setAutoActionAttributeValue(0, "showCard(c2)");
		d.setParamValue("verify", "atEnd");
		MContainer c=new MContainer(mr, "k", "caja", 10, 20, 300, 200, 50, 40);
		c.uniform=c.random=true;
		c.defineValues("a,b");
		// The quotes, <, &, newline and accents test escaping; the text is RTF, so an RTF canvas
		// is built on reading.
		MMedia m=media(mr, "m1", "Año \"1\" <&>\nlínea", "{\\rtf1\\ansi hola}", "", "");
		m.setType(5);
		m.setX(7);
		m.setY(8);
		m.setW(90);
		m.setH(30);
		m.setHasBorder(true, 3, Color.red);
		m.setOtherAttributeValue(0, "ayuda");
		m.setOtherAttributeValue(1, "link(fin)");
		c.addNext(m);
		d.addContainer(c, false);
		MPanel p=new MPanel(mr, new MAppearance(), "p", "panel");
		p.setX(5);
		p.setW(200);
		MCard c1=new MCard(d, new MAppearance(), "k1", "c1", null), c2=new MCard(d, new MAppearance(), "k2", "c2", null);
		c2.addMedia(media(mr, "m2", "", "text/t.txt", "showCard", "c1"));
		p.addCard(c1);
		p.addCard(c2);
		d.addPanel(p);
		d.addMedia(media(mr, "m3", "fin", "", "link", "next"));
		return d;
	}

	@Test
	void writtenSceneReadsBackToTheSameScene() throws Exception {
		MResource mr=mr();
		String text=xml(scene(mr));
		// The editor's wizard writer adds a second "wizard" PARAM before the end tag
		Daldalor back=new Daldalor(mr, null, file(text.replace("</DALDALOR>",
				"<PARAM NAME=\"wizard\" VALUE=\"GapFilling_Wizard\" />\n</DALDALOR>")), false);
		assertEquals("GapFilling_Wizard", back.getParamValue("wizard"));
		// The extra parameter is removed so the written scene can be compared to the original text
		// exactly.
		back.getParam().remove("wizard");
		assertEquals(text, xml(back));

		MMedia m1=back.getMMedia("m1");
		assertEquals("Año \"1\" <&>\nlínea", m1.getLabel());
		assertEquals(Arrays.asList(7, 8, 90, 30, 5, 3), Arrays.asList(m1.X(), m1.Y(), m1.W(), m1.H(), m1.getType(), m1.borderWidth()));
		assertEquals("link(fin)", m1.getOtherAttributeValue(1));
		assertNotNull(m1.getMTextArea().getRTFCanvas());
		assertSame(back.getMContainer(0), m1.getContainer());
		assertSame(back, m1.parentCard);
		MPanel p=back.getMPanel("panel");
		assertEquals("c2", p.getCard(1).getName());
		assertSame(p.getCard(1), back.getMMedia("m2").parentCard);
		assertEquals(new Dimension(1024, 768), back.screenSize);
		assertTrue(back.fitScreen && back.getMContainer("caja").getRandom());
		// The order is the scene's correct sound, m1's image and sound, m3's image, then m2's
		// image and text file. audio/a.wav, used by all three media, appears once, and m1's inline
		// RTF is not listed as an asset.
		assertEquals(Arrays.asList("audio/ok.wav", "image/m1.png", "audio/a.wav", "image/m3.png", "image/m2.png", "text/t.txt"),
				back.assetList);
	}

	@Test
	void headerListsTheLinksTheSceneFires() throws Exception {
		MResource mr=mr();
		URL url=file(xml(scene(mr)));
		// "next" comes from m3's link action and "fin" from m1's link(fin) attribute; a fresh
		// MResource is enough to read them.
		assertEquals(Arrays.asList("next", "fin"), MParser.getDaldalorHeader(new MResource(), url).linksKeyName);
		// A file that does not exist gives an empty list rather than an error.
		assertTrue(MParser.getDaldalorHeader(mr, new URL(url, "none.xml")).linksKeyName.isEmpty());
	}

	@Test
	void missingFileGivesAnEmptyScene() throws Exception {
		MResource mr=mr();
		Daldalor d=new Daldalor(mr, null, tmp.resolve("none.xml").toUri().toURL(), false);
		assertEquals(0, d.getMMediaCount()+d.getContainerCount()+d.getMPanelCount());
		assertEquals("Null", d.Interaction);
		assertTrue(xml(d).contains("<DALDALOR"));
	}

	@Test
	void emptyAndNullValuesAreWrittenAndReadBack() throws Exception {
		MResource mr=mr();
		Daldalor d=new Daldalor(mr, null, false);
		d.correct=null;
		d.getMAppearance().BGIMAGE="null";
		d.addMedia(new MMedia(mr, "i", new MAppearance(), null, "null", "", null, "", "null", "m", null, null,
				MMedia.OA_def(), MMedia.TA_def(mr), false, true));
		Daldalor back=new Daldalor(mr, null, file(xml(d)), false);
		// A null correct sound reads back as "", the string "null" as BGIMAGE survives, a null
		// label becomes "", and text "null" gives no text area; none of them counts as an asset.
		assertEquals("", back.correct);
		assertEquals("null", back.getMAppearance().BGIMAGE);
		assertEquals("", back.getMMedia(0).getLabel());
		assertNull(back.getMMedia(0).getMTextArea());
		assertTrue(back.assetList.isEmpty());
		assertEquals("", MParser.getEncoding(null));
		// parseDimension takes WIDTHxHEIGHT, and an empty string gives null.
		assertNull(MParser.parseDimension("", null));
		assertEquals(new Dimension(640, 480), MParser.parseDimension("640x480", null));
	}
}
