package com.belvovio.signature.internal.imaging.codec.common;

import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.DiagnosticException;

/**
 * Base for the codec exception types. The two-argument constructors accept only a RuntimeException
 * as cause, so checked exceptions must be wrapped before being passed.
 */
public class CodecException extends DiagnosticException {
    /**
     * Initializes a new instance of the CodecException class.
     */
    public CodecException() {
    }

    /**
     * Initializes a new instance of the CodecException class with a specified error message.
     *
     * @param message The error message that explains the reason for the exception.
     */
    public CodecException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the CodecException class with a specified error message
     * and a reference to the inner exception that is the cause of this exception.
     *
     * @param message            The error message that explains the reason for the exception.
     * @param innerRuntimeException The exception that is the cause of the current exception, or a null reference.
     */
    public CodecException(String message, RuntimeException innerRuntimeException) {
        super(message, innerRuntimeException);
    }
}
