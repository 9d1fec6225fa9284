// Stand-in for the embedded .NET-style runtime's System.Exception, as an unchecked java.lang.RuntimeException.
package com.belvovio.signature.internal.c.a.ms.System;

/** Base of the runtime's exceptions; unchecked, so callers catch it without declaring it. */
public class Exception extends RuntimeException {
    public Exception() {
        super();
    }

    public Exception(String message) {
        super(message);
    }

    public Exception(String message, Throwable innerException) {
        super(message, innerException);
    }
}
