/*
 * Signals an index outside an array's bounds. It uses a fixed default text when no message is
 * given and otherwise forwards message and cause to SystemException2.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * IndexOutOfRangeException.
 */
public class IndexOutOfRangeException2 extends SystemException2 {

    private static final String defaultMessage = "Index was outside the bounds of the array.";
    private static final long serialVersion = 1L;

     public IndexOutOfRangeException2() {
         super(defaultMessage);
     }
    
    public IndexOutOfRangeException2(String message) {
        super(message);
    }
    
    public IndexOutOfRangeException2(String message, Throwable cause) {
        super(message, cause);
    }
}
