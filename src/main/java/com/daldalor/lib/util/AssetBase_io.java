package com.daldalor.lib.util;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

import com.daldalor.lib.gui.MParser;
import com.daldalor.lib.gui.MResource;

/**
 * Moves scenes between projects
 */
public class AssetBase_io {

	/**
	 * Copies into the project of MR the project files (image/, audio/, video/, text/) that the scene
	 * file frame refers to. The scene file itself is copied by the caller.
	 * @param overwrite replace files the destination already has
	 * @param levels how many folders above the scene file its project (or the templates folder) is
	 */
	public static void importFrame(MResource MR, boolean overwrite, URL frame, int levels) throws IOException {
		File source;
		try {
			source = new File(frame.toURI());
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
		for (int i = 0; i < levels; i++) source = source.getParentFile();
		File dest = MR.getProjectDir();
		if (dest == null) throw new IOException("No project folder for " + frame);
		Vector assets = MParser.getAssets(MR.getScriptDocument(frame));
		for (int i = 0; i < assets.size(); i++) {
			String asset = (String) assets.get(i);
			File from = new File(source, asset), to = new File(dest, asset);
			if (!from.isFile() || from.equals(to) || (to.exists() && !overwrite)) continue;
			to.getParentFile().mkdirs();
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
