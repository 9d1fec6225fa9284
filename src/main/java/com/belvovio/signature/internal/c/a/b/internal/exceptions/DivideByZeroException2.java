/*
 * Division-by-zero error that extends ArithmeticOverflowException2, so handlers for that class or
 * for ArithmeticException also catch it. Its cause constructor reuses the parent's initCause path.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * DivideByZeroException.
 */
public class DivideByZeroException2 extends ArithmeticOverflowException2 {
    private static final String defaultMessage = "Attempted to divide by zero.";

      public DivideByZeroException2() {
           super(defaultMessage);
       }

      public DivideByZeroException2(String message) {
           super(message);
       }

    public DivideByZeroException2(String message, Throwable cause) {
        super(message, cause);
    }
}
