/*
 * JPEG2000 image failure; extending ImageException lets handlers for general image errors catch it
 * as well.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions.imageformats;

import com.belvovio.signature.internal.c.a.cd.cadexceptions.ImageException;

/**
 * Represents exceptions when working with JPEG2000 images
 */
public class Jpeg2000Exception extends ImageException {

    public Jpeg2000Exception(String message) {
        super(message);
    }

    public Jpeg2000Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
