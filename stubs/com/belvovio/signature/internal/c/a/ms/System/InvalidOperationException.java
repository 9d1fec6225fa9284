// Stand-in for the embedded .NET-style runtime's System.InvalidOperationException, as an unchecked exception.
package com.belvovio.signature.internal.c.a.ms.System;

/** A call is not valid in the object's current state. */
public class InvalidOperationException extends SystemException {
    public InvalidOperationException() {
        super("Operation is not valid due to the current state of the object.");
    }

    public InvalidOperationException(String message) {
        super(message);
    }

    public InvalidOperationException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
