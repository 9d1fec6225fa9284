package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.jpeg2000;

/**
 * Custom Exception class for internal usage
 */
public class Jpeg2000CustomException
        extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception {
    /**
     * Initializes a new instance of the Exception class with a specified error message.
     * @param message The error message that explains the reason for the exception.
     */
    public Jpeg2000CustomException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the Exception class with a specified error message and a reference to the inner exception that is the cause of this exception.
     * @param message The error message that explains the reason for the exception.
     * @param innerException The exception that is the cause of the current exception.
     */
    public Jpeg2000CustomException(String message, Throwable innerException) {
        // Keeps the cause, so the original failure stays in the exception chain.
        super(message, innerException);
    }
}
