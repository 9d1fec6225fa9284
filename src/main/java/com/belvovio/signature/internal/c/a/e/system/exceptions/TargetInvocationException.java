package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown by methods invoked through reflection.
 */
@SuppressWarnings("serial")
public class TargetInvocationException extends ApplicationException {
    /**
     * Initializes a new instance of the TargetInvocationException class.
     */
    public TargetInvocationException() {
        super("Exception has been thrown by the target of an invocation.");
    }

    /**
     * Initializes a new instance of the TargetInvocationException class with the specified inner exception.
     *
     * @param inner The inner exception.
     */
    public TargetInvocationException(Throwable inner) {
        // The fixed message is kept and the exception thrown by the invoked target becomes the
        // cause.
        super("Exception has been thrown by the target of an invocation.", inner);
    }
}
