/*
 * Saving failure under ImageException; both constructors forward their arguments unchanged to
 * ImageException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions;

public class ImageSaveException extends ImageException {
    public ImageSaveException(String message) {
        super(message);
    }

    public ImageSaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
