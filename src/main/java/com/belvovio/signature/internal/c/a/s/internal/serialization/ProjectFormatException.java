/*
 * Signals input that breaks the expected project layout; the readers here throw it when a format
 * check fails.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

public class ProjectFormatException extends VbaException {
    public ProjectFormatException() {
    }

    public ProjectFormatException(java.lang.String message) {
        super(message);
    }

    public ProjectFormatException(java.lang.String message, RuntimeException inner) {
        super(message, inner);
    }
}
