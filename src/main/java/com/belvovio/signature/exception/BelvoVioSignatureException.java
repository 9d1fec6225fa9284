package com.belvovio.signature.exception;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents base class for exceptions in current API
 */
public class BelvoVioSignatureException extends com.belvovio.signature.internal.c.a.ms.System.Exception {
    /**
     * Initializes a new instance of the class.
     */
    @Public
    public BelvoVioSignatureException() {
    }

    /**
     * Initializes a new instance of the class with a specified error message.
     * @param message A message that describes the error.
     */
    @Public
    public BelvoVioSignatureException(String message) {
        super(message);
    }

    /**
     * Note the argument order: the cause comes first here, but the base constructor receives the
     * message first and the cause second.
     */
    @Public
    public BelvoVioSignatureException(Throwable innerException, String message) {
        super(message, innerException);
    }
}
