/*
 * Exception type built only inside this package; each constructor forwards its message and cause
 * to TasksException.
 */
package com.belvovio.signature.internal.c.a.t;

public class ProjectOnlineException extends TasksException {
	ProjectOnlineException() {
	}

	ProjectOnlineException(String message) {
		super(message);
	}

	ProjectOnlineException(String message, RuntimeException innerException) {
		super(message, innerException);
	}
}
