package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when an I/O error occurs.
 */
public class IOException extends SystemException {
    /**
     * Initializes a new instance of the IOException class.
     */
    public IOException() {
        super("I/O error occurred.");
    }

    /**
     * Initializes a new instance of the IOException class.
     *
     * @param message The error message.
     */
    public IOException(String message) {
        super(message);
    }

    /**
     * FileNotFoundException relies on this form to keep its cause.
     */
    public IOException(String message, Throwable cause) {
        super(message, cause);
    }

}
