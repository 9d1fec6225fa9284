package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when a thread is interrupted before it completes.
 */
@SuppressWarnings("serial")
public class ThreadInterruptedException extends SystemException {
    /**
     * Initializes a new instance of the ThreadInterruptedException class with default properties.
     */
    public ThreadInterruptedException() {
        // Derives from SystemException, so the shared error code is set as well.
        super("Thread interrupted");
    }

    /**
     * Initializes a new instance of the ThreadInterruptedException class with a specified error message.
     *
     * @param message String describing the reason for the exception.
     */
    public ThreadInterruptedException(String message) {
        super(message);
    }
}
