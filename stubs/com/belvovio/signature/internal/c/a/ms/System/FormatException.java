// Stand-in for the embedded .NET-style runtime's System.FormatException, as an unchecked exception.
package com.belvovio.signature.internal.c.a.ms.System;

/** A text argument does not have the expected format. */
public class FormatException extends SystemException {
    public FormatException() {
        super("One of the identified items was in an invalid format.");
    }

    public FormatException(String message) {
        super(message);
    }

    public FormatException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
