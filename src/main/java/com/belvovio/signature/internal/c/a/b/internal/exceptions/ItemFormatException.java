/*
 * Signals an item in an invalid format. Its default text is also what FormatItemException gets,
 * because that subclass's empty constructor calls this one.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * ItemFormatException.
 */
public class ItemFormatException extends SystemException2 {
    private static final String defaultMessage = "One of the identified items was in an invalid format.";

     public ItemFormatException() {
         super(defaultMessage);
     }

     public ItemFormatException(String message) {
         super(message);
     }

     public ItemFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
