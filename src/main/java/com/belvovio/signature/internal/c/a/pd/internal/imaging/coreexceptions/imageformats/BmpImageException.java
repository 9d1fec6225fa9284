/*
 * ImageException subtype for BMP format errors, so catching ImageException also catches it. Both
 * constructors forward the message and optional cause unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.imageformats;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.ImageException;

public class BmpImageException extends ImageException {
    public BmpImageException(String message) {
        super(message);
    }

    public BmpImageException(String message, Throwable cause) {
        super(message, cause);
    }
}
