package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown for errors in an arithmetic, casting, or conversion operation.
 */
public class ArithmeticException extends java.lang.ArithmeticException {

    /**
     * Initializes a new instance of the ArithmeticException class.
     */
    public ArithmeticException() {
        // Extends java.lang.ArithmeticException, so handlers for the Java type also catch this
        // class and DivideByZeroException.
        super("Overflow or underflow in the arithmetic operation.");
    }


    /**
     * Initializes a new instance of the ArithmeticException class.
     *
     * @param message The error message.
     */
    public ArithmeticException(String message) {
        super(message);
    }
}
