package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.exceptions.imageformats;

import com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.exceptions.ImageException;

/**
 * <p>
 * Class GifImageException.
 * </p>
 */
public class GifImageException extends ImageException {
    /**
     * <p>
     * Initializes a new instance of the {@link GifImageException} class.
     * </p>
     *
     * @param message
     *            the message.
     */
    public GifImageException(final String message) {
        // Extends ImageException, so its handlers catch GIF failures; PngImageException is not
        // caught that way.
        super(message);
    }
}
