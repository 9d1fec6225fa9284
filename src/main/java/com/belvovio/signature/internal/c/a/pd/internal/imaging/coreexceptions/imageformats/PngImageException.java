/*
 * PNG format exception that extends the internal Exception base directly rather than
 * ImageException, so an ImageException handler does not catch it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.imageformats;

public class PngImageException extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception {
    public PngImageException(String message) {
        super(message);
    }

    public PngImageException(String message, Throwable cause) {
        super(message, cause);
    }
}
