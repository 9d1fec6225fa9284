/*
 * Exception carrying either a fixed default message or a caller's message, with nothing added to
 * SystemException beyond that.
 */
package com.belvovio.signature.internal.c.a.e.system.exceptions;

public class AmbiguousMatchException extends SystemException {

    public AmbiguousMatchException() {
        super("Ambiguous match found.");
    }

    public AmbiguousMatchException(String message) {
        super(message);
    }
}
