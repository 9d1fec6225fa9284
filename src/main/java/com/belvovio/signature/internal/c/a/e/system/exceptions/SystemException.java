package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * Defines a generic exception type.
 */
@SuppressWarnings("serial")
public class SystemException extends Exception {
    /**
     * Initializes a new instance of the {@link SystemException} class, with default properties.
     */
    public SystemException() {
        super("System error.");
        // Every constructor sets the same error code, so each subclass carries it whichever
        // constructor it chains to.
        super.setErrorCode(0x80131501);
    }

    /**
     * Initializes a new instance of the {@link SystemException} class with the specified message.
     *
     * @param message The error message.
     */
    public SystemException(String message) {
        super(message);
        super.setErrorCode(0x80131501);
    }

    /**
     * Initializes a new instance of the {@link SystemException} class with the specified message and inner exception.
     *
     * @param message The error message which describes the exception.
     * @param inner   The exception that is the cause of the current exception, or a null reference.
     */
    public SystemException(String message, Throwable inner) {
        // inner may be null, which means there is no cause.
        super(message, inner);
        super.setErrorCode(0x80131501);
    }
}
