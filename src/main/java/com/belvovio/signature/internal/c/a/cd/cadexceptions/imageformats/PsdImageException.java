/*
 * PSD image failure; extending ImageException lets handlers for general image errors catch it as
 * well.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions.imageformats;

import com.belvovio.signature.internal.c.a.cd.cadexceptions.ImageException;

/**
 * Represents exceptions when working with PSD images
 */
public class PsdImageException extends ImageException {

    public PsdImageException(String message) {
        super(message);
    }

    public PsdImageException(String message, Throwable cause) {
        super(message, cause);
    }
}
