/*
 * CAD image failure; extending ImageException lets handlers for general image errors catch it as
 * well.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions.imageformats;

import com.belvovio.signature.internal.c.a.cd.cadexceptions.ImageException;

/**
 * Represents exceptions when working with Cad images
 */
public class CadException extends ImageException {

    public CadException(String message) {
        super(message);
    }

    public CadException(String message, Throwable cause) {
        super(message, cause);
    }
}
