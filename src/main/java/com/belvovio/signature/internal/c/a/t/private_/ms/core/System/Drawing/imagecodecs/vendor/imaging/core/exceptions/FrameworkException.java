package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.exceptions;

/**
 * <p>
 * Class FrameworkException.
 * </p>
 */
public class FrameworkException extends com.belvovio.signature.internal.c.a.t.private_.ms.System.Exception {
    /**
     * <p>
     * Initializes a new instance of the {@link FrameworkException} class.
     * </p>
     *
     * @param message
     *            the message.
     */
    public FrameworkException(final String message) {
        // Every constructor needs a message, so subclasses such as StreamReadException must supply
        // one.
        super(message);
    }

    /**
     * <p>
     * Initializes a new instance of the {@link FrameworkException} class.
     * </p>
     *
     * @param message
     *            the message.
     * @param inner
     *            the inner.
     */
    public FrameworkException(final String message, final com.belvovio.signature.internal.c.a.t.private_.ms.System.Exception inner) {
        // The inner exception must be the library's own Exception type; the next overload accepts
        // any Throwable.
        super(message, inner);
    }

    /**
     * <p>
     * Initializes a new instance of the {@link FrameworkException} class.
     * </p>
     *
     * @param message
     *            the message.
     * @param inner
     *            the inner.
     */
    public FrameworkException(final String message, final Throwable inner) {
        super(message, inner);
    }
}
