/*
 * Wraps an exception raised by an invoked target and derives from ApplicationException.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.Reflection;

import com.belvovio.signature.internal.compat.runtime.net.system.exceptions.ApplicationException;

public class TargetInvocationException extends ApplicationException {
    public TargetInvocationException() {
        super("Exception has been thrown by the target of an invocation.");
    }

    public TargetInvocationException(String message) {
        super(message);
    }

    /**
     * Takes only the cause and reuses the no-argument constructor's default text, so callers can
     * wrap a failure without writing a message.
     */
    public TargetInvocationException(Throwable innerException) {
        super("Exception has been thrown by the target of an invocation.", innerException);
    }

    public TargetInvocationException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
