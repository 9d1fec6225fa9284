/*
 * Signals an attempt to invoke an invalid target as an ApplicationException2 subtype. It uses a
 * fixed default text or forwards message and cause unchanged.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * TargetException.
 */
public class TargetException2 extends ApplicationException2 {
    private static final String defaultMessage = "attempt to invoke an invalid target";

     public TargetException2() {
         super(defaultMessage);
     }

    public TargetException2(String message) {
        super(message);
    }
    
    public TargetException2(String message, Throwable cause) {
        super(message, cause);
    }
}
