// Stand-in for the embedded .NET-style runtime's System.ArgumentOutOfRangeException, as an unchecked exception.
package com.belvovio.signature.internal.c.a.ms.System;

/** An argument lies outside the allowed range; the one-argument form takes the parameter name. */
public class ArgumentOutOfRangeException extends ArgumentException {
    public ArgumentOutOfRangeException() {
        super("Specified argument was out of the range of valid values.");
    }

    public ArgumentOutOfRangeException(String paramName) {
        super("Specified argument was out of the range of valid values.", paramName);
    }

    public ArgumentOutOfRangeException(String paramName, String message) {
        super(message, paramName);
    }
}
