package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when an attempt is made to access an element
 * of an array with an index that is outside the bounds of the array.
 */
public class IndexOutOfRangeException extends SystemException {

    /**
     * Initializes a new instance of the IndexOutOfRangeException class.
     */
    public IndexOutOfRangeException() {
        // Extends SystemException, not java.lang.IndexOutOfBoundsException, so handlers for the
        // Java type do not catch it.
        super("Index was outside the bounds of the array.");
    }

    /**
     * Initializes a new instance of the IndexOutOfRangeException class.
     *
     * @param message The error message.
     */
    public IndexOutOfRangeException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the IndexOutOfRangeException class.
     *
     * @param message The error message.
     * @param cause   The exception that is the cause of the current exception.
     */
    public IndexOutOfRangeException(String message, Throwable cause) {
        super(message, cause);
    }

}
