package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when there is an attempt to divide an integral or decimal value by zero.
 */
public class DivideByZeroException extends ArithmeticException {

    /**
     * Initializes a new instance of the DivideByZeroException class.
     */
    public DivideByZeroException() {
        // Inherits from this package's ArithmeticException and therefore from
        // java.lang.ArithmeticException.
        super("Attempted to divide by zero.");
    }
}
