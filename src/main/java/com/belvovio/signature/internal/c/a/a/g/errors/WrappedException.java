/*
 * Exception that carries an integer error code along with a message and a cause.
 */
package com.belvovio.signature.internal.c.a.a.g.errors;

import com.belvovio.signature.internal.shared.base.common.engine.exceptions.PclInvalidCharException;

public class WrappedException extends PclInvalidCharException {
	private final int errorCode;

	public WrappedException(final int errorCode, final String message, final Throwable inner) {
		super(message, inner);
		this.errorCode = errorCode;
	}

	/**
	 * Any wrapped throwable gets code 0 and the same generic message, so the code does not tell
	 * causes apart.
	 */
	public static WrappedException wrap(final Throwable inner) {
		return new WrappedException(0, "Unexpected exception", inner);
	}
}
