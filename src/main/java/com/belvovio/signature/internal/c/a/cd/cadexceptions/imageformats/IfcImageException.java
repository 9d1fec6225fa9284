/*
 * IFC image failure; extending ImageException lets handlers for general image errors catch it as
 * well.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions.imageformats;

import com.belvovio.signature.internal.c.a.cd.cadexceptions.ImageException;

/**
 * Represents exceptions when working with IFC images
 */
public class IfcImageException extends ImageException {

    public IfcImageException(String message) {
        super(message);
    }

    public IfcImageException(String message, Throwable cause) {
        super(message, cause);
    }


}
