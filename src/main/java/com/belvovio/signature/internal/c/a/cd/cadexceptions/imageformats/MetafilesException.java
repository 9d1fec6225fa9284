/*
 * Metafile image failure; extending ImageException lets handlers for general image errors catch it
 * as well.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions.imageformats;

import com.belvovio.signature.internal.c.a.cd.cadexceptions.ImageException;

/**
 * Represents exceptions when working with metafile images
 */
public class MetafilesException extends ImageException {

    public MetafilesException(String message) {
        super(message);
    }

    public MetafilesException(String message, Throwable cause) {
        super(message, cause);
    }
}
