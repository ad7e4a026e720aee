/*
 * Opens the scene from SceneTest.scene in an MDialog under a chosen interaction. With
 * MInteraction, the scene's events switch cards and m3's link closes the dialog. An unknown
 * interaction name falls back to Null, which offers no actions or parameters and ignores the
 * clicks.
 */
package com.daldalor.lib.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.daldalor.lib.interaction.Null;
import com.daldalor.lib.util.MStringWriter;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class MDialogTest {

	/**
	 * Writes the scene with that interaction to a temp file and opens it in a non-modal MDialog;
	 * inDVE2 must still be set afterwards.
	 */
	static MDialog play(String interaction) throws Exception {
		// loads MouseEvent before a window exists (the X toolkit may deadlock loading it meanwhile)
		click(SceneTest.media(null, "x", "", "", "", ""));
		MResource mr=new MResource();
		mr.inDVE2=true;
		Daldalor d=SceneTest.scene(mr);
		d.Interaction=interaction;
		MStringWriter w=new MStringWriter();
		d.writeXML(w);
		File f=File.createTempFile("scene", ".xml");
		f.deleteOnExit();
		Files.writeString(f.toPath(), w.toString());
		MDialog dialog=new MDialog(mr, null, "t", false, f.toURI().toURL(), false, false);
		assertTrue(mr.inDVE2);
		return dialog;
	}

	static void click(MMedia m) {
		// dispatchEvent delivers the click synchronously, so its effect is visible on the next
		// line.
		m.dispatchEvent(new MouseEvent(m, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
	}

	@Test
	void eventsShowCardsAndFollowLinks() throws Exception {
		MDialog dialog=play("MInteraction");
		MPanel p=dialog.daldalor.getMPanel("panel");
		// the scene's onEnter event showed card c2
		assertEquals(1, p.getActiveCardNumber());
		click(dialog.daldalor.getMMedia("m2"));
		assertEquals(0, p.getActiveCardNumber());
		click(dialog.daldalor.getMMedia("m3"));
		assertFalse(dialog.isDisplayable());
	}

	@Test
	void unknownInteractionFallsBackToNull() throws Exception {
		MDialog dialog=play("NoSuchInteraction");
		assertTrue(dialog.daldalor.interaction instanceof Null);
		assertEquals(0, dialog.daldalor.interaction.getMediaActions().length+dialog.daldalor.interaction.getParameters().length);
		click(dialog.daldalor.getMMedia("m3"));
		assertTrue(dialog.isDisplayable());
		assertEquals(0, dialog.daldalor.getMPanel("panel").getActiveCardNumber());
		// The click did not close it, so it is disposed here.
		dialog.dispose();
	}
}
