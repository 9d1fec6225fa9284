package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.exceptions;

/**
 * <p>
 * Class ImageException.
 * </p>
 */
public class ImageException extends com.belvovio.signature.internal.c.a.t.private_.ms.System.Exception {
    /**
     * <p>
     * Initializes a new instance of the {@link ImageException} class.
     * </p>
     *
     * @param message
     *            the message.
     */
    public ImageException(final String message) {
        // No constructor here takes a cause, so subclasses are built from a message alone.
        super(message);
    }
}
