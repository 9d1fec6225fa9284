// Stand-in for the embedded .NET-style runtime's System.InvalidCastException, as an unchecked exception.
package com.belvovio.signature.internal.c.a.ms.System;

/** A value cannot be converted to the requested type. */
public class InvalidCastException extends SystemException {
    public InvalidCastException(String message) {
        super(message);
    }
}
