/*
 * JPEG image failure; extending ImageException lets handlers for general image errors catch it as
 * well.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions.imageformats;

import com.belvovio.signature.internal.c.a.cd.cadexceptions.ImageException;

/**
 * Represents exceptions when working with JPEG images
 */
public class JpegException extends ImageException {

    public JpegException(String message) {
        super(message);
    }

    public JpegException(String message, Throwable cause) {
        super(message, cause);
    }


}
