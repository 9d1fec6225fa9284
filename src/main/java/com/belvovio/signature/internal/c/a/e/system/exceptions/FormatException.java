package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when the format of an argument is invalid, or
 * when a composite format string is not well formed.
 */
public class FormatException extends SystemException {

    public FormatException() {
        super("One of the identified items was in an invalid format.");
    }

    public FormatException(String message) {
        super(message);
    }

    /**
     * Default message applies only to the no-argument form; this form keeps the cause for
     * getCause.
     */
    public FormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
