/*
 * Memory-exhaustion failure that extends the standard OutOfMemoryError, so it is an Error and
 * passes by catch blocks for Exception. getInnerException exposes the cause.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.codec.core.base.internal.runtime.RuntimeTypeTag;

/**
 * OutOfMemoryException.
 */
@RuntimeTypeTag
public class OutOfMemoryException2 extends OutOfMemoryError {

    private static final long serialVersion = 1L;
    private static final String defaultMessage = "There was not enough memory to continue the execution of the program";

    public OutOfMemoryException2() {
        super(defaultMessage);
    }

    public OutOfMemoryException2(String message) {
        super(message);
    }
    
    public OutOfMemoryException2(String message, Throwable cause) {
        // OutOfMemoryError has no constructor that takes a cause, so initCause attaches it after
        // construction.
        super(message);
        super.initCause(cause);
    }

    /**
     * Returns the inner exception.
     */
    public Throwable getInnerException() {
        return getCause();
    }
}
