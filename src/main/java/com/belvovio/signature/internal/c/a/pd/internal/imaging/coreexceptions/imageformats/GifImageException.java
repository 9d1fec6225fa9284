package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.imageformats;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.ImageException;

/**
 * ImageException subtype for GIF format errors, so catching ImageException also catches it. Both
 * constructors forward the message and optional cause unchanged.
 */
public class GifImageException extends ImageException {
    public GifImageException(String message) {
        super(message);
    }

    public GifImageException(String message, Throwable cause) {
        super(message, cause);
    }
}
