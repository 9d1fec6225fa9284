// Stand-in for the embedded .NET-style runtime's System.ArgumentNullException, as an unchecked exception.
package com.belvovio.signature.internal.c.a.ms.System;

/** A null was passed where a value is required; the one-argument form takes the parameter name. */
public class ArgumentNullException extends ArgumentException {
    public ArgumentNullException() {
        super("Value cannot be null.");
    }

    public ArgumentNullException(String paramName) {
        super("Value cannot be null.", paramName);
    }

    public ArgumentNullException(String paramName, String message) {
        super(message, paramName);
    }
}
