package com.obnobex.android.commands;

/**
 * Holds single message which can be sent to the device
 */

public class Command {
	private static final String TAG = Command.class.getSimpleName();
	/**
	 * Text placed as is in the SMS body; nothing is added before or after it.
	 */
	private String mCommand;

	public Command(final String command) {
		mCommand = command;
	}

	public String getCommand() {
		return mCommand;
	}

	public void setCommand(String command) {
		this.mCommand = command;
	}
}
