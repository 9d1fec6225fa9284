/*
 * Signals an attempt to invoke an invalid target. It derives from ApplicationException rather than
 * SystemException and has a fixed default message and pass-through constructors.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.Reflection;

import com.belvovio.signature.internal.compat.runtime.net.system.exceptions.ApplicationException;

public class TargetException extends ApplicationException {
    public TargetException() {
        super("attempt to invoke an invalid target");
    }

    public TargetException(String message) {
        super(message);
    }

    public TargetException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
