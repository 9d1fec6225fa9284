package com.belvovio.signature.internal.c.a.i.internal.Exceptions;

import com.belvovio.signature.internal.c.a.i.internal.annotations.MappedException;

/**
 * The exception that is thrown when there is not enough memory to continue
 * the execution of a program.
 */
@MappedException
public class OutOfMemoryException extends OutOfMemoryError {
    /**
     * This extends OutOfMemoryError, so a catch of Exception or RuntimeException does not catch
     * it; only Error or Throwable does.
     */
    private static final long serialVersionUID = 1L;
    private static final String defaultMessage = "There was not enough memory to continue the execution of the program";

    /**
     * Initializes a new instance of the OutOfMemoryException class.
     */
    public OutOfMemoryException() {
        super(defaultMessage);
    }

    /**
     * Initializes a new instance of the OutOfMemoryException class.
     *
     * @param message the error message.
     */
    public OutOfMemoryException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the OutOfMemoryException class.
     *
     * @param message        the error message.
     * @param innerException an exception cause.
     */
    public OutOfMemoryException(String message, Throwable innerException) {
        // OutOfMemoryError has no constructor that takes a cause, so the cause is attached right
        // after construction. initCause can run only once per instance.
        super(message);
        super.initCause(innerException);
    }

    /**
     * Returns an Exception that caused this exception.
     *
     * @return The inner Exception instance that caused the current exception.
     */
    public Throwable getInnerException() {
        return getCause();
    }
}
