/*
 * Subtype of ItemFormatException that forwards message and cause. Its empty constructor picks up
 * the parent's default text.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * FormatException.
 */
public class FormatItemException extends ItemFormatException {
    public FormatItemException() {}

    public FormatItemException(String message) {
        super(message);
    }

    public FormatItemException(String message, Throwable cause) {
        super(message, cause);
    }
}
