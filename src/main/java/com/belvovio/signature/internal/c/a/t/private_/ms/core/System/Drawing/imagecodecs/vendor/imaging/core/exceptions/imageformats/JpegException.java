package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.exceptions.imageformats;

import com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.exceptions.ImageException;

/**
 * <p>
 * Class JpegException.
 * </p>
 */
public class JpegException extends ImageException {
    /**
     * <p>
     * Initializes a new instance of the {@link JpegException} class.
     * </p>
     *
     * @param message
     *            the message.
     */
    public JpegException(final String message) {
        // Like the GIF and TIFF variants, this sits under ImageException and takes only a message.
        super(message);
    }
}
