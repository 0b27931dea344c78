package com.obnobex.android.exceptions;

/**
 * Thrown when provided sim number already exists
 */
public class DuplicateSimNumberException extends Exception {
	/**
	 * Only the implicit no-argument constructor exists, so it carries no message.
	 */
	private static final String TAG = DuplicateSimNumberException.class.getSimpleName();
}
