/*
 * GIF image failure; extending ImageException lets handlers for general image errors catch it as
 * well.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions.imageformats;

import com.belvovio.signature.internal.c.a.cd.cadexceptions.ImageException;

/**
 * Represents exceptions when working with GIF images
 */
public class GifImageException extends ImageException {

    public GifImageException(String message) {
        super(message);
    }

    public GifImageException(String message, Throwable cause) {
        super(message, cause);
    }

}
