/*
 * Specialises ArgumentException2 for null arguments by routing its constructors' strings into the
 * parent's message and parameter-name slots.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * ArgumentNullException.
 */
public class ArgumentNullException2 extends ArgumentException2 {
    private static final long serialVersion = 5987983183809659938L;
    private static final String defaultMessage6 = "Value cannot be null.";

     public ArgumentNullException2() {
         super(defaultMessage6);
     }

     /**
      * The single argument is stored as the parameter name, while the message is always the fixed
      * null-value text.
      */
     public ArgumentNullException2(String message) {
         super(defaultMessage6, message);
     }

     public ArgumentNullException2(String message, Throwable cause) {
        super(message, cause);
    }

     public ArgumentNullException2(String message, String paramName) {
         // The arguments reach the parent swapped: paramName becomes the message text and message
         // becomes the parameter name shown by getMessage.
         super(paramName, message);
     }
}
