package com.belvovio.signature.internal.imaging.codec.common;

/**
 * Has the same constructor set as CodecException. Because it is a subclass, callers catching
 * CodecException also catch this type.
 */
public class CodecStateException extends CodecException {
    /**
     * Initializes a new instance of the CodecStateException class.
     */
    public CodecStateException() {
    }

    /**
     * Initializes a new instance of the CodecStateException class with a specified error message.
     *
     * @param message The error message that explains the reason for the exception.
     */
    public CodecStateException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the CodecStateException class with a specified error message
     * and a reference to the inner exception that is the cause of this exception.
     *
     * @param message            The error message that explains the reason for the exception.
     * @param innerRuntimeException The exception that is the cause of the current exception, or a null reference.
     */
    public CodecStateException(String message, RuntimeException innerRuntimeException) {
        super(message, innerRuntimeException);
    }
}
