/*
 * Signals that a member could not be accessed, with a fixed default text and message and cause
 * passed unchanged to SystemException2.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * MemberAccessException.
 */
public class MemberAccessException extends SystemException2 {
    public MemberAccessException() {
        super("Cannot access member.");
    }

    public MemberAccessException(String message) {
        super(message);
    }

    public MemberAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
