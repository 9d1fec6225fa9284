/*
 * Signals an image creation failure; as an ImageException subclass, it is caught by handlers for
 * image errors.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions;

/**
 * Represent Image creation exceptions
 */
public class ImageCreateException extends ImageException {

    public ImageCreateException(String message) {
        super(message);
    }

    public ImageCreateException(String message, Throwable cause) {
        super(message, cause);
    }
}
