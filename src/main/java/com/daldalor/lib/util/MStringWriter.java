package com.daldalor.lib.util;

import java.io.StringWriter;

/**
 * A StringWriter written line by line, with the platform line separator
 */
public class MStringWriter extends StringWriter {

	protected String LS = System.getProperty("line.separator");

	public MStringWriter() {
	}

	public void print(String s) {
		write(s);
	}

	public void println(String s) {
		write(s + LS);
	}
}
