// Stand-in for the embedded .NET-style runtime's System.SystemException, as an unchecked exception.
package com.belvovio.signature.internal.c.a.ms.System;

/** Base of the exceptions the runtime itself raises. */
public class SystemException extends Exception {
    public SystemException() {
        super("System error.");
    }

    public SystemException(String message) {
        super(message);
    }

    public SystemException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
