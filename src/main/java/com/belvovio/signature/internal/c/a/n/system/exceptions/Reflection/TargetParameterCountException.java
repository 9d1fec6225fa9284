/*
 * Signals that the number of parameters supplied does not match the number expected: an
 * ApplicationException with a fixed default message and pass-through message and cause
 * constructors.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.Reflection;

import com.belvovio.signature.internal.compat.runtime.net.system.exceptions.ApplicationException;

public class TargetParameterCountException extends ApplicationException {
    public TargetParameterCountException() {
        super("Number of parameters specified does not match the expected number.");
    }

    public TargetParameterCountException(String message) {
        super(message);
    }

    public TargetParameterCountException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
