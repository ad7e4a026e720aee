package com.daldalor.lib.course;

/**
 * Course header: title, description, structure (0 free, 1 linear, 2 complex) and first frame.
 */
public class CHeader {
	public String title;
	public String description;
	public int structure;
	public String start;

	public CHeader() {
	}
}
