/*
 * Checked exception for this program's errors, built from a message and an optional cause.
 */
package com.gallalin.overflow.core.exception;

public class OverflowException extends Exception {

	public OverflowException(String message) {
		super(message);
	}

	public OverflowException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
