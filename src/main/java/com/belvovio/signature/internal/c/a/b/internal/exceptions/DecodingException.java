/*
 * Signals invalid data met while decoding, passing message and cause on to SystemException2.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * Exception decoding.
 */
public class DecodingException extends SystemException2 {

    private static final String resourceKey = "GenericInvalidData";
    private static final String defaultMessage7 = "Found invalid data while decoding";

    public DecodingException() {
        // Repeats the text of defaultMessage7 as a literal, so editing the constant alone leaves
        // this default unchanged.
        super("Found invalid data while decoding");
    }

    public DecodingException(String message) {
        super(message);
    }

    public DecodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
