package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when there is not enough memory to continue the execution of a program.
 */
@SuppressWarnings("serial")
public class OutOfMemoryException extends OutOfMemoryError {
    /**
     * Initializes a new instance of the OutOfMemoryException class.
     */
    public OutOfMemoryException() {
        // Extends OutOfMemoryError, so handlers that catch Exception do not catch it.
        super("There was not enough memory to continue the execution of the program");
    }

    /**
     * Initializes a new instance of the OutOfMemoryException class with a specified error message.
     *
     * @param message String describing the reason for the exception.
     */
    public OutOfMemoryException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the OutOfMemoryException class with a specified error message.
     *
     * @param message String describing the reason for the exception.
     * @param inner   A reference to an inner exception.
     */
    public OutOfMemoryException(String message, Throwable inner) {
        super(message);
        // OutOfMemoryError has no constructor taking a cause, so the inner exception is attached
        // afterwards with initCause.
        super.initCause(inner);
    }
}
