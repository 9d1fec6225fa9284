package com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions;

import com.belvovio.signature.internal.imaging.codec.core.graphics.errors.PclInvalidCharException;

/**
 * The exception that is thrown when a rendering error occurs.
 *
 */
@SuppressWarnings("serial")
public class RenderException extends PclInvalidCharException
{

    /**
     * Initializes a new instance of the <see cref="RenderException"/> class.
     */
    public RenderException()
    {
        // Every constructor forwards straight to PclInvalidCharException, so message and cause
        // handling follow that class.
        super();
    }

    /**
     * Initializes a new instance of the <see cref="RenderException"/> class with a specified error message.
     *
     * @param message
     *            The message.
     */
    public RenderException(String message)
    {
        super(message);
    }

    /**
     * Initializes a new instance of the <see cref="RenderException"/> class with a specified error message and the
     * cause of this exception.
     *
     * @param message
     *            The error message that explains the reason for the exception.
     * @param cause
     *            The exception that is the cause of the current exception.
     */
    public RenderException(String message, Throwable cause)
    {
        // Use this form when wrapping a lower-level failure, so the cause is passed on together
        // with the message.
        super(message, cause);
    }

    /**
     * Initializes a new instance of the <see cref="RenderException"/> class with the cause of this exception.
     *
     * @param cause
     *            The cause.
     */
    public RenderException(Throwable cause)
    {
        super(cause);
    }
}
