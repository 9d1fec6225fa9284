/*
 * An IllegalStateException that keeps the cause passed at construction in its own field and
 * returns it from getCause.
 */
package com.belvovio.signature.internal.document.layout.internal;

public final class WrappedIllegalStateException extends IllegalStateException
{
    private Throwable cause;
    
    WrappedIllegalStateException(final String message, final Throwable cause) {
        super(message);
        this.cause = cause;
    }
    
    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
