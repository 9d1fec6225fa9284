/*
 * Signals a call that the object's current state does not allow. ObjectDisposedException2 builds
 * on it, and the constructors forward message and cause to SystemException2.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * InvalidOperationException
 */
public class InvalidOperationException2 extends SystemException2 {
    private static final String defaultMessage = "Operation is not valid due to the current state of the object.";

     public InvalidOperationException2() {
         super(defaultMessage);
     }

     public InvalidOperationException2(String message) {
         super(message);
     }

    public InvalidOperationException2(String message, Throwable cause) {
        super(message, cause);
    }
}
