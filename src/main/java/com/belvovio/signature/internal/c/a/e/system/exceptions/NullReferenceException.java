package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when there is an attempt to dereference a null object reference.
 */
@SuppressWarnings("serial")
public class NullReferenceException extends NullPointerException {
    public NullReferenceException() {
        super("Object reference not set to an instance of an object.");
    }

    public NullReferenceException(String message) {
        super(message);
    }

    public NullReferenceException(String message, Throwable inner) {
        super(message);
        // NullPointerException has no constructor taking a cause, so the inner exception is
        // attached with initCause after construction.
        super.initCause(inner);
    }
}
