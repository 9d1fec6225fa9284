/*
 * ArgumentException with no parameter name, so its message is exactly the default text or the
 * caller's string.
 */
package com.belvovio.signature.internal.c.a.e.system.exceptions;

public class InvalidEnumArgumentException extends ArgumentException {
    public InvalidEnumArgumentException() {
        super("Exception of type System.ComponentModel.InvalidEnumArgumentException was thrown.");
    }

    public InvalidEnumArgumentException(String message) {
        super(message);
    }
}
