package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The base class for exceptions thrown while using unmanaged code.
 */
public class ExternalException extends SystemException {
    /**
     * Initializes a new instance of the ExternalException class.
     */
    public ExternalException() {
        super("External component has thrown an exception.");
        // Both constructors set the same error code, which is stored in hResult.
        super.setErrorCode(0x80004005);
    }

    /**
     * Initializes a new instance of the ExternalException class.
     *
     * @param message The error message.
     */
    public ExternalException(String message) {
        super(message);
        super.setErrorCode(0x80004005);
    }
}
