package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.exceptions.imageformats;

import com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.exceptions.ImageException;

/**
 * <p>
 * Class TiffImageException.
 * </p>
 */
public class TiffImageException extends ImageException {

    /**
     * <p>
     * Initializes a new instance of the {@link TiffImageException} class.
     * </p>
     *
     * @param message
     *            the message.
     */
    public TiffImageException(final String message) {
        // The message is passed to ImageException unchanged, and no TIFF-specific fields are kept.
        super(message);
    }
}
