/*
 * Event message holding a frame file, handed out unchanged through its getter.
 */
package com.daldalor.dvecursos.eventbus;

import java.io.File;

public class AbreFrameDVE implements MessageBus {
	File frameFile;
	
	
	public AbreFrameDVE(File frameFile) {
		super();
		this.frameFile = frameFile;
	}


	public File getFrameFile() {
		return frameFile;
	}
}
