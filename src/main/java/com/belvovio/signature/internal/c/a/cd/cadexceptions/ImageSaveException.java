/*
 * Signals an image saving failure; as an ImageException subclass, it is caught by handlers for
 * image errors.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions;

/**
 * Represents image saving exception
 */
public class ImageSaveException extends ImageException {

    public ImageSaveException(String message) {
        super(message);
    }

    public ImageSaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
