/*
 * Exception carrying an integer error code alongside its message and cause; fromThrowable wraps
 * any throwable with code 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.flatarray.exceptions;

public class FlatArrayException
        extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception {
    private final int errorCode;

    public FlatArrayException(int errorCode, String message, Throwable innerException) {
        super(message, innerException);
        this.errorCode = errorCode;
    }

    /**
     * Gets the error code.
     *
     * @return The error code.
     */
    public final int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Wraps an unexpected throwable as the cause under a fixed message, so getErrorCode returns 0
     * for such failures.
     */
    public static FlatArrayException fromThrowable(Throwable uncaughtException) {
        return new FlatArrayException(0, "Unexpected exception", uncaughtException);
    }
}
