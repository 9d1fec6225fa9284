/*
 * SignatureException for format errors; both constructors pass through to the parent unchanged.
 */
package com.belvovio.signature.internal.io.exceptions;

public class SignatureFormatException extends SignatureException {

    public SignatureFormatException() {
    }

    public SignatureFormatException(String message, RuntimeException innerException) {
        super(message, innerException);
    }

}
