/*
 * TIFF format exception under ImageException that can carry an int options error code drawn from
 * TiffOptionsError. Callers read that code through getOptionsError to tell which option was
 * rejected.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.imageformats;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.ImageException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.TiffOptionsError;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.EnumExtensions;

public class TiffImageException extends ImageException {
    /**
     * Left at 0 by the message-only and message-plus-cause constructors.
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

    /**
     * Builds the message from the code itself by passing it to EnumExtensions.toString with
     * TiffOptionsError, so callers need not supply text.
     */
    public TiffImageException(int optionsError) {
        super(EnumExtensions.toString(TiffOptionsError.class, optionsError));

        this.optionsError = optionsError;
    }

    public int getOptionsError() {
        return this.optionsError;
    }
}
