package com.belvovio.signature.internal.c.a.e;

public class FetchTimeoutException extends AsposeException {
    /**
     * Initializes a new instance of the FetchTimeoutException class.
     */
    public FetchTimeoutException() {
    }

    /**
     * Initializes a new instance of the FetchTimeoutException class.
     *
     * @param message
     *            The error message that explains the reason for the exception.
     */
    public FetchTimeoutException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the FetchTimeoutException class.
     *
     * @param message
     *            The error message that explains the reason for the exception.
     * @param cause
     *            The exception that is the cause of the current exception.
     */
    public FetchTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
