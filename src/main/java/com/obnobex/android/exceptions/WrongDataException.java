package com.obnobex.android.exceptions;

/**
 * Thrown when invalid data occurred
 */

public class WrongDataException extends Exception {
	private static final String TAG = WrongDataException.class.getSimpleName();

	/**
	 * The message names the check that failed, such as "Wrong power data".
	 */
	public WrongDataException(String s) {
		super(s);
	}
}
