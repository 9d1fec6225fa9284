package com.belvovio.signature.internal.imaging.codec.common;

/**
 * Unlike its base, it has no constructor that takes a cause, so format errors carry only a
 * message.
 */
public class CodecFormatException extends CodecException {
    /**
     * Initializes a new instance of the CodecFormatException class.
     */
    public CodecFormatException() {
    }

    /**
     * Initializes a new instance of the CodecFormatException class with a specified error message.
     *
     * @param message The error message that explains the reason for the exception.
     */
    public CodecFormatException(String message) {
        super(message);
    }
}
