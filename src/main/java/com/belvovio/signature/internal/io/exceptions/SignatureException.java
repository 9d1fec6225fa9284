/*
 * Exception for signature I/O failures built on DiagnosticException, created either empty or with
 * a message and its RuntimeException cause.
 */
package com.belvovio.signature.internal.io.exceptions;

import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.DiagnosticException;

public class SignatureException extends DiagnosticException {

    public SignatureException() {
    }

    public SignatureException(String message, RuntimeException innerException) {
        super(message, innerException);
    }

}
