/*
 * ImageException subtype for DjVu format errors, so catching ImageException also catches it. Both
 * constructors forward the message and optional cause unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.imageformats;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.ImageException;

public class DjvuImageException extends ImageException {
    public DjvuImageException(String message) {
        super(message);
    }

    public DjvuImageException(String message, Throwable cause) {
        super(message, cause);
    }
}
