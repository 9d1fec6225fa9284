package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when an invalid target is specified.
 */
@SuppressWarnings("serial")
public class TargetException extends ApplicationException {
    /**
     * Initializes a new instance of the TargetException class.
     */
    public TargetException() {
        // Derives from ApplicationException, like the other Target exceptions, not from
        // SystemException.
        super("attempt to invoke an invalid target");
    }

    /**
     * Initializes a new instance of the TargetException class with a specified error message.
     *
     * @param message String describing the reason for the exception.
     */
    public TargetException(String message) {
        super(message);
    }
}
