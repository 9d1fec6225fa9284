/*
 * IGES image failure; extending ImageException lets handlers for general image errors catch it as
 * well.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions.imageformats;

import com.belvovio.signature.internal.c.a.cd.cadexceptions.ImageException;

/**
 * Represents exceptions when working with IGES images
 */
public class IgesImageException extends ImageException {

    public IgesImageException(String message) {
        super(message);
    }

    public IgesImageException(String message, Throwable cause) {
        super(message, cause);
    }


}
