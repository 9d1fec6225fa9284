/*
 * Signals that a lookup found more than one matching candidate: a SystemException with a fixed
 * default message plus message-only and message-with-cause constructors.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.Reflection;

import com.belvovio.signature.internal.compat.runtime.net.system.exceptions.SystemException;

public class AmbiguousMatchException extends SystemException {
    public AmbiguousMatchException() {
        super("Ambiguous match found.");
    }

    public AmbiguousMatchException(String message) {
        super(message);
    }

    public AmbiguousMatchException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
