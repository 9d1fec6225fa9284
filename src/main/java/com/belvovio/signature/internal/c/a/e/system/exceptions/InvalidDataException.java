package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when invalid data is detected in a stream.
 */
public class InvalidDataException extends SystemException {

    /**
     * Initializes a new instance of the InvalidDataException class.
     */
    public InvalidDataException() {
        // Extends SystemException rather than IOException, so IOException handlers do not catch
        // it.
        super("Found invalid data while decoding");
    }

    /**
     * Initializes a new instance of the InvalidDataException class.
     *
     * @param message The error message.
     */
    public InvalidDataException(String message) {
        super(message);
    }
}
