package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.imageformats;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.ImageException;

/**
 * ImageException subtype for JPEG 2000 errors, so catching ImageException also catches it. Both
 * constructors forward the message and optional cause unchanged.
 */
public class Jpeg2000Exception extends ImageException {
    public Jpeg2000Exception(String message) {
        super(message);
    }

    public Jpeg2000Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
