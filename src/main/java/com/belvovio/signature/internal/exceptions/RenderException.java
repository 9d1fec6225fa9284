package com.belvovio.signature.internal.exceptions;

import com.belvovio.signature.internal.core.shared.lib.internal.system.ExceptionBase;

/**
 * Internal exception for render errors.
 */
public class RenderException extends com.belvovio.signature.internal.core.shared.lib.internal.errors.InternalException {

    /**
     * Initializes a new instance of the RenderException class with a specified error message.
     *
     * @param message The message that describes the error.
     */
    public RenderException(String message) {
        // Keeps no inner exception; the two-argument form below carries the cause of the failure.
        super(message);
    }

    /**
     * Initializes a new instance of the RenderException class with a specified error message
     * and a reference to the inner exception that is the cause of this exception.
     *
     * @param message        The error message that explains the reason for the exception.
     * @param innerException The exception that is the cause of the current exception.
     */
    public RenderException(String message, ExceptionBase innerException) {
        // The inner exception goes to the base, so the original cause travels with this exception.
        super(message, innerException);
    }

}
