/*
 * Single-step command contract; course edits implement it to run and record themselves.
 */
package com.daldalor.dvecursos.model;

public interface UndoableCommand {
	public void execute();
}
