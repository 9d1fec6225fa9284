// Stand-in for the embedded .NET-style runtime's System.ArgumentException, as an unchecked exception.
package com.belvovio.signature.internal.c.a.ms.System;

/** An argument is not valid; optionally names the parameter. */
public class ArgumentException extends SystemException {
    public ArgumentException() {
        this("Value does not fall within the expected range.");
    }

    public ArgumentException(String message) {
        super(message);
    }

    public ArgumentException(String message, Throwable innerException) {
        super(message, innerException);
    }

    public ArgumentException(String message, String paramName) {
        super(withParam(message, paramName));
    }

    static String withParam(String message, String paramName) {
        return paramName == null || paramName.isEmpty() ? message : message + " (Parameter '" + paramName + "')";
    }
}
