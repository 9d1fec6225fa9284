/*
 * TIFF image failure that can carry an integer options-error code. When only the code is given,
 * the message text is built from it through TiffOptionsError.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions.imageformats;

import com.belvovio.signature.internal.c.a.cd.cadexceptions.ImageException;
import com.belvovio.signature.internal.c.a.cd.internal.tiff.TiffOptionsError;
import com.belvovio.signature.internal.c.a.cd.system.EnumExtensions;

/**
 * Represents exceptions when working with TIFF images
 */
public class TiffImageException extends ImageException {

    /**
     * Stays 0 unless a constructor that takes an options-error code sets it.
     */
    private int optionsError;

    public TiffImageException(String message) {
        super(message);
    }

    public TiffImageException(String message, Throwable cause) {
        super(message, cause);
    }

    public TiffImageException(String message, int optionsError) {
        super(message);
        this.optionsError = optionsError;
    }

    public TiffImageException(int optionsError){
        // The message comes from EnumExtensions.toString applied to the code within
        // TiffOptionsError.
        super(EnumExtensions.toString(TiffOptionsError.class, optionsError));
        this.optionsError = optionsError;
    }

    public int getOptionsError() {
        return optionsError;
    }
}
