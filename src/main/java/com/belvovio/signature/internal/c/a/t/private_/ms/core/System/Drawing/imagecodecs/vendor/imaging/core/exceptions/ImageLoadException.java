package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.exceptions;

/**
 * <p>
 * Class ImageLoadException.
 * </p>
 */
public class ImageLoadException extends ImageException {
    /**
     * <p>
     * Initializes a new instance of the {@link ImageLoadException} class.
     * </p>
     *
     * @param message
     *            the message.
     */
    public ImageLoadException(final String message) {
        // A subclass of ImageException, so handlers for that type also catch load failures.
        super(message);
    }
}
