package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when a security error is detected.
 */
@SuppressWarnings("serial")
public class SecurityException extends SystemException {
    /**
     * Initializes a new instance of the SecurityException class.
     */
    public SecurityException() {
        // Within this package the simple name resolves to this class, not
        // java.lang.SecurityException; elsewhere it must be imported explicitly.
        super("Security error.");
    }

    /**
     * Initializes a new instance of the SecurityException class with a specified error message.
     *
     * @param message String that describes the error.
     */
    public SecurityException(String message) {
        super(message);
    }
}
