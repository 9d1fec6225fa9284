/*
 * Exception type with only a no-argument constructor; getCause defers to the base class.
 */
package com.belvovio.signature.internal.document.layout.internal;

public final class WrappedException extends ExceptionBase {
    public WrappedException() {
        super();
    }

    @Override
    public final Throwable getCause() {
        return super.getCause();
    }
}
