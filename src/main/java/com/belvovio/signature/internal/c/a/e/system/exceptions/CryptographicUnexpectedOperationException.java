package com.belvovio.signature.internal.c.a.e.system.exceptions;

/*
Summary:
        The exception that is thrown when a cryptographic operation is unexpected.
 */
public class CryptographicUnexpectedOperationException extends CryptographicException {

    /**
     * Implicitly calls the parent's no-argument constructor, so the message is the generic
     * cryptographic one.
     */
    public CryptographicUnexpectedOperationException() {

    }

    public CryptographicUnexpectedOperationException(String message) {
        super(message);
    }

}
