package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when there is an attempt to read or write protected memory.
 */
public class AccessViolationException extends SystemException {

    /**
     * Default message only; no constructor accepts a message or a cause.
     */
    public AccessViolationException() {
        super("Attempted to read or write protected memory. This is often an indication that other memory is corrupt.");
    }

}
