/*
 * ArgumentException with a fixed null-value message by default, optionally naming the parameter.
 */
package com.belvovio.signature.internal.c.a.e.system.exceptions;

public class ArgumentNullException extends ArgumentException {

    public ArgumentNullException() {
        super("Value cannot be null.");
    }


    public ArgumentNullException(String paramName) {
        super("Value cannot be null.", paramName);
    }

    /**
     * Takes the parameter name first and the message second, the reverse of ArgumentException's
     * two-string constructor, and swaps them when passing them up.
     */
    public ArgumentNullException(String paramName, String message) {
        super(message, paramName);
    }
}
