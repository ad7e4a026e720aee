/*
 * Checks that Course reads course files. A file saved by the editor's CourseManager comes back
 * with its header, frames and links, and a hand-written file still loads although its DTD path
 * does not exist and its only frame has no links.
 */
package com.daldalor.lib.course;

import static org.junit.jupiter.api.Assertions.*;

import com.daldalor.dvecursos.domain.CourseManager;
import com.daldalor.dvecursos.domain.DVECourse;
import com.daldalor.dvecursos.domain.DVELink;
import com.daldalor.dvecursos.domain.ProyectManager;
import com.daldalor.launcher.appbus.AppBus;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.launcher.appbus.Resources;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CourseTest {
	@TempDir
	Path tmp;

	/** The bus CourseManager's ProjectData reads its labels from. */
	static class Bus implements AppBus {
		Resources resources;
		public void notifyCloseEditor() {}
		public void notifyModifyProyect(String key) {}
		public void notifyModifyFrame(String key) {}
		public void notifyOpenFrame(File frame) {}
		public Locale getLocale() { return new Locale("es"); }
		public Resources getResources() { return resources==null ? resources=new Resources() : resources; }
	}

	@Test
	void courseWrittenByCourseManagerLoadsBack() throws Exception {
		AppBusFactory.setAppBus(new Bus());
		File xml=tmp.resolve("ws/P/xml").toFile();
		xml.mkdirs();
		File cxml=new File(xml, "c.cxml");
		CourseManager cm=new CourseManager(new ProyectManager(xml.getPath()));
		cm.createCourse(cxml);
		DVECourse c=cm.getCourse();
		// The & and < check that the title is escaped on save and unescaped on load.
		c.Header.title="Título & <1>";
		c.addFrameAtPosition("a.xml", 0);
		c.addFrameAtPosition("b.xml", 1);
		c.getFrame("0").addLink(new DVELink("greater", "5", "1", "hiddenlink"));
		cm.saveCourse(null, false, false);

		Course back=new Course(null, cxml.toURI().toURL(), true);
		assertEquals("Título & <1>", back.Header.title);
		// The test never sets the description, so this is the value the saved file carries by
		// default.
		assertEquals("Curso de Daldalor", back.Header.description);
		assertEquals(2, back.Header.structure);
		assertEquals("0", back.Header.start);
		assertEquals(2, back.frame.size());
		CFrame f0=back.getFrame("0");
		assertEquals("a.xml", f0.script);
		assertArrayEquals(new String[] {"1"}, f0.getDestinations("next"));
		// At index 1, the hidden link follows frame 0's "next" link to frame 1.
		CLink hidden=(CLink)f0.link.get(1);
		assertEquals("hiddenlink", hidden.getName());
		assertEquals("greater", hidden.getCondition());
		assertEquals("5", hidden.getValue());
		// The last frame's next link leads to System.
		assertArrayEquals(new String[] {"System"}, back.getFrame("1").getDestinations("next"));
	}

	@Test
	void missingDTDAndFrameWithoutLinks() throws Exception {
		Path f=tmp.resolve("c.cxml");
		// The DTD path is relative to the temp dir, where it does not exist, and parsing must not
		// fail on it.
		Files.writeString(f, "<?xml version=\"1.0\"?>\n<!DOCTYPE COURSE SYSTEM \"../../templates/dtd/Course.dtd\">\n"
				+"<COURSE NAME=\"n\" TITLE=\"t\" STRUCTURE=\"linear\" VERSION=\"1.2\">\n"
				+"   <FRAME NAME=\"0\" SCRIPT=\"a.xml\" >\n   </FRAME>\n</COURSE>\n");
		Course c=new Course(null, f.toUri().toURL(), true);
		assertEquals("n", c.name);
		// STRUCTURE="linear" reads as 1, and without a start attribute start is null.
		assertEquals(1, c.Header.structure);
		assertNull(c.Header.start);
		CFrame frame=c.getFrame("0");
		assertTrue(frame.link.isEmpty());
		assertEquals(0, frame.getDestinations("next").length);
		assertNull(c.getFrame("1"));
	}
}
