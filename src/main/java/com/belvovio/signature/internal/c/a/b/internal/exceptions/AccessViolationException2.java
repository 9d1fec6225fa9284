/*
 * Signals an attempt to read or write protected memory. It uses a fixed default text when no
 * message is given and otherwise passes message and cause straight to SystemException2.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * AccessViolationException.
 */
public class AccessViolationException2 extends SystemException2 {
    private static final long serialVersion = 940686292534665546L;
    private static final String defaultMessage5 = "Attempted to read or write protected memory. This is often an indication that other memory is corrupt.";

     public AccessViolationException2() {
         super(defaultMessage5);
     }
    
    public AccessViolationException2(String message) {
        super(message);
    }

    public AccessViolationException2(String message, Throwable cause) {
        super(message, cause);
    }
}
