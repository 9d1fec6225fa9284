package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when an attempt is made to store an element of the
 * wrong type within an array.
 */
public class ArrayTypeMismatchException extends SystemException {

    /**
     * Initializes a new instance of the ArrayTypeMismatchException class.
     */
    public ArrayTypeMismatchException() {
        super("Attempted to access an element as a type incompatible with the array.");
    }

    /**
     * Replaces the default message; no constructor takes a cause.
     */
    public ArrayTypeMismatchException(String message) {
        super(message);
    }
}
