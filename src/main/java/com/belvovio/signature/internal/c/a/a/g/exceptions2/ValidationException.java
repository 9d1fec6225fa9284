package com.belvovio.signature.internal.c.a.a.g.exceptions2;

/**
 * Validation failures; every constructor forwards to SignatureException and adds no state.
 */
public class ValidationException extends SignatureException {

    /**
     * Creates instance.
     */
    public ValidationException() {
    }

    /**
     * Creates instance by assigning an description.
     */
    public ValidationException(String message) {
        super(message);
    }

    /**
     * Creates instance by assigning an description and cause.
     */
    public ValidationException(String message, RuntimeException cause) {
        super(message, cause);
    }
}
