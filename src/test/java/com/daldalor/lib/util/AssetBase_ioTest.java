/*
 * Importing a frame from project A into project B copies the files its XML names as CORRECT,
 * BGIMAGE, MEDIA IMAGE and the first MEDIA's TEXT. image/otra.png, named only as the second
 * MEDIA's TEXT, is not copied, and neither is the frame XML itself.
 */
package com.daldalor.lib.util;

import static org.junit.jupiter.api.Assertions.*;

import com.daldalor.lib.gui.MResource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AssetBase_ioTest {
	@TempDir
	Path tmp;

	@Test
	void importFrameCopiesTheReferencedMediaIntoTheProject() throws Exception {
		Path src=tmp.resolve("ws/A"), dst=tmp.resolve("ws/B");
		String[] used={"image/fondo.png", "image/a.png", "audio/ok.wav", "text/t.rtf"};
		// Each file holds its own path as content, so a copy can be matched to its source.
		for (String f : new String[] {used[0], used[1], used[2], used[3], "image/otra.png", "xml/f.xml"}) {
			Files.createDirectories(src.resolve(f).getParent());
			Files.writeString(src.resolve(f), f);
		}
		Files.writeString(src.resolve("xml/f.xml"), "<DALDALOR CORRECT=\"audio/ok.wav\"><APPEARANCE BGIMAGE=\"image/fondo.png\"/>"
				+"<MEDIA IMAGE=\"image/a.png\" TEXT=\"text/t.rtf\"/><MEDIA TEXT=\"image/otra.png\"/></DALDALOR>");
		Files.createDirectories(dst);
		MResource mr=new MResource();
		mr.setSystemHome(tmp+File.separator);
		mr.setAssetBase(dst.toUri().toURL().toString());
		AssetBase_io.importFrame(mr, true, mr.getURL("/ws/A"+File.separator+"xml"+File.separator+"f.xml"), 2);
		for (String f : used) assertEquals(f, Files.readString(dst.resolve(f)));
		assertFalse(Files.exists(dst.resolve("image/otra.png")));
		assertFalse(Files.exists(dst.resolve("xml")));
	}
}
