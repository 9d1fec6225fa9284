/*
 * Base exception that carries either a message alone or a message plus a runtime exception, which
 * is passed straight to the parent constructor as the inner cause.
 */
package com.belvovio.signature.internal.c.a.s.internal.errors3;

import com.belvovio.signature.internal.xmpexceptions.XmpException2;

/**
 * Root class for wrapper around some runtime exception.
 */
public class WrappedException extends XmpException2 {

    public WrappedException(String message) {
        super(message);
    }

    public WrappedException(String message, RuntimeException innerException) {
        super(message, innerException);
    }
}
