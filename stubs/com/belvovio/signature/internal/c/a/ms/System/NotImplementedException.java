// Stand-in for the embedded .NET-style runtime's System.NotImplementedException, as an unchecked exception.
package com.belvovio.signature.internal.c.a.ms.System;

/** The requested member is not implemented. */
public class NotImplementedException extends SystemException {
    public NotImplementedException() {
        super("The method or operation is not implemented.");
    }

    public NotImplementedException(String message) {
        super(message);
    }

    public NotImplementedException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
