/*
 * Exception type for the VBA serialization code, with constructors for no message, for a message,
 * or for a message plus a runtime cause.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

public class VbaException extends com.belvovio.signature.internal.c.a.s.exceptions.Exception {

    public VbaException() {
        super();
    }

    public VbaException(String message) {
        super(message);
    }

    public VbaException(String message, RuntimeException e) {
        super(message, e);
    }

}
