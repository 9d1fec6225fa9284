package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.imageformats;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.ImageException;

/**
 * ImageException subtype for JPEG errors and the parent of JpegLoadException. Both constructors
 * forward the message and optional cause unchanged.
 */
public class JpegException extends ImageException {

    public JpegException(String message) {
        super(message);
    }

    public JpegException(String message, Throwable cause) {
        super(message, cause);
    }
}
