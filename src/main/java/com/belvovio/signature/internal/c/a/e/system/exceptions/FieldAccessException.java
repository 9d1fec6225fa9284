package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when there is an invalid attempt to access a private or protected field inside a class.
 */
public class FieldAccessException extends MemberAccessException {

    /**
     * Initializes a new instance of the FieldAccessException class.
     */
    public FieldAccessException() {
        super("The caller does not have permission to access this field.");
    }

    /**
     * Subclass of MemberAccessException, so handlers for that type also catch it.
     */
    public FieldAccessException(String message) {
        super(message);
    }
}
