package com.belvovio.signature.exception;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents an error raised by the library while it processes a document, when only the
 * message of the underlying failure is kept.
 */
public class BelvoVioException extends com.belvovio.signature.internal.c.a.ms.System.Exception {
    /**
     * Initializes a new instance of the class with a specified error message.
     * @param message A message that describes the error.
     */
    @Public
    public BelvoVioException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the class for an underlying failure, keeping its message.
     * @param cause The failure that is reported.
     */
    public BelvoVioException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
