// Stand-in for the course player runtime com.daldalor.rts.RTS, a separate program not part of this project.
package com.daldalor.rts;

import com.daldalor.lib.course.CFrame;
import com.daldalor.lib.course.Course;
import com.daldalor.lib.gui.MDialog;
import com.daldalor.lib.gui.MResource;

import java.io.File;

/**
 * Loads the course file given as argument (&lt;home&gt;/&lt;project&gt;/xml/&lt;course&gt;.cxml) and plays its
 * frames, each in a modal MDialog, from the course's start frame along its "next" links until a frame
 * links to System.
 */
public class RTS {

	public static void main(String[] args) throws Exception {
		File courseFile = new File(args[0]).getAbsoluteFile();
		// Same resource context as the course editor: system home above the projects home, asset
		// base the project folder.
		MResource mr = new MResource();
		mr.setMessages();
		mr.setSystemHome(courseFile.getParentFile().getParentFile().getParentFile().getParent() + File.separator);
		mr.setAssetBase(courseFile.getParentFile().getParentFile().toURI().toURL().toString());
		mr.readProjectsCfg(true);
		Course course = new Course(mr, courseFile.toURI().toURL(), true);
		CFrame frame = course.getFrame(course.Header.start);
		while (frame != null) {
			new MDialog(mr, null, course.Header.title, true,
					new File(courseFile.getParentFile(), frame.script).toURI().toURL(), false, false);
			String[] next = frame.getDestinations("next");
			frame = next.length == 0 ? null : course.getFrame(next[0]);
		}
		System.exit(0);
	}
}
