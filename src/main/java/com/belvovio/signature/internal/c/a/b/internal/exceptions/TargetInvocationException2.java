/*
 * Wraps an exception thrown by an invoked target as an ApplicationException2 subtype.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * TargetInvocationException.
 */
public class TargetInvocationException2 extends ApplicationException2 {
    private static final String defaultMessage = "Exception has been thrown by the target of an invocation.";

     public TargetInvocationException2() {
         super(defaultMessage);
     }

     public TargetInvocationException2(String message) {
         super(message);
     }
    
     public TargetInvocationException2(Throwable cause) {
         // Keeps the fixed default text rather than the cause's message, so the cause's details
         // appear only through the cause itself.
         super(defaultMessage, cause);
     }
    
     public TargetInvocationException2(String message, Throwable cause) {
         super(message, cause);
     }
}
