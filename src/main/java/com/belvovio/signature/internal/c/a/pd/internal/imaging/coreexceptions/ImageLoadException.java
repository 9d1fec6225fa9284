/*
 * ImageException subtype for loading failures. Its message-only and message-plus-cause
 * constructors pass straight through to the parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions;

/**
 * Exception for image loading.
 */

public class ImageLoadException extends ImageException {
    public ImageLoadException(String message) {
        super(message);
    }

    public ImageLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
