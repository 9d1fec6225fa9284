package com.belvovio.signature.internal.c.a.a.g.exceptions2;

/**
 * The operation specific exception.
 */
public class OperationException extends SignatureException {

    /**
     * Creates instance.
     */
    public OperationException() {
        super();
    }

    /**
     * Creates instance by assigning an description and inner exception.
     *
     * @param description The description of error
     * @param inner       Inner exception
     */
    public OperationException(String description, RuntimeException inner) {
        // inner must be a RuntimeException; it is passed on as the cause.
        super(description, inner);
    }
}
