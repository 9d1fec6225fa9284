package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown for invalid casting or explicit conversion.
 */
public class InvalidCastException extends ClassCastException {

    /**
     * Extends ClassCastException, so Java cast handlers also catch it.
     */
    public InvalidCastException() {
        super("Specified cast is not valid.");
    }

    public InvalidCastException(String message) {
        super(message);
    }

}
