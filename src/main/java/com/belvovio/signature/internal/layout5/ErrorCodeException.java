/*
 * An IllegalStateException that also carries an integer error code; the no-argument constructor
 * leaves the code at zero.
 */
package com.belvovio.signature.internal.layout5;

final class ErrorCodeException extends IllegalStateException {
	public ErrorCodeException() {
	}

	public ErrorCodeException(int value, String message) {
		super(message);
		errorCode = value;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	private int errorCode;
}
