/*
 * Checks that CoursewareMap.getHtmlStr titles its page with the course name, embeds the project's
 * xml/<course>.cxml path and carries the given width and height.
 */
package com.daldalor.dve;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CoursewareMapTest {

	@Test
	void pageNamesTheCourse() {
		String html=CoursewareMap.getHtmlStr("Proyecto", "curso1", "804", "625");
		assertTrue(html.contains("<title>curso1</title>"));
		assertTrue(html.contains("Proyecto/xml/curso1.cxml"));
		assertTrue(html.contains("width=\"804\"") && html.contains("height=\"625\""));
	}
}
