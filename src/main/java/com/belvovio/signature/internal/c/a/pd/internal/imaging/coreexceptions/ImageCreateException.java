/*
 * Image-creation failure as an ImageException subtype, so an ImageException handler also catches
 * it. It takes a message and an optional cause.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions;

public class ImageCreateException extends ImageException {
    public ImageCreateException(String message) {
        super(message);
    }

    public ImageCreateException(String message, Throwable cause) {
        super(message, cause);
    }
}
