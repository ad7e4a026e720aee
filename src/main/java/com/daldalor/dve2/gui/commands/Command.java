package com.daldalor.dve2.gui.commands;

/**
 * Basic interface for user activated commands
 */
public interface Command
{
	/**
	 * Applies a command and registers it where undo applies.
	 */
	public void execute();
}
