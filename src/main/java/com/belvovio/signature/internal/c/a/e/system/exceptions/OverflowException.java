package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when an arithmetic, casting, or conversion operation in a checked context results in an
 * overflow.
 */
@SuppressWarnings("serial")
public class OverflowException extends ArithmeticException {
    /**
     * Initializes a new instance of the {@link OverflowException} class.
     */
    public OverflowException() {
        // Extends ArithmeticException, so it is unchecked and handlers for ArithmeticException
        // also catch it.
        super("Arithmetic operation resulted in an overflow.");
    }

    /**
     * Initializes a new instance of the {@link OverflowException} class.
     *
     * @param message String containing the error message that explains the reason for this exception.
     */
    public OverflowException(String message) {
        super(message);
    }
}
