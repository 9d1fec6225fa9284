package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.exceptions;

/**
 * <p>
 * Class ImageSaveException.
 * </p>
 */
public class ImageSaveException extends ImageException {
    /**
     * <p>
     * Initializes a new instance of the {@link ImageSaveException} class.
     * </p>
     *
     * @param message
     *            the message.
     */
    public ImageSaveException(final String message) {
        // This is a separate type from ImageLoadException, so callers can tell a failed save from
        // a failed load.
        super(message);
    }

}
