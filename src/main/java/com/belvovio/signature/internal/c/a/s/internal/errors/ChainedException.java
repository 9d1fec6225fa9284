/*
 * Passes message and cause straight to the project's own Exception base class, using the four
 * usual constructor shapes.
 */
package com.belvovio.signature.internal.c.a.s.internal.errors;

public class ChainedException extends com.belvovio.signature.internal.c.a.s.exceptions.Exception
{
    public ChainedException() {
    }
    
    public ChainedException(final String message) {
        super(message);
    }
    
    public ChainedException(final String message, final Throwable cause) {
        super(message, cause);
    }
    
    public ChainedException(final Throwable cause) {
        super(cause);
    }
}
