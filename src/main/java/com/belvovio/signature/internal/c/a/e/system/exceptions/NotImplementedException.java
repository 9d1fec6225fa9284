package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when a requested method or operation is not implemented.
 */
@SuppressWarnings("serial")
public class NotImplementedException extends SystemException {
    /**
     * Supplies a fixed default message when no reason is given.
     */
    public NotImplementedException() {
        super("The method or operation is not implemented");
    }

    public NotImplementedException(String message) {
        super(message);
    }
}
