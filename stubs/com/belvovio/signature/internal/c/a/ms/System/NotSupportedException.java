// Stand-in for the embedded .NET-style runtime's System.NotSupportedException, as an unchecked exception.
package com.belvovio.signature.internal.c.a.ms.System;

/** The requested operation is not supported. */
public class NotSupportedException extends SystemException {
    public NotSupportedException() {
        super("Specified method is not supported.");
    }

    public NotSupportedException(String message) {
        super(message);
    }

    public NotSupportedException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
