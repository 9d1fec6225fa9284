/*
 * Signals a synchronization method called outside a synchronized block. It has a fixed default
 * text, and message and cause are forwarded unchanged to SystemException2.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * SynchronizationLockException.
 */
public class SynchronizationLockException extends SystemException2 {
    public SynchronizationLockException() {
        super("Object synchronization method was called from an unsynchronized block of code.");
    }

    public SynchronizationLockException(String message) {
        super(message);
    }

    public SynchronizationLockException(String message, Throwable cause) {
        super(message, cause);
    }
}
