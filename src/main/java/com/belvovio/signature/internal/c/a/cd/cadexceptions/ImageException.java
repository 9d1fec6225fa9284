/*
 * Parent type for the image create, load, save and license exceptions and several format
 * exceptions; it forwards message and cause unchanged.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions;

import com.belvovio.signature.internal.c.a.cd.internal.Exceptions.Exception;

/**
 * Base class for image exceptions.
 */
public class ImageException extends Exception {

    public ImageException(String message) {
        super(message);
    }

    public ImageException(String message, Throwable cause) {
        super(message, cause);
    }

}
