/*
 * PNG image failure that extends Exceptions.Exception directly, so a handler catching only
 * ImageException does not receive it.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions.imageformats;

import com.belvovio.signature.internal.c.a.cd.internal.Exceptions.Exception;

/**
 * Represents exceptions when working with PNG images
 */
public class PngImageException extends Exception {

    public PngImageException(String message) {
        super(message);
    }

    public PngImageException(String message, Throwable cause) {
        super(message, cause);
    }
}
