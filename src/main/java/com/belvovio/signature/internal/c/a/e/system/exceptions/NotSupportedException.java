package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when an invoked method is not supported, or when there is an attempt to read, seek, or
 * write to a stream that does not support the invoked functionality.
 */
@SuppressWarnings("serial")
public class NotSupportedException extends UnsupportedOperationException {
    /**
     * Initializes a new instance of the NotSupportedException class.
     */
    public NotSupportedException() {
        // Extends UnsupportedOperationException, so it is unchecked and callers need not declare
        // it; this message applies when none is given.
        super("Specified method is not supported.");
    }

    /**
     * Initializes a new instance of the NotSupportedException class.
     *
     * @param message String containing the error message that explains the reason for this exception.
     */
    public NotSupportedException(String message) {
        // The message is passed through unchanged.
        super(message);
    }
}
