package com.belvovio.signature.internal.exceptions;

import com.belvovio.signature.internal.core.shared.lib.internal.system.ExceptionBase;

/**
 * Internal exception for data errors.
 */
public class DataException extends ExceptionBase {

    /**
     * Initializes a new instance of the {@link DataException} class with a specified error message.
     *
     * @param message The message that describes the error.
     */
    public DataException(String message) {
        // Unlike the other exceptions in this package, this class extends ExceptionBase directly
        // rather than InternalException.
        super(message);
    }

    /**
     * Initializes a new instance of the {@link DataException} class with a specified error message
     * and a reference to the inner exception that is the cause of this exception.
     *
     * @param message        The error message that explains the reason for the exception.
     * @param innerException The exception that is the cause of the current exception.
     */
    public DataException(String message, ExceptionBase innerException) {
        // The inner exception goes to the base, so the original cause is kept.
        super(message, innerException);
    }

}
