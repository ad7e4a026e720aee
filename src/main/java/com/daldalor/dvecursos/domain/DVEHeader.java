/*
 * Builds a header whose title, description, structure and start come from an existing header.
 */
package com.daldalor.dvecursos.domain;

import com.daldalor.lib.course.CHeader;

public class DVEHeader extends CHeader {

	public DVEHeader(CHeader header) {
		title=header.title;
		description=header.description;
		structure=header.structure;
		start=header.start;
	}

}
