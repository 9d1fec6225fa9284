/*
 * Signals an image loading failure; as an ImageException subclass, it is caught by handlers for
 * image errors.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions;

/**
 * Represents image loading exception
 */
public class ImageLoadException extends ImageException {

    public ImageLoadException(String message) {
        super(message);
    }

    public ImageLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
