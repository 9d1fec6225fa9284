package com.belvovio.signature.internal.c.a.a.g.exceptions2;

import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.DiagnosticException;

/**
 * Base exception.
 */
public class SignatureException extends DiagnosticException {

    /**
     * Creates instance.
     */
    public SignatureException() {
    }

    /**
     * Creates instance by assigning an message.
     */
    public SignatureException(String message) {
        super(message);
    }

    /**
     * Creates instance by assigning an message and cause.
     */
    public SignatureException(String message, RuntimeException cause) {
        // Only RuntimeException causes are accepted, so a checked exception must be wrapped before
        // it is passed as the cause.
        super(message, cause);
    }
}
