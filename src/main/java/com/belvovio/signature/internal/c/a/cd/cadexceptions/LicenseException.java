/*
 * License failure reported as an ImageException, so handlers for image errors catch it as well.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions;

/**
 * Represent license exception
 */
public class LicenseException extends ImageException {

    public LicenseException(String message) {
        super(message);
    }

    public LicenseException(String message, Throwable cause) {
        super(message, cause);
    }
}
