/*
 * BMP image failure; extending ImageException lets handlers for general image errors catch it as
 * well.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions.imageformats;

import com.belvovio.signature.internal.c.a.cd.cadexceptions.ImageException;

/**
 * Represents exceptions when working with BMP images
 */
public class BmpImageException extends ImageException {

    public BmpImageException(String message) {
        super(message);
    }

    public BmpImageException(String message, Throwable cause) {
        super(message, cause);
    }
}
