package com.belvovio.signature.internal.c.a.e;

/**
 * The exception that is thrown when specified file format is not supported for library operation.
 */
public class FormatNotSupportedException extends AsposeException {
    /**
     * Initializes a new instance of the FormatNotSupportedException class.
     */
    public FormatNotSupportedException() {
    }

    /**
     * Initializes a new instance of the FormatNotSupportedException class with a specified error message.
     *
     * @param message The error message that explains the reason for the exception.
     */
    public FormatNotSupportedException(String message) {
        super(message);
    }
}
