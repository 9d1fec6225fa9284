/*
 * ImageException subtype for license errors, with only a message constructor and no cause.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions;

public class LicenseException extends ImageException {
    public LicenseException(String message) {
        super(message);
    }
}
